/*
 * Fills the online-request screen's list of sources from the reply's "data" array and preselects
 * the first entry. Gson parses the array into Subscription objects, which replace the activity's
 * source list. The first entry is bound on the activity, and its name and image are shown in the
 * report-source views. A missing or empty array leaves the previous list and views unchanged.
 */
package app.activity.callbacks;

import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.common.AppConfig;
import app.api.ResultCallback;
import app.model.Subscription;

import com.google.gson.Gson;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.OnlineRequestActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionsCallback
    implements ResultCallback {

    public final OnlineRequestActivity activity;

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                JSONObject response = null;
                JSONArray data = null;

                response = new JSONObject(responseData);
                data = response.optJSONArray("data");
                Type type = (new SubscriptionListTypeToken()).getType();

                if (data != null && data.length() > 0) {
                    // The list is cleared before addAll so it is replaced, not appended to; a
                    // second reply would otherwise duplicate every source.
                    OnlineRequestActivity.getSources(activity).clear();
                    OnlineRequestActivity.getSources(activity).addAll((Collection) (new Gson()).fromJson(data.toString(), type));
                    Subscription item = (Subscription) OnlineRequestActivity.getSources(activity).get(0);
                    // Bound as a pick in the dialog would be, so its id is the one sent.
                    activity.bindSource(item);
                    TextView textView = (TextView) activity.getViewById(ViewIds.tvReportSource);
                    // String.valueOf shows the text "null" instead of throwing when the name is
                    // missing.
                    textView.setText(String.valueOf(item.name));

                    Picasso loader = Picasso.get();
                    // item.image is joined to AppConfig's base URL with no separator added, so one
                    // of the two must supply the slash.
                    RequestCreator request = loader.load(AppConfig.getImageBaseUrl() + item.image);
                    request.placeholder(R.drawable.ebook_placeholder);
                    // The image is scaled to 100 by 100 pixels, and the placeholder shows until it
                    // loads; the null passed to into means no load callback is run.
                    request.resize(100, 100);
                    request.into((ImageView) activity.getViewById(ViewIds.ivSource), null);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public SubscriptionsCallback(OnlineRequestActivity activity) {
        this.activity = activity;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure lets the checked JSONException escape unchanged.
        throw (T) thrown;
    }
}
