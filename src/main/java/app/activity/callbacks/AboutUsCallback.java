/*
 * Turns a JSON reply into the activity's office address. The "data" object is mapped to an
 * OfficeLocation with Gson, stored on the activity, shown, and then saved to preferences. A null
 * reply, or one without a "data" object, changes nothing. Malformed JSON surfaces as an unchecked
 * JSONException.
 */
package app.activity.callbacks;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.OfficeLocation;

import com.google.gson.Gson;
import com.taltadex.imasdar.activities.OnlineRequestActivity;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public final class AboutUsCallback
    implements ResultCallback {

    public final OnlineRequestActivity activity;

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                JSONObject response = null;
                JSONObject data = null;

                response = new JSONObject(responseData);
                data = response.optJSONObject("data");
                Type type = (new AboutUsTypeToken()).getType();
                if (data != null) {
                    // The address is stored first because the display call and the save below both
                    // read it back through getAddress rather than using the parsed value.
                    OnlineRequestActivity.setAddress(activity, (OfficeLocation) (new Gson()).fromJson(data.toString(), type));
                    OnlineRequestActivity.showAddressOf(activity, OnlineRequestActivity.getAddress(activity));
                    AppPreferences.getInstance(OnlineRequestActivity.getCurrActivity(activity)).saveAboutUs(OnlineRequestActivity.getAddress(activity));
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public AboutUsCallback(OnlineRequestActivity activity) {
        this.activity = activity;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original JSONException is thrown unchanged; at the call site
        // T is inferred as RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }
}
