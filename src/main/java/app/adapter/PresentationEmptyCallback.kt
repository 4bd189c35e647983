package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ViewIds
import app.api.ResultCallback
import app.common.AppPreferences
import app.favourites.FavouritesFragment
import app.model.Presentation
import kotlin.jvm.internal.Ref
import com.taltadex.imasdar.R
import com.taltadex.imasdar.activities.ServiceActivity
import org.json.JSONObject

/**
 * Drops the presentation from the stored favourites once the server has answered,
 * and shows the empty state when the favourites screen runs out of presentations.
 */
class PresentationEmptyCallback(
    val host: PresentationAdapter,
    val favoriteId: Ref.IntRef,
    val entry: Presentation,
) : ResultCallback {
    override fun onFailure(s: String?) {
        // A null response leaves the stored favourites and the list untouched.
        if (s == null) return
        // The parsed object is not kept. A body that isn't valid JSON throws JSONException here,
        // so nothing below runs.
        JSONObject(s)
        val favItems = AppPreferences.getInstance(host.currActivity).favItems
        // Takes priority over the fragment check, so inside ServiceActivity the adapter list is
        // never changed.
        if (host.currActivity is ServiceActivity) {
            favItems.presentations.remove(favoriteId.element)
        } else if (host.fragment is FavouritesFragment) {
            host.items.remove(entry)
            // The favourites screen drops the stored id too, so it agrees with the server
            favItems.presentations.remove(favoriteId.element)

        }
        AppPreferences.getInstance(host.currActivity).saveFavItems(favItems)
        // Cleared before notifyDataSetChanged so the redrawn row shows as unselected.
        entry.selected = false
        host.notifyDataSetChanged()
        val fragment = host.fragment
        if (fragment is FavouritesFragment) {
            if (fragment.presentations.size == 0) {
                fragment.rootView.findViewById<LinearLayout>(ViewIds.ll_empty).setVisibility(View.VISIBLE)
                val imageView = fragment.rootView.findViewById<ImageView>(ViewIds.ivDataNotFound)
                imageView.setImageResource(R.drawable.not_found)
                val textView = fragment.rootView.findViewById<TextView>(ViewIds.tv_empty)
                textView.text =
                    fragment.currActivity.getString(R.string.no_presentations_found)
                // Runs only once no presentations remain. The stored presentation favourites are
                // emptied and saved so they match the empty screen.
                val favItems = AppPreferences.getInstance(fragment.currActivity).favItems
                favItems.presentations.clear()
                AppPreferences.getInstance(fragment.currActivity).saveFavItems(favItems)

            }
        }
    }
}
