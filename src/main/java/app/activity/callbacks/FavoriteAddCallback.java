/*
 * Marks a book summary as a favourite once the server reply carries a "data" object. The id is
 * added to the favourite ids kept in AppPreferences and the ids are saved back. The model is then
 * flagged selected and the heart icon switches to its selected image. Without "data", nothing
 * changes locally. Malformed JSON surfaces as an unchecked JSONException.
 */
package app.activity.callbacks;

import android.widget.ImageView;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.BookSummary;
import app.model.ItemIds;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteAddCallback
    implements ResultCallback {

    public final ServiceDetailsActivity activity;

    public final int serviceId;

    public final BookSummary service;

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                JSONObject response = null;
                JSONObject data = null;

                response = new JSONObject(responseData);
                data = response.optJSONObject("data");

                if (data != null) {
                    // Read, modify and save back in that order; without saveFavItems the new id
                    // would be lost the next time the ids are read from preferences.
                    ItemIds ids = AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).getFavItems();
                    ids.bookSummaries.add(serviceId);
                    AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).saveFavItems(ids);
                    service.selected = true;
                    ((ImageView) activity.getCachedView(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public FavoriteAddCallback(ServiceDetailsActivity activity, int serviceId, BookSummary service) {
        this.activity = activity;
        this.serviceId = serviceId;
        this.service = service;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the JSONException itself propagates; the caller sees T inferred
        // as RuntimeException.
        throw (T) thrown;
    }
}
