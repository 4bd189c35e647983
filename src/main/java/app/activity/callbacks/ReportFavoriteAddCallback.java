/*
 * Marks a report as a favourite when the server reply carries a "data" object. The id is appended
 * to the reports in the stored favourite ids, which are saved back. The model is then flagged
 * selected and the heart icon shows its selected image. Without "data", nothing changes. Malformed
 * JSON surfaces as an unchecked JSONException.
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

public final class ReportFavoriteAddCallback
    implements ResultCallback {

    public final ServiceDetailsActivity activity;

    public final int ebookId;

    public final Report ebook;

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                JSONObject response = null;
                JSONObject data = null;

                response = new JSONObject(responseData);
                data = response.optJSONObject("data");
                if (data != null) {
                    // The favourite ids are read, changed and written back in that order; without
                    // the save, the added id lives only in this local copy.
                    ItemIds ids = AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).getFavItems();
                    ids.reports.add(ebookId);
                    AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).saveFavItems(ids);
                    ebook.selected = true;
                    ((ImageView) activity.getCachedView(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public ReportFavoriteAddCallback(ServiceDetailsActivity activity, int ebookId, Report ebook) {
        this.activity = activity;
        this.ebookId = ebookId;
        this.ebook = ebook;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the JSONException propagates as is.
        throw (T) thrown;
    }
}
