package app.activity.callbacks;

import android.content.Context;

import app.api.AppConfig;
import app.common.AppPreferences;

import c.d.a.a.j.c_2;
import c.d.a.a.j.g_2;
import c.d.b.d.Y;
import c.d.b.d.a_2;

import com.taltadex.imasdar.activities.OTPActivity;

/**
 * Stores the string from a successful task result in the activity and in preferences.
 */
public final class TokenCompleteListener<TResult> implements c_2<a_2> {
    public final OTPActivity activity;

    @Override
    public final void a(g_2<a_2> task) {
        // An unsuccessful task only has a() called, and nothing is stored.
        if (!task.d()) {
            task.a();
            return;
        }
        a_2 auth = task.b();
        String otp;
        if (auth != null) {
            otp = ((Y) auth).a;
        } else {
            otp = null;
        }

        // A null result or null string never reaches storage. The method ends by throwing a
        // NullPointerException.
        if (otp == null) {
            f.b.b.c_2.a();
            throw null;
        }

        OTPActivity.setOtpCode(this.activity, otp);
        Context context = this.activity.getApplicationContext();
        AppPreferences.getInstance(context).saveString(AppConfig.getDeviceTokenKey(), otp);
    }

    public TokenCompleteListener(OTPActivity activity) {
        this.activity = activity;
    }
}
