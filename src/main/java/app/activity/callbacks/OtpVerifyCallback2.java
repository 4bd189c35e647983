/*
 * Handles the response to an OTP submission inside onFailure. A non-null body is read as a
 * logged-in session: it stores the user profile, access token and favourites in AppPreferences,
 * hands the token to AppConfig, opens HomeActivity and clears the four code boxes. A null body
 * instead clears the boxes and the hidden input, then puts focus back on the first box. A missing
 * "data" object or a malformed body leaves as an unchecked JSONException.
 */
package app.activity.callbacks;

import android.widget.EditText;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Profile;

import com.google.gson.Gson;

import app.common.AppConfig;

import com.taltadex.imasdar.activities.HomeActivity;
import com.taltadex.imasdar.activities.OTPActivity;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpVerifyCallback2 implements ResultCallback {
    public final OTPActivity activity;

    public OtpVerifyCallback2(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // The profile sits two levels down, at data.data. getJSONObject throws if either
                // level is missing, and that happens before anything is saved.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject userJson = data.getJSONObject("data");
                Type userType = new SingleItemTypeToken().getType();
                // The target type comes from SingleItemTypeToken, and the parsed result is cast to
                // Profile.
                Profile userModel = (Profile) new Gson().fromJson(userJson.toString(), userType);
                AppPreferences.getInstance(OTPActivity.getCurrActivity(this.activity)).saveUser(userModel);
                // The user is read back from preferences after the save. The expiry below is set
                // on this returned instance, not on userModel.
                Profile user = AppPreferences.getInstance(OTPActivity.getCurrActivity(this.activity)).getUser();
                String accessToken = data.optString("access_token");
                // optString and optInt fall back to an empty string and 0 when the keys are
                // absent, and both fallbacks are still saved.
                int expiresIn = data.optInt("expires_in");
                if (user != null) {
                    AppConfig.Companion.setAccessToken(accessToken);
                }

                if (user != null) {
                    user.expiresIn = expiresIn;
                }

                AppPreferences.getInstance(OTPActivity.getCurrActivity(this.activity)).saveAuthToken(accessToken);
                // The user is saved a second time so that the stored profile carries the expiry
                // set above.
                AppPreferences.getInstance(OTPActivity.getCurrActivity(this.activity)).saveUser(user);
                AppPreferences.getInstance(OTPActivity.getCurrActivity(this.activity)).clearFavItems();
                // Stored favourites were cleared on the line above. They are then replaced with
                // the user's "favoriteItems" object, parsed with the type from ServiceTypeToken.
                ItemIds favItems = (ItemIds) new Gson().fromJson(userJson.getJSONObject("favoriteItems").toString(), new ServiceTypeToken().getType());
                AppPreferences.getInstance(OTPActivity.getCurrActivity(this.activity)).saveFavItems(favItems);
                HomeActivity.launch(OTPActivity.getCurrActivity(this.activity), 1);
                ((EditText) this.activity.getViewById(ViewIds.etOtp1)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp2)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp3)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp4)).setText("");
            } else {
                ((EditText) this.activity.getViewById(ViewIds.etOtp1)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp2)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp3)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp4)).setText("");
                // The boxes show how many digits the hidden field holds, so it is emptied too.
                ((EditText) this.activity.getViewById(ViewIds.editTextHide)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp1)).requestFocus();
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
