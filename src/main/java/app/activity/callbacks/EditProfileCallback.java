/*
 * Handles the server reply to a profile edit. When the reply's "data" holds an object, it stores
 * the returned email and hash token in the user session and opens the OTP screen in mode 2.
 * Otherwise it copies the typed name into the stored user, saves that user and shows the reply's
 * message.
 */
package app.activity.callbacks;

import android.widget.EditText;

import com.taltadex.imasdar.activities.EditProfileActivity;
import com.taltadex.imasdar.activities.OTPActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ViewIds;
import app.model.Profile;
import app.common.AppPreferences;
import app.common.UserSession;
import app.api.ResultCallback;
import unnamed.MessageUtils;

public final class EditProfileCallback implements ResultCallback {
   public final EditProfileActivity activity;

   public EditProfileCallback(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(String response) {
      try {
         if(response != null) {
            Profile user = AppPreferences.getInstance(EditProfileActivity.getActivityContext(this.activity)).getUser();
            JSONObject json = new JSONObject(response);
            String data = json.getString("data");
            String message = json.optString("message");
            // getString throws for a missing "data" key. A JSON null reads back as the text
            // "null", so it takes the name-only branch below.
            if(data != null && !"null".equals(data)) {
               json = json.getJSONObject("data");
               if(json != null) {
                  String email = json.optString("email");
                  String token = json.optString("hash_token");
                  // optString turns missing email or token fields into empty strings, and those
                  // are stored as they are.
                  UserSession.Companion.setEmail(email);
                  UserSession.Companion.setToken(token);
                  // The change takes effect once the code sent to the new email is verified.
                  OTPActivity.start(EditProfileActivity.getActivityContext(this.activity), json.optString("last4Digits"),
                          json.optInt("totalDigits"), json.optString("id"), token, 2);
               }
            } else {
               if(user != null) {
                  EditText nameField = (EditText)this.activity.findCachedView(ViewIds.etName);
                  String name = nameField.getText().toString();
                  user.name = name;
               }

               AppPreferences preferences = AppPreferences.getInstance(EditProfileActivity.getActivityContext(this.activity));
               // With no stored user this throws NullPointerException instead of saving, and the
               // name is copied only when a user exists.
               if(user == null) {
                  throw new NullPointerException();
               }

               preferences.saveUser(user);
               MessageUtils.INSTANCE.showMessage(EditProfileActivity.getActivityContext(this.activity), message, false);
            }
         }
      } catch(JSONException e) {
         // A reply that is not JSON, lacks "data", or has a non-object "data" value reaches the
         // caller as the original JSONException, unchecked.
         throw rethrow(e);
      }

   }

   // Rethrows the checked exception unchanged, as the callback interface declares none.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
