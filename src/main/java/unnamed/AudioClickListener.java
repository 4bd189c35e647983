/*
 * Handles taps on one audio row, with mode choosing between a favourite action and opening
 * details. Each click reads the AudioItem at the holder's adapter position, then makes two
 * independent checks: whether the adapter's activity is a ServiceActivity, and whether its source
 * is a FavouritesFragment. When both hold, both blocks run. Favourite changes end in
 * notifyDataSetChanged, and the details path records the click through AppConfig before launching
 * ServiceDetailsActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.adapter.AudioAdapter;
import app.adapter.AudioAdapter.AudioHolder;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.AudioItem;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AudioClickListener implements View.OnClickListener {
    // 0 adds or removes the favourite, 1 opens the details screen
    public final int mode;
    /**
     * Always cast to AudioHolder on click, so any other object fails with a ClassCastException.
     */
    public final Object target;

    public AudioClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Modes other than 0 and 1 end here in a NullPointerException.
                throw null;
            }
            AudioHolder audioHolder = (AudioHolder) this.target;
            Object obj = audioHolder.adapter.items.get(audioHolder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(obj, "arrAudio[adapterPosition]");
            AudioItem audioItem = (AudioItem) obj;
            Activity activity = ((AudioHolder) this.target).adapter.activity;
            if (activity instanceof ServiceActivity) {
                AppConfig appConfig = AppConfig.INSTANCE;
                AppConfig.trackAudioClick();
                // The last argument marks where the tap came from: 1 from a ServiceActivity host,
                // 2 from the favourites list below.
                ServiceDetailsActivity.launch(activity, 5, audioItem, 1);
            }
            AudioAdapter audioAdapter = ((AudioHolder) this.target).adapter;
            if (audioAdapter.source instanceof FavouritesFragment) {
                Activity activity2 = audioAdapter.activity;
                AppConfig appConfig2 = AppConfig.INSTANCE;
                AppConfig.trackAudioClick();
                ServiceDetailsActivity.launch(activity2, 5, audioItem, 2);
            }
            return;
        }
        AudioHolder audioHolder2 = (AudioHolder) this.target;
        Object obj2 = audioHolder2.adapter.items.get(audioHolder2.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj2, "arrAudio[adapterPosition]");
        AudioItem audioItem2 = (AudioItem) obj2;
        AudioAdapter audioAdapter2 = ((AudioHolder) this.target).adapter;
        if (audioAdapter2.activity instanceof ServiceActivity) {
            // A selected item goes to toggleAudioFavorite, an unselected one to addAudioFavorite.
            if (audioItem2.selected) {
                audioAdapter2.toggleAudioFavorite(audioItem2);
            } else {
                audioAdapter2.addAudioFavorite(audioItem2);
            }
            ((AudioHolder) this.target).adapter.notifyDataSetChanged();
        }
        AudioAdapter audioAdapter3 = ((AudioHolder) this.target).adapter;
        if (audioAdapter3.source instanceof FavouritesFragment) {
            // In the favourites list the selected flag is not read; the item always goes to
            // toggleAudioFavorite.
            audioAdapter3.toggleAudioFavorite(audioItem2);
            ((AudioHolder) this.target).adapter.notifyDataSetChanged();
        }
    }
}
