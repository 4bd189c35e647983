/*
 * Leaves the splash screen. A user whom AppPreferences records as logged in goes to the home
 * screen; anyone else goes to the login/register screen. The switch uses a slide animation, and
 * the splash activity is then finished.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.HomeActivity;
import com.taltadex.imasdar.activities.LoginRegisterActivity;
import com.taltadex.imasdar.activities.SplashActivity;

import app.common.AppPreferences;

public final class SplashNavigationTask
    implements Runnable {

    public final SplashActivity activity;

    @Override
    public final void run() {
        if(AppPreferences.getInstance(SplashActivity.getActivity(activity)).isLoggedIn()) {
           HomeActivity.launch(SplashActivity.getActivity(activity), 1);
        } else {
            LoginRegisterActivity.launch(SplashActivity.getActivity(activity));
        }

        // This must follow the launch call so the slide animation applies to that transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // Finishing removes the splash screen from the back stack, so Back on the next screen does
        // not return here.
        activity.finish();
    }

    public SplashNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }
}
