package app.activity.callbacks;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.Profile;

import com.taltadex.imasdar.activities.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the auth token and a Profile from a registration reply.
 */
public final class RegisterResponseCallback
    implements ResultCallback {

    public final RegisterActivity activity;

    public RegisterResponseCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseData) {
        try {
            if(responseData!= null)
            {
                JSONObject jsonObject = null;
                // getJSONObject throws JSONException when "data" is missing or not an object, and
                // that exception is rethrown below.
                jsonObject = new JSONObject(responseData).getJSONObject("data");
                if (jsonObject != null) {
                    String userId = jsonObject.optString("id");
                    String token = jsonObject.optString("hash_token");
                    Profile user = new Profile();
                    user.setName(token);
                    // The token is saved before the profile. Both take "hash_token", which becomes
                    // an empty string when absent.
                    AppPreferences.getInstance(RegisterActivity.getActivity(activity)).saveAuthToken(token);
                    AppPreferences.getInstance(RegisterActivity.getActivity(activity)).saveUser(user);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
