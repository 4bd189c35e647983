/*
 * Parses a favourite-report reply passed to onFailure and applies it to the fragment. It hides the
 * refresh or load-more indicator and clears the loading flag, then reads the page's total and
 * items. Page 1 replaces the report list, while later pages append to it. If no reports remain at
 * all, it shows the empty view and clears the stored favourite report ids. Page, total, loading
 * flag and list are shared with ReportsScrollListener, which raises the page before each further
 * load.
 */
package app.favourites;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;

import com.taltadex.imasdar.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportResponseListener implements ResultCallback {
    public final FavouritesFragment fragment;

    @Override
    public void onFailure(String str) {
        try {
            if (str != null) {
                // On page 1 the refresh spinner is stopped; on later pages the load-more footer is
                // hidden (visibility 8 is GONE).
                if (FavouritesFragment.getPage(fragment) == 1) {
                    ((SwipeRefreshLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.refresh)).setRefreshing(false);
                } else {
                    ((LinearLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.load_more)).setVisibility(8);
                }
                // Loading is cleared before parsing, so even an unreadable reply lets the scroll
                // listener ask for another page.
                FavouritesFragment.setLoading(fragment, false);
                JSONObject data = new JSONObject(str).optJSONObject("data");
                // A reply without a "data" object holds no page, so the list stays as it is.
                if (data == null) {
                    return;
                }
                JSONArray array = data.optJSONArray("data");
                // The total bounds paging: ReportsScrollListener stops asking once the list size
                // reaches it, e.g. 20 held of total 20.
                FavouritesFragment.setTotal(fragment, data.getInt("total"));
                // The token carries the generic type ArrayList<Report>, so Gson builds Report
                // objects rather than plain maps.
                Type type = new ReportListToken().getType();
                // Page 1 replaces the list even when it comes back empty, so that the empty view
                // and the stored ids below follow the removal of the last favourite.
                if (FavouritesFragment.getPage(fragment) == 1) {
                    FavouritesFragment.getReports(fragment).clear();
                    FavouritesFragment.getReportsAdapter(fragment).notifyDataSetChanged();
                }
                if (array != null && array.length() > 0) {
                    if (FavouritesFragment.getPage(fragment) == 1) {
                        FavouritesFragment.getReports(fragment).clear();
                    }
                    // Later pages append, e.g. page 2 with 10 items after 10 already held leaves
                    // 20 in the list.
                    FavouritesFragment.getReports(fragment).addAll((Collection) new Gson().fromJson(array.toString(), type));
                    FavouritesFragment.getReportsAdapter(fragment).notifyDataSetChanged();
                    fragment.onDataLoaded();
                } else if (FavouritesFragment.getReports(fragment).size() == 0) {
                    ((LinearLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.ll_empty)).setVisibility(0);
                    ((ImageView) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.ivDataNotFound)).setImageResource(R.drawable.not_found);
                    ((TextView) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.tv_empty)).setText(FavouritesFragment.getActivityContext(fragment).getString(R.string.no_reports_found));
                    // With the list empty after this reply, the stored favourite report ids are
                    // emptied to match.
                    ItemIds favItems = AppPreferences.getInstance(FavouritesFragment.getActivityContext(fragment)).getFavItems();
                    favItems.reports.clear();
                    AppPreferences.getInstance(FavouritesFragment.getActivityContext(fragment)).saveFavItems(favItems);
                    // Returning keeps the empty view shown; the line after this block hides it
                    // whenever reports are present.
                    return;
                }
                ((LinearLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.ll_empty)).setVisibility(8);
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or has no "total", leaves the list as it is.
        }
    }

    public ReportResponseListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is at run time.
        throw (T) thrown;
    }
}
