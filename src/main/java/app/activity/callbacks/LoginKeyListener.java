/*
 * Turns a key press on the login form into a login attempt. On Enter (66) or D-pad center (23) it
 * checks the input and, when the input is valid, calls login.
 */
package app.activity.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.taltadex.imasdar.activities.LoginActivity;

public final class LoginKeyListener implements View.OnKeyListener {
   public final LoginActivity activity;

   public LoginKeyListener(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // Only key-down (action 0) is handled, so the matching key-up does not start a second login.
      // A null event returns false.
      if(event != null && event.getAction() == 0) {
         switch(keyCode) {
         case 66:
            if(!LoginActivity.isInputValid(this.activity)) {
               // Invalid input still consumes the key, so the key is not passed on.
               return true;
            }
            break;
         case 23:
            if(!LoginActivity.isInputValid(this.activity)) {
               return true;
            }
            break;
         default:
            // Other keys return false, so the view handles them as usual.
            return false;
         }

         LoginActivity.login(this.activity);
         return true;
      } else {
         return false;
      }
   }
}
