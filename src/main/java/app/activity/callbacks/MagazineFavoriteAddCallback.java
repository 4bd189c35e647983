/*
 * Marks a magazine as a favourite when the server reply carries a "data" object. It adds the id to
 * the magazines in the stored favourite ids and saves them back. It also sets the model's selected
 * flag and shows the selected heart. A reply without "data" leaves preferences, model and icon
 * untouched. Malformed JSON surfaces as an unchecked JSONException.
 */
package app.activity.callbacks;

import android.widget.ImageView;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Magazine;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MagazineFavoriteAddCallback
    implements ResultCallback {

    public final ServiceDetailsActivity activity;

    public final int videoId;

    public final Magazine video;

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                JSONObject response = null;
                JSONObject data = null;

                response = new JSONObject(responseData);
                data = response.optJSONObject("data");
                if (data != null) {
                    // The ids are fetched, changed and written back as one sequence; the add alone
                    // would not reach preferences.
                    ItemIds ids = AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).getFavItems();
                    ids.magazines.add(videoId);
                    AppPreferences.getInstance(ServiceDetailsActivity.getActivity(activity)).saveFavItems(ids);
                    video.selected = true;
                    ((ImageView) activity.getCachedView(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public MagazineFavoriteAddCallback(ServiceDetailsActivity activity, int videoId, Magazine video) {
        this.activity = activity;
        this.videoId = videoId;
        this.video = video;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure lets the checked JSONException escape without a throws clause.
        throw (T) thrown;
    }
}
