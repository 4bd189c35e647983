/*
 * Receives the result of a Firebase instance-id request on the register screen. When a token
 * arrives, it is kept both on the activity and in AppPreferences under the key from AppConfig. A
 * failed task, a null result or a null token leaves both untouched.
 */
package app.activity.callbacks;

import android.content.Context;

import app.common.AppConfig;
import app.common.AppPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.taltadex.imasdar.activities.RegisterActivity;

public final class RegisterTokenListener
    implements OnCompleteListener<InstanceIdResult> {

    public final RegisterActivity activity;

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        String token =  null;
        // getResult is read only after isSuccessful, because on a failed task it throws instead of
        // returning a value.
        if(task.isSuccessful()){

            InstanceIdResult result = task.getResult();
            token = result!=null? result.getToken():null;
            // A successful task can still give a null result or token; both cases skip the two
            // stores below.
            if(token!=null)
            {
                RegisterActivity.setFcmToken(activity, token);
                Context appContext = activity.getApplicationContext();
                AppPreferences prefs = AppPreferences.getInstance(appContext);
                String key = AppConfig.getFcmTokenKey();

                prefs.saveString(key, token);

            }
        }
        else{
            task.getException();
        }

    }

    public RegisterTokenListener(RegisterActivity activity) {
        this.activity = activity;
    }
}
