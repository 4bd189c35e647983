package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.ApiClient;
import app.api.ApiService;
import app.api.AppConfig;
import app.api.RequestParams;
import app.common.AppSession;
import app.favourites.FavouritesFragment;
import app.model.VideoItem;

import c.f.a.E;
import c.f.a.K;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import java.util.ArrayList;

import unnamed.VideoClickListener;

/**
 * Lists videos. How the favourite icon looks and acts depends on whether the host is a
 * ServiceActivity or the fragment is a FavouritesFragment.
 */
public final class VideoAdapter extends RecyclerView.a_2 {
    public Activity activity;
    public a.b.g.a.j fragment;
    public ArrayList<VideoItem> videos;
    public int viewType;

    /**
     * Adds a video to the remote favourites. The callback receives video.id and marks the video
     * selected only when the response carries "data".
     */
    public final void addToFavorites(VideoItem video) {
        // Add to remote List
        int videoId = video.id;
        ApiService service = ApiClient.instance.createService();

        // Token, device id and language are read from AppSession at call time.
        String authToken = AppSession.Companion.getAuthToken();
        String deviceId = AppSession.Companion.getDeviceId();
        i.b_2<String> call = service.addVideoToFavorite(RequestParams.buildVideoParams(authToken, deviceId, AppSession.Companion.getLanguage(), video.id));
        ApiClient.instance.enqueueLoginAware(call, this.activity, null, true, new FavoriteResponseCallback(this, videoId, video));
    }

    /**
     * Removes a video from the remote favourites. The id sent is video.id inside ServiceActivity,
     * video.videoId under FavouritesFragment, and 0 otherwise.
     */
    public final void toggleFavorite(VideoItem video) {
        f.b.b.e_2 favoriteId = new f.b.b.e_2();
        favoriteId.a = 0;
        if (activity instanceof ServiceActivity) favoriteId.a = video.id;
        else if (fragment instanceof FavouritesFragment) favoriteId.a = video.videoId;

        ApiService service = ApiClient.instance.createService();

        String authToken = AppSession.Companion.getAuthToken();
        String deviceId = AppSession.Companion.getDeviceId();
        i.b_2<String> call = service.removeVideoFromFavorite(authToken, deviceId, AppSession.Companion.getLanguage(), favoriteId.a);
        ApiClient.instance.enqueueLoginAware(call, this.activity, null, true, new VideoEmptyCallback(this, favoriteId, video));
    }

    public final class VideoViewHolder extends RecyclerView.x {
        public VideoViewHolder(View itemView) {
            super(itemView);
            // 0: favourite icon, 1: whole row
            ((ImageView) itemView.findViewById(ViewIds.ivFav)).setOnClickListener(new VideoClickListener(0, this));
            itemView.setOnClickListener(new VideoClickListener(1, this));
        }
    }

    @Override
    public RecyclerView.x b(ViewGroup parent, int viewType) {
        View itemView = c.a.a.a.a_2.a(parent, R.layout.row_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * activity is used for calls and colour lookups even when a fragment is passed. Only a
     * FavouritesFragment changes behaviour.
     */
    public VideoAdapter(Activity activity, ArrayList<VideoItem> videos, a.b.g.a.j fragment) {
        this.activity = activity;
        this.videos = videos;
        this.fragment = fragment;
        this.viewType = 1;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        VideoItem video = this.videos.get(position);
        // A null name or description leaves the recycled row's previous text in place.
        if (video.name != null) {
            View itemView = holder.b;
            TextView title = (TextView) itemView.findViewById(ViewIds.tvVideoTitle);
            title.setText(String.valueOf(video.name));
        }

        if (video.description != null) {
            View itemView = holder.b;
            TextView description = (TextView) itemView.findViewById(ViewIds.tvVideoDesc);
            description.setText(String.valueOf(video.description));
        }

        String duration = video.videoDuration;
        if (duration != null) {
            String endTime = f.f.f_2.a(duration, ".", ":", false, 4);
            View itemView = holder.b;
            TextView endTimeView = (TextView) itemView.findViewById(ViewIds.tvEndTime);
            endTimeView.setText(endTime);
        }

        // With no thumbnail, the recycled row keeps its previous image.
        if (video.videoFileThumb != null) {
            E imageLoader = E.a();
            K request = imageLoader.a(AppConfig.getVideoThumbUrl() + video.videoFileThumb);
            request.c_4.a(512, 420);
            request.a(R.drawable.video_image);
            View itemView = holder.b;
            request.a((ImageView) itemView.findViewById(ViewIds.ivThumb), null);
        }

        // In ServiceActivity the heart follows video.selected: selected shows a yellow tint,
        // unselected a white one.
        if (this.activity instanceof ServiceActivity) {
            ImageView favIcon;
            int color;
            if (video.selected) {
                View itemView = holder.b;
                ((ImageView) itemView.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
                View rowView = holder.b;
                favIcon = (ImageView) rowView.findViewById(ViewIds.ivFav);
                color = a.b.g.b.a_2.a(this.activity, R.color.colorYellow);
            } else {
                View itemView = holder.b;
                ((ImageView) itemView.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
                View rowView = holder.b;
                favIcon = (ImageView) rowView.findViewById(ViewIds.ivFav);
                color = a.b.g.b.a_2.a(this.activity, R.color.colorWhite);
            }
            favIcon.setColorFilter(color);
        }

        // Under FavouritesFragment every row shows a selected yellow heart. This runs after the
        // ServiceActivity branch, so it takes effect when both conditions hold.
        if (this.fragment instanceof FavouritesFragment) {
            View itemView = holder.b;
            ((ImageView) itemView.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
            View rowView = holder.b;
            ((ImageView) rowView.findViewById(ViewIds.ivFav)).setColorFilter(a.b.g.b.a_2.a(this.activity, R.color.colorYellow));
        }
    }

    @Override
    public int a() {
        return this.videos.size();
    }
}
