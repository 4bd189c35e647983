/*
 * Handles the reply to a token refresh started by ApiClient.sendRequest, then resumes or signs
 * out. With a reply and a saved profile it stores data.access_token in AppConfig and
 * AppPreferences and re-enqueues the held call with its original activity, host, progress flag and
 * callback; without a reply it clears the saved user and token and opens LoginRegisterActivity.
 * Either way ApiClient.loginInProgress ends false.
 */
package app.api;

import android.support.v4.app.Fragment;

import android.app.Activity;
import android.content.Intent;

import app.common.AppConfig;
import app.common.AppPreferences;
import app.model.Profile;

import com.taltadex.imasdar.activities.LoginRegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCallback implements ResultCallback {
    public final Activity activity;
    public final retrofit2.Call call;
    public final Fragment host;
    public final boolean showProgress;
    public final ResultCallback callback;

    public LoginCallback(Activity activity, retrofit2.Call call, Fragment host, boolean showProgress, ResultCallback callback) {
        this.activity = activity;
        this.call = call;
        this.host = host;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public void onFailure(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // optString gives an empty string when access_token is missing, while a missing
                // data object throws JSONException.
                String token = jsonObject.getJSONObject("data").optString("access_token");
                Profile user = AppPreferences.getInstance(this.activity).getUser();
                // With no saved profile the new token is not stored and the held call is not
                // re-enqueued, though the flag is still cleared below.
                if (user != null) {
                    AppConfig.Companion.setAccessToken(token);
                    AppPreferences.getInstance(this.activity).saveString("auth_token", token);
                    AppPreferences.getInstance(this.activity).saveUser(user);
                    // loginInProgress is cleared only after this line, so if it is still true here
                    // the call is parked and retried after five seconds rather than sent at once.
                    ApiClient.INSTANCE.enqueueLoginAware(this.call, this.activity, this.host, this.showProgress, this.callback);
                }
            } else {
                AppPreferences.getInstance(this.activity).clearUser();
                AppPreferences.getInstance(this.activity).remove("auth_token");
                Intent intent = new Intent(this.activity, LoginRegisterActivity.class);
                intent.addFlags(335577088);
                this.activity.startActivity(intent);
            }

            // Reached on both branches, and through onFailure(null) after a JSONException.
            ApiClient.loginInProgress = false;
        } catch (JSONException e) {
            // A reply that is not JSON or has no "data" object is a refused refresh as well: the
            // user is signed out and loginInProgress is cleared.
            onFailure(null);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
