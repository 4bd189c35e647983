/*
 * Applies the server's reply for one page of favourite magazines to a FavouritesFragment through
 * that fragment's static accessors. It turns off whichever loading indicator the current page used
 * and stores the "total" value. It then parses the "data.data" array with Gson and replaces (page
 * 1) or extends (later pages) the magazine list before refreshing its adapter. When the list ends
 * up empty, it shows the empty view and clears the stored favourite magazine ids so they match the
 * server. The page is read from the fragment when the reply arrives.
 */
package app.favourites;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Magazine;

import com.taltadex.imasdar.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MagazineResponseHandler implements ResultCallback {
    /**
     * Fragment whose magazine list, adapter, views, page and refreshing flag this handler reads
     * and changes.
     */
    public final FavouritesFragment fragment;

    public MagazineResponseHandler(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String response) {
        // Only JSONException is caught, so a reply that is not a JSON object ends in the catch
        // block after the indicators are already off. A null reply skips everything and leaves
        // them on.
        try {
            if (response != null) {
                // Page 1 runs under the pull-to-refresh spinner and later pages under the
                // load-more footer, so only the indicator in use is turned off.
                if (FavouritesFragment.getPage(fragment) == 1) {
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.refresh);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    LinearLayout linearLayout = (LinearLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.load_more);
                    linearLayout.setVisibility(View.GONE);
                }

                // Cleared before parsing begins, so no JSON error below can leave the refreshing
                // flag set.
                FavouritesFragment.setRefreshing(fragment, false);
                JSONObject data = (new JSONObject(response)).optJSONObject("data");
                // A reply without a "data" object holds no page, so the list stays as it is.
                if (data == null) {
                    return;
                }
                // optJSONArray yields null when the inner "data" is missing or not an array, and
                // that case is handled like an empty page.
                JSONArray subData = data.optJSONArray("data");
                FavouritesFragment.setTotalPages(fragment, data.getInt("total"));

                // The TypeToken subclass preserves the element type at runtime; with a raw list
                // type Gson would produce maps rather than Magazine objects.
                Type magazineListType = new MagazineListType().getType();

                // Page 1 replaces the list even when it comes back empty, so that the empty view
                // and the stored ids below follow the removal of the last favourite.
                if (FavouritesFragment.getPage(fragment) == 1) {
                    FavouritesFragment.getMagazines(fragment).clear();
                    FavouritesFragment.getMagazineAdapter(fragment).notifyDataSetChanged();
                }
                // A non-empty page is appended: after a page 1 of 10 magazines, a page 2 of 4
                // leaves 14 in the list.
                if (subData != null && subData.length() > 0) {
                    if (FavouritesFragment.getPage(fragment) == 1) {
                        FavouritesFragment.getMagazines(fragment).clear();
                    }

                    ArrayList<Magazine> magazines = new Gson().fromJson(subData.toString(), magazineListType);
                    FavouritesFragment.getMagazines(fragment).addAll(magazines);
                    FavouritesFragment.getMagazineAdapter(fragment).notifyDataSetChanged();
                    fragment.markMagazinesFavourite();
                } else if (FavouritesFragment.getMagazines(fragment).size() == 0) {
                    LinearLayout linearLayout = (LinearLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.ll_empty);
                    linearLayout.setVisibility(View.VISIBLE);

                    ((ImageView) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.ivDataNotFound)).setImageResource(R.drawable.not_found);

                    TextView textView = (TextView) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.tv_empty);
                    textView.setText(FavouritesFragment.getActivity(fragment).getString(R.string.no_magazines_found));

                    // The stored magazine ids are emptied and saved to match the empty server
                    // list, and the return keeps the empty view up.
                    ItemIds favItems = AppPreferences.getInstance(FavouritesFragment.getActivity(fragment)).getFavItems();
                    favItems.magazines.clear();
                    AppPreferences.getInstance(FavouritesFragment.getActivity(fragment)).saveFavItems(favItems);
                    return;
                }
                // Reached after items were added, or after an empty later page with earlier items
                // still present, so the list has content.
                LinearLayout linearLayout2 = (LinearLayout) FavouritesFragment.getRootView(fragment).findViewById(ViewIds.ll_empty);
                linearLayout2.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // JSON errors, such as a missing "total", leave the list as it is. The indicators were
            // already turned off by then.
        }
    }

    // Rethrows a checked exception as it is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
