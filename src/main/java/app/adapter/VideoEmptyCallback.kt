package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ViewIds
import app.api.ResultCallback
import app.common.AppPreferences
import app.favourites.FavouritesFragment
import kotlin.jvm.internal.Ref
import app.model.VideoItem
import com.taltadex.imasdar.R
import com.taltadex.imasdar.activities.ServiceActivity
import org.json.JSONObject

/**
 * Drops the video from the stored favourites once the server has answered,
 * and shows the empty state when the favourites screen runs out of videos.
 */
class VideoEmptyCallback(
    val host: VideoAdapter,
    val favoriteId: Ref.IntRef,
    val entry: VideoItem,
) : ResultCallback {
    override fun onFailure(s: String?) {
        // A null response leaves the stored favourites and the list untouched.
        if (s == null) return
        // The parsed object is not kept. A body that isn't valid JSON throws JSONException here,
        // before anything is removed or saved.
        JSONObject(s)
        val favItems = AppPreferences.getInstance(host.activity).favItems
        // Checked before the fragment, so inside ServiceActivity only the stored favourites
        // change.
        if (host.activity is ServiceActivity) {
            favItems.videos.remove(favoriteId.element)
        } else if (host.fragment is FavouritesFragment) {
            host.videos.remove(entry)
            // The favourites screen drops the stored id too, so it agrees with the server
            favItems.videos.remove(favoriteId.element)
        }
        AppPreferences.getInstance(host.activity).saveFavItems(favItems)
        // Cleared before notifyDataSetChanged so the redrawn row shows as unselected.
        entry.selected = false
        host.notifyDataSetChanged()
        val fragment = host.fragment
        if (fragment is FavouritesFragment) {
            if (fragment.videos.size == 0) {
                fragment.rootView.findViewById<LinearLayout>(ViewIds.ll_empty).setVisibility(View.VISIBLE)
                val imageView = fragment.rootView.findViewById<ImageView>(ViewIds.ivDataNotFound)
                imageView.setImageResource(R.drawable.not_found)
                val textView = fragment.rootView.findViewById<TextView>(ViewIds.tv_empty)
                textView.setText(fragment.currActivity.getString(R.string.no_video_found))
                // Runs only once no videos remain: the stored video favourites are emptied and
                // saved to match the empty screen.
                val favItems = AppPreferences.getInstance(fragment.currActivity).favItems
                favItems.videos.clear()
                AppPreferences.getInstance(fragment.currActivity).saveFavItems(favItems)
            }
        }
    }
}
