/*
 * Once a logout reply arrives, clears the signed-in state from preferences: the user, every key
 * but the auth token, the service list and the about-us data. It then opens the login-or-register
 * screen and finishes the profile screen.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.LoginRegisterActivity;
import com.taltadex.imasdar.activities.MyProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppPreferences;
import app.api.ResultCallback;

public final class LogoutCallback implements ResultCallback {
   public final MyProfileActivity activity;

   public LogoutCallback(MyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(String response) {
      try {
         if(response != null) {
            (new JSONObject(response)).getString("message");
            // The "message" lookup above throws for a reply without that key, so such a reply
            // clears nothing and navigates nowhere.
            AppPreferences.getInstance(MyProfileActivity.getActivityContext(this.activity)).clearUser();
            // Every key except "auth_token" goes, so no user stays stored.
            AppPreferences.getInstance(MyProfileActivity.getActivityContext(this.activity)).clearAllKeeping("auth_token");
            AppPreferences.getInstance(MyProfileActivity.getActivityContext(this.activity)).clearServiceList();
            AppPreferences.getInstance(MyProfileActivity.getActivityContext(this.activity)).clearAboutUs();
            // The login-or-register screen starts before the profile activity finishes, so the
            // user is never left without a screen.
            LoginRegisterActivity.start(MyProfileActivity.getActivityContext(this.activity));
            MyProfileActivity.getActivityContext(this.activity).finish();
         }
      } catch(JSONException e) {
         // A reply that is not JSON, or has no "message", escapes here as the original
         // JSONException, unchecked.
         throw rethrow(e);
      }

   }

   // Rethrows the checked exception unchanged, as the callback interface declares none.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
