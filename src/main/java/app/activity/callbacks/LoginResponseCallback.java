/*
 * Reads the login reply's "data" object and opens the OTP screen with mode 1. It passes the
 * last-digits hint, the digit count, the user id and the hash token.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.LoginActivity;
import com.taltadex.imasdar.activities.OTPActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResultCallback;

public final class LoginResponseCallback implements ResultCallback {
   public final LoginActivity activity;

   public LoginResponseCallback(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(String response) {
      try {
         if(response != null) {
            // getJSONObject throws when "data" is missing or is not an object. That JSONException
            // leaves through the rethrow below, so no OTP screen opens.
            JSONObject data = (new JSONObject(response)).getJSONObject("data");
            if(data != null) {
               String lastDigits = data.optString("last4Digits");
               // optInt gives 0 for a missing count, and optString gives an empty string for a
               // missing text field. Those defaults go to the OTP screen as they are.
               int totalDigits = data.optInt("totalDigits");
               String userId = data.optString("id");
               String hashToken = data.optString("hash_token");
               OTPActivity.start(LoginActivity.getActivityContext(this.activity), lastDigits, totalDigits, userId, hashToken, 1);
            }
         }
      } catch(JSONException e) {
         throw rethrow(e);
      }

   }

   // Rethrows the checked exception unchanged, as the callback interface declares none.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
