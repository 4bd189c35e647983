/*
 * Lists videos in a RecyclerView and sends add and remove favourite requests for a single video.
 * Binding fills the title, description, duration and thumbnail, then colours the heart by host: in
 * a ServiceActivity it follows video.selected, and in a FavouritesFragment it is always filled and
 * yellow. Row and heart taps go to VideoClickListener. addToFavorites and toggleFavorite send
 * calls through ApiClient, and FavoriteResponseCallback and VideoEmptyCallback receive the
 * responses and act on this adapter.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.ApiClient;
import app.api.ApiService;
import app.common.AppConfig;
import app.api.RequestParams;
import app.favourites.FavouritesFragment;
import app.model.VideoItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;
import retrofit2.Call;

import unnamed.VideoClickListener;

public final class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Supplies the context for colours and API calls. Whether it is a ServiceActivity decides if
     * the heart follows selection and which id toggleFavorite sends.
     */
    public Activity activity;
    /**
     * Checked for FavouritesFragment, which forces the filled heart and makes toggleFavorite send
     * video.videoId.
     */
    public android.support.v4.app.Fragment fragment;
    public ArrayList<VideoItem> videos;
    public int viewType;

    public final void addToFavorites(VideoItem video) {
        // Add to remote List
        int videoId = video.id;
        ApiService service = ApiClient.instance.createService();

        // Language, device id and platform are read from AppConfig at call time.
        Call<String> call = service.addVideoToFavorite(RequestParams.buildVideoParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, video.id));
        // The video id is passed where FavoriteResponseCallback takes a position, so the callback
        // stores that id in the favourites list.
        ApiClient.instance.enqueueLoginAware(call, this.activity, null, true, new FavoriteResponseCallback(this, videoId, video));
    }

    public final void toggleFavorite(VideoItem video) {
        // The id is boxed in a Ref.IntRef, and the same box is handed to VideoEmptyCallback, so
        // the callback sees the value chosen here.
        Ref.IntRef favoriteId = new Ref.IntRef();
        favoriteId.element = 0;
        // A host that is neither kind leaves the id at 0, and the remove request is still sent
        // with 0.
        if (activity instanceof ServiceActivity) favoriteId.element = video.id;
        else if (fragment instanceof FavouritesFragment) favoriteId.element = video.videoId;

        ApiService service = ApiClient.instance.createService();

        Call<String> call = service.removeVideoFromFavorite(AppConfig.language, AppConfig.androidId, AppConfig.platform, favoriteId.element);
        ApiClient.instance.enqueueLoginAware(call, this.activity, null, true, new VideoEmptyCallback(this, favoriteId, video));
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        // Read by VideoClickListener
        public final VideoAdapter adapter = VideoAdapter.this;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // 0: favourite icon, 1: whole row
            ((ImageView) itemView.findViewById(ViewIds.ivFav)).setOnClickListener(new VideoClickListener(0, this));
            itemView.setOnClickListener(new VideoClickListener(1, this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    public VideoAdapter(Activity activity, ArrayList<VideoItem> videos, android.support.v4.app.Fragment fragment) {
        this.activity = activity;
        this.videos = videos;
        this.fragment = fragment;
        this.viewType = 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        VideoItem video = this.videos.get(position);
        // A null name, description or duration leaves its view blank, not the recycled row's text.
        ((TextView) holder.itemView.findViewById(ViewIds.tvVideoTitle)).setText("");
        if (video.name != null) {
            View itemView = holder.itemView;
            TextView title = (TextView) itemView.findViewById(ViewIds.tvVideoTitle);
            title.setText(String.valueOf(video.name));
        }

        ((TextView) holder.itemView.findViewById(ViewIds.tvVideoDesc)).setText("");
        if (video.description != null) {
            View itemView = holder.itemView;
            TextView description = (TextView) itemView.findViewById(ViewIds.tvVideoDesc);
            description.setText(String.valueOf(video.description));
        }

        String duration = video.videoDuration;
        ((TextView) holder.itemView.findViewById(ViewIds.tvEndTime)).setText("");
        if (duration != null) {
            // Every '.' becomes ':', so "4.30" shows as "4:30".
            String endTime = duration.replace(".", ":");
            View itemView = holder.itemView;
            TextView endTimeView = (TextView) itemView.findViewById(ViewIds.tvEndTime);
            endTimeView.setText(endTime);
        }

        // Only a non-null thumb starts a load. The image is scaled to 512 by 420 pixels, and the
        // video_image placeholder shows while it loads.
        if (video.videoFileThumb != null) {
            Picasso imageLoader = Picasso.get();
            RequestCreator request = imageLoader.load(AppConfig.getVideoThumbUrl() + video.videoFileThumb);
            request.resize(512, 420);
            request.placeholder(R.drawable.video_image);
            View itemView = holder.itemView;
            request.into((ImageView) itemView.findViewById(ViewIds.ivThumb), null);
        }

        // In a ServiceActivity the heart follows video.selected: selected gives heart_selected
        // tinted colorYellow, otherwise heart_unselected tinted colorWhite. The tint is applied
        // once, after the branch.
        if (this.activity instanceof ServiceActivity) {
            ImageView favIcon;
            int color;
            if (video.selected) {
                View itemView = holder.itemView;
                ((ImageView) itemView.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
                View rowView = holder.itemView;
                favIcon = (ImageView) rowView.findViewById(ViewIds.ivFav);
                color = ContextCompat.getColor(this.activity, R.color.colorYellow);
            } else {
                View itemView = holder.itemView;
                ((ImageView) itemView.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
                View rowView = holder.itemView;
                favIcon = (ImageView) rowView.findViewById(ViewIds.ivFav);
                color = ContextCompat.getColor(this.activity, R.color.colorWhite);
            }
            favIcon.setColorFilter(color);
        }

        // This runs after the ServiceActivity block, so when both checks hold, the filled yellow
        // heart wins. Every item on the favourites screen is drawn as a favourite.
        if (this.fragment instanceof FavouritesFragment) {
            View itemView = holder.itemView;
            ((ImageView) itemView.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
            View rowView = holder.itemView;
            ((ImageView) rowView.findViewById(ViewIds.ivFav)).setColorFilter(ContextCompat.getColor(this.activity, R.color.colorYellow));
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
