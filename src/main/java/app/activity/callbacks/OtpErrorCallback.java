/*
 * Turns an error response body into an on-screen message. The body is parsed as JSON, and its
 * "message" field is shown through MessageUtils.KeyboardHider on the activity returned by
 * OTPActivity.getCurrActivity.
 */
package app.activity.callbacks;

import android.app.Activity;

import app.api.ResultCallback;

import com.taltadex.imasdar.activities.OTPActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageUtils;

public final class OtpErrorCallback implements ResultCallback {
    public final OTPActivity activity;

    @Override
    public void onFailure(String response) {
        try {
            // A null body shows nothing.
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // optString gives an empty string when the key is absent, so a body without
                // "message" still reaches showMessage.
                String message = jsonObject.optString("message");
                MessageUtils messageUtils = MessageUtils.KeyboardHider;
                Activity currActivity = OTPActivity.getCurrActivity(this.activity);
                messageUtils.showMessage(currActivity, message, false);
            }
        } catch (JSONException e) {
            // Malformed JSON leaves as the original JSONException, unchecked, to whoever called
            // onFailure.
            throw sneakyThrow(e);
        }
    }

    public OtpErrorCallback(OTPActivity activity) {
        this.activity = activity;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
