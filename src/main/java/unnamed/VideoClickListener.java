/*
 * Handles taps on one video row, with mode selecting the favourite action or opening details. Each
 * click reads the VideoItem at the holder's adapter position from the adapter's videos list. It
 * then checks the adapter's activity and fragment separately, so both blocks run when both match.
 * The details path writes the origin into the adapter's viewType field and reads it back for the
 * launch, so that field keeps the last origin after the click.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.adapter.VideoAdapter;
import app.adapter.VideoAdapter.VideoViewHolder;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.VideoItem;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class VideoClickListener implements View.OnClickListener {
    // 0 adds or removes the favourite, 1 opens the details screen
    public final int mode;
    /**
     * A VideoViewHolder, cast without a check on each click.
     */
    public final Object target;

    public VideoClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Modes other than 0 and 1 throw a NullPointerException.
                throw null;
            }
            VideoViewHolder videoViewHolder = (VideoViewHolder) this.target;
            Object obj = videoViewHolder.adapter.videos.get(videoViewHolder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(obj, "arrVideo[adapterPosition]");
            VideoItem videoItem = (VideoItem) obj;
            VideoAdapter videoAdapter = ((VideoViewHolder) this.target).adapter;
            Activity activity = videoAdapter.activity;
            if (activity instanceof ServiceActivity) {
                // viewType is set before the launch reads it back: here it becomes 1, and the
                // favourites block below sets it to 2.
                videoAdapter.viewType = 1;
                AppConfig appConfig = AppConfig.INSTANCE;
                AppConfig.trackVideoClick();
                ServiceDetailsActivity.launch(activity, 6, videoItem, ((VideoViewHolder) this.target).adapter.viewType);
            }
            VideoAdapter videoAdapter2 = ((VideoViewHolder) this.target).adapter;
            if (videoAdapter2.fragment instanceof FavouritesFragment) {
                videoAdapter2.viewType = 2;
                Activity activity2 = videoAdapter2.activity;
                AppConfig appConfig2 = AppConfig.INSTANCE;
                AppConfig.trackVideoClick();
                ServiceDetailsActivity.launch(activity2, 6, videoItem, ((VideoViewHolder) this.target).adapter.viewType);
            }
            return;
        }
        VideoViewHolder videoViewHolder2 = (VideoViewHolder) this.target;
        Object obj2 = videoViewHolder2.adapter.videos.get(videoViewHolder2.getAdapterPosition());
        // Throws if the list holds null at this position.
        Intrinsics.checkExpressionValueIsNotNull(obj2, "arrVideo[adapterPosition]");
        VideoItem videoItem2 = (VideoItem) obj2;
        VideoAdapter videoAdapter3 = ((VideoViewHolder) this.target).adapter;
        if (videoAdapter3.activity instanceof ServiceActivity) {
            if (videoItem2.selected) {
                // Selected videos go through toggleFavorite, unselected ones through
                // addToFavorites.
                videoAdapter3.toggleFavorite(videoItem2);
            } else {
                videoAdapter3.addToFavorites(videoItem2);
            }
            ((VideoViewHolder) this.target).adapter.notifyDataSetChanged();
        }
        VideoAdapter videoAdapter4 = ((VideoViewHolder) this.target).adapter;
        if (videoAdapter4.fragment instanceof FavouritesFragment) {
            // The favourites list always calls toggleFavorite without checking the selected flag.
            videoAdapter4.toggleFavorite(videoItem2);
            ((VideoViewHolder) this.target).adapter.notifyDataSetChanged();
        }
    }
}
