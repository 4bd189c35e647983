/*
 * Receives the result of a Firebase instance-ID request for the OTP screen. When a token comes
 * back, it is recorded twice: on the activity through OTPActivity.setFcmToken, and in
 * AppPreferences under the key from AppConfig.getDeviceTokenKey().
 */
package app.activity.callbacks;

import android.content.Context;

import app.common.AppConfig;
import app.common.AppPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import com.taltadex.imasdar.activities.OTPActivity;

public final class TokenCompleteListener implements OnCompleteListener<InstanceIdResult> {
    public final OTPActivity activity;

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        // An unsuccessful task only has getException() called, and nothing is stored.
        if (!task.isSuccessful()) {
            task.getException();
            return;
        }
        InstanceIdResult auth = task.getResult();
        String otp;
        // getResult can give null, and a null result is treated the same as a null token.
        if (auth != null) {
            otp = auth.getToken();
        } else {
            otp = null;
        }

        // A null result or null string never reaches storage.
        if (otp == null) {
            return;
        }

        OTPActivity.setFcmToken(this.activity, otp);
        Context context = this.activity.getApplicationContext();
        // Preferences are reached through the application context rather than the activity itself.
        AppPreferences.getInstance(context).saveString(AppConfig.getDeviceTokenKey(), otp);
    }

    public TokenCompleteListener(OTPActivity activity) {
        this.activity = activity;
    }
}
