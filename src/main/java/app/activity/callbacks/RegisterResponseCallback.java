package app.activity.callbacks;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.Profile;
import com.taltadex.imasdar.activities.OTPActivity;

import com.taltadex.imasdar.activities.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the OTP screen for sign-up from a registration reply; the user is signed in once the code is verified.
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
                    // As for sign-in: absent fields become "" or 0 through the opt getters.
                    OTPActivity.start(RegisterActivity.getActivity(activity), jsonObject.optString("last4Digits"),
                            jsonObject.optInt("totalDigits"), userId, token, 1);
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
