/*
 * Removes a report from favourites after any parseable server reply, without checking for a "data"
 * object. The id is removed from the stored favourite ids, which are saved back. The model is then
 * unselected, the activity's flag state is cleared and the heart icon shows its unselected image.
 */
package app.activity.callbacks;

import android.widget.ImageView;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Report;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportFavoriteRemoveCallback implements ResultCallback {

    public final ServiceDetailsActivity activity;

    public final int ebookId;

    public final Report ebook;

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                // fails on a malformed response
                new JSONObject(responseData);
                ItemIds ids = AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).getFavItems();
                // The id is boxed so it is matched as an element; with a list, a bare int would
                // pick the remove-by-index overload.
                ids.reports.remove(Integer.valueOf(ebookId));
                AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).saveFavItems(ids);
                ebook.selected = false;
                // Cleared only on removal; the add callback for reports leaves this flag as it is.
                ServiceDetailsActivity.setFlagState(activity, false);
                ((ImageView) activity.getCachedView(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public ReportFavoriteRemoveCallback(ServiceDetailsActivity activity, int ebookId, Report ebook) {
        this.activity = activity;
        this.ebookId = ebookId;
        this.ebook = ebook;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
