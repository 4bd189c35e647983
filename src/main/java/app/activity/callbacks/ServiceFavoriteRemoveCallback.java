/*
 * Removes a book summary from favourites after any parseable server reply; no "data" object is
 * required. The id is removed from the stored favourite ids, which are saved back. The model is
 * then unselected, the activity's flag state is cleared and the heart icon shows its unselected
 * image. This undoes FavoriteAddCallback.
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

public final class ServiceFavoriteRemoveCallback
    implements ResultCallback {

    public final ServiceDetailsActivity activity;

    public final int serviceId;

    public final BookSummary service;

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                // fails on a malformed response
                new JSONObject(responseData);
                ItemIds ids = AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).getFavItems();
                // Boxing makes the id an element to match; with a list, a bare int would select
                // the remove-by-index overload.
                ids.bookSummaries.remove(Integer.valueOf(serviceId));
                AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).saveFavItems(ids);
                service.selected = false;
                // Only this and the other remove callbacks clear the flag; FavoriteAddCallback
                // never sets it.
                ServiceDetailsActivity.setFlagState(activity, false);
                ((ImageView) activity.getCachedView(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public ServiceFavoriteRemoveCallback(ServiceDetailsActivity activity, int serviceId, BookSummary service) {
        this.activity = activity;
        this.serviceId = serviceId;
        this.service = service;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
