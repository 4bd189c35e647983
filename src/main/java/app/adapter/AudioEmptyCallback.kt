package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ViewIds
import app.api.ResultCallback
import app.common.AppPreferences
import app.favourites.FavouritesFragment
import app.model.AudioItem
import kotlin.jvm.internal.Ref
import com.taltadex.imasdar.R
import com.taltadex.imasdar.activities.ServiceActivity
import org.json.JSONObject

/**
 * Drops the audio from the stored favourites once the server has answered,
 * and shows the empty state when the favourites screen runs out of audios.
 */
class AudioEmptyCallback(
    val host: AudioAdapter,
    val favoriteId: Ref.IntRef,
    val entry: AudioItem,
) : ResultCallback {
    override fun onFailure(s: String?) {
        // A null response leaves the stored favourites and the list untouched.
        if (s == null) return
        // The parsed object is not kept. A body that isn't valid JSON throws JSONException here,
        // so nothing below runs.
        JSONObject(s)
        val favItems = AppPreferences.getInstance(host.activity).favItems
        // Takes priority over the fragment check, so inside ServiceActivity the adapter list is
        // never changed.
        if (host.activity is ServiceActivity) {
                    favItems.audios.remove(favoriteId.element)
        } else if (host.source is FavouritesFragment) {
                    host.items.remove(entry)
                    // The favourites screen drops the stored id too, so it agrees with the server
                    favItems.audios.remove(favoriteId.element)
        }
        // Saved whichever branch ran. When neither matches, the unchanged favourites are written
        // back.
        AppPreferences.getInstance(host.activity).saveFavItems(favItems)
        // Cleared before notifyDataSetChanged so the redrawn row shows as unselected.
        entry.selected = false
        host.notifyDataSetChanged()
        val fragment = host.source
        if (fragment is FavouritesFragment) {
            if (fragment.audios.size == 0) {
                fragment.rootView.findViewById<LinearLayout>(ViewIds.ll_empty).setVisibility(View.VISIBLE)
                val imageView = fragment.rootView.findViewById<ImageView>(ViewIds.ivDataNotFound)
                imageView.setImageResource(R.drawable.not_found)
                val textView = fragment.rootView.findViewById<TextView>(ViewIds.tv_empty)
                textView.text = fragment.currActivity.getString(R.string.no_audio_found)
                // Runs only once no audios remain. Stored audio favourites are emptied to match
                // the empty screen.
                val favItems = AppPreferences.getInstance(fragment.currActivity).favItems
                favItems.audios.clear()
                AppPreferences.getInstance(fragment.currActivity).saveFavItems(favItems)
            }
        }
    }
}
