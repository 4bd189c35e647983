package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ViewIds
import app.api.ResultCallback
import app.common.AppPreferences
import app.favourites.FavouritesFragment
import app.model.Report
import com.taltadex.imasdar.R
import com.taltadex.imasdar.activities.ServiceActivity
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class FavouriteResponseHandler(
    private val host: ReportsAdapter,
    private val favoriteId: Ref.IntRef,
    private val state: Report
) : ResultCallback {

    override fun onFailure(s: String?) {
        // A null body does nothing: the stored favourites, the list and the empty view stay as
        // they are.
        if (s != null) {
            // parsing only validates the response; an invalid body throws
            JSONObject(s)
            val favItems =
                AppPreferences.getInstance(host.activity).favItems

            // Under ServiceActivity the entry is dropped from the stored favourites; under
            // FavouritesFragment the report is dropped from the adapter's list and the stored favourites.
            if (host.activity is ServiceActivity) {
                favItems.reports.remove(favoriteId.element)
            } else if (host.fragment is FavouritesFragment) {
                host.reports.remove(state)
                // The favourites screen drops the stored id too, so it agrees with the server
                favItems.reports.remove(favoriteId.element)
            }

            // The favourites are saved whichever branch ran, even if nothing was removed.
            AppPreferences.getInstance(host.activity).saveFavItems(favItems)

            state.selected = false
            host.notifyDataSetChanged()

            if (host.fragment is FavouritesFragment) {
                if (host.fragment.reports.size == 0) {
                    val llEmpty = host.fragment.rootView.findViewById<LinearLayout>(ViewIds.ll_empty)
                    val ivEmpty = host.fragment.rootView.findViewById<ImageView>(ViewIds.ivDataNotFound)
                    val tvEmpoty = host.fragment.rootView.findViewById<TextView>(ViewIds.tv_empty)

                    llEmpty.visibility = View.VISIBLE
                    ivEmpty.setImageResource(R.drawable.not_found)
                    tvEmpoty.text = host.fragment.currActivity.getString(R.string.no_reports_found)

                    // Once the fragment has no reports left, all stored favourite reports are
                    // cleared, not just this one.
                    val favItems1 =
                        AppPreferences.getInstance(host.fragment.currActivity).favItems
                    favItems1.reports.clear()
                    AppPreferences.getInstance(host.fragment.currActivity).saveFavItems(favItems1)
                }
            }
        }
    }

}
