package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ViewIds
import app.api.ResultCallback
import app.common.AppPreferences
import app.favourites.FavouritesFragment
import app.model.Magazine
import kotlin.jvm.internal.Ref
import com.taltadex.imasdar.R
import com.taltadex.imasdar.activities.ServiceActivity
import org.json.JSONObject

/**
 * Drops the magazine from the stored favourites once the server has answered,
 * and shows the empty state when the favourites screen runs out of magazines.
 */
class MagazineEmptyCallback(
    val host: MagazineAdapter,
    val favoriteId: Ref.IntRef,
    val entry: Magazine,
) : ResultCallback {
    override fun onFailure(s: String?) {
        // A null response leaves the stored favourites and the list untouched.
        if (s == null) return
        // The parsed object is not kept. A body that isn't valid JSON throws JSONException here,
        // before anything is removed or saved.
        JSONObject(s)
        val favItems = AppPreferences.getInstance(host.currActivity).favItems
        // Checked before the fragment, so inside ServiceActivity only the stored favourites
        // change.
        if (host.currActivity is ServiceActivity) {
            favItems.magazines.remove(favoriteId.element)
        } else if (host.fragment is FavouritesFragment) {
            host.magazines.remove(entry)
            // The favourites screen drops the stored id too, so it agrees with the server
            favItems.magazines.remove(favoriteId.element)

        }
        // Saved whichever branch ran. When neither matches, the unchanged favourites are written
        // back.
        AppPreferences.getInstance(host.currActivity).saveFavItems(favItems)
        // Cleared before notifyDataSetChanged so the redrawn row shows as unselected.
        entry.selected = false
        host.notifyDataSetChanged()
        val fragment = host.fragment
        if (fragment is FavouritesFragment) {
            if (fragment.magazines.size == 0) {
                fragment.rootView.findViewById<LinearLayout>(ViewIds.ll_empty).setVisibility(View.VISIBLE)
                val imageView = fragment.rootView.findViewById<ImageView>(ViewIds.ivDataNotFound)
                imageView.setImageResource(R.drawable.not_found)
                val textView = fragment.rootView.findViewById<TextView>(ViewIds.tv_empty)
                textView.text = fragment.currActivity.getString(R.string.no_magazines_found)
                // Runs only once no magazines remain. Stored magazine favourites are emptied to
                // match the empty screen.
                val favItems = AppPreferences.getInstance(fragment.currActivity).favItems
                favItems.magazines.clear()
                AppPreferences.getInstance(fragment.currActivity).saveFavItems(favItems)
            }
        }
    }
}
