/*
 * Handles the reply to an OTP check. With a JSON body it reads the saved Profile, sets its email
 * from UserSession, saves it back, launches HomeActivity and clears the four digit boxes. With a
 * null body it clears the four boxes and the hidden input field, then puts focus on the first box
 * so the code can be typed again.
 */
package app.activity.callbacks;

import android.widget.EditText;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppPreferences;
import app.common.UserSession;
import app.model.Profile;
import com.taltadex.imasdar.activities.HomeActivity;
import com.taltadex.imasdar.activities.OTPActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpVerifyCallback implements ResultCallback {
    public final OTPActivity activity;

    public OtpVerifyCallback(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseBody) {
        try {
            if (responseBody != null) {
                // This only checks that the body parses; a JSONException is rethrown unchecked
                // before the profile is touched.
                new JSONObject(responseBody);
                Profile profile = AppPreferences.getInstance(OTPActivity.getActivity(this.activity)).getUser();
                if (profile != null) {
                    // The email comes from UserSession, not from the reply.
                    profile.email = UserSession.Companion.getEmail();
                }
                AppPreferences instance = AppPreferences.getInstance(OTPActivity.getActivity(this.activity));
                // When no profile is saved, a NullPointerException is thrown, so nothing is saved
                // and HomeActivity is not launched.
                if (profile == null) {
                    throw new NullPointerException();
                }
                instance.saveUser(profile);
                HomeActivity.launch(OTPActivity.getCurrActivity(this.activity), 2);
                ((EditText) this.activity.getViewById(ViewIds.etOtp1)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp2)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp3)).setText("");
                ((EditText) this.activity.getViewById(ViewIds.etOtp4)).setText("");
                // The return keeps the null-body steps below from running after a successful
                // reply.
                return;
            }
            ((EditText) this.activity.getViewById(ViewIds.etOtp1)).setText("");
            ((EditText) this.activity.getViewById(ViewIds.etOtp2)).setText("");
            ((EditText) this.activity.getViewById(ViewIds.etOtp3)).setText("");
            ((EditText) this.activity.getViewById(ViewIds.etOtp4)).setText("");
            // The boxes show how many digits the hidden field holds, so it is emptied too.
            ((EditText) this.activity.getViewById(ViewIds.editTextHide)).setText("");
            ((EditText) this.activity.getViewById(ViewIds.etOtp1)).requestFocus();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
