/*
 * Stores the Firebase instance-id token in AppPreferences under AppConfig's key when the task
 * completes successfully. Unlike RegisterTokenListener, it does not keep the token on the
 * activity.
 */
package app.activity.callbacks;

import android.content.Context;

import app.common.AppConfig;
import app.common.AppPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.taltadex.imasdar.activities.SplashActivity;

public final class SplashTokenListener<TResult> implements OnCompleteListener<InstanceIdResult> {

    public final SplashActivity activity;

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        String token;
        if(task.isSuccessful()){
            InstanceIdResult result = task.getResult();
            // A successful task can still return a null result; the ternary turns that into a null
            // token, which the check below rejects.
            token = result!=null? result.getToken():null;
            Context appContext = activity.getApplicationContext();
            AppPreferences prefs = AppPreferences.getInstance(appContext);
            String key = AppConfig.getFcmTokenKey();
            // A successful task without a token saves nothing. A
            // failed task saves nothing.
            if(token==null){
                return;
            }
            prefs.saveString(key, token);
        }
        else{
            task.getException();
        }

    }

    public SplashTokenListener(SplashActivity activity) {
        this.activity = activity;
    }
}
