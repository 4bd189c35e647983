/*
 * Submits the registration form from the keyboard. On a key-down of Enter (66) or the D-pad centre
 * key (23), it validates the inputs and registers the user only if validation passes.
 */
package app.activity.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.taltadex.imasdar.activities.RegisterActivity;

public final class RegisterKeyListener
    implements View.OnKeyListener {

    public final RegisterActivity activity;

    @Override
    public boolean onKey(View v, int keycode, KeyEvent keyevent) {

        // Only key-down events act (action 0 is ACTION_DOWN), so the matching key-up does not
        // submit a second time.
        if(keyevent!=null&&keyevent.getAction()==0)
        {
            switch(keycode)
            {

                case 23:
                case 66:

                    // The key is consumed whether or not validation passes, so a failed check does
                    // not let Enter reach the view's default handling.
                    if(RegisterActivity.callValidateInputs(activity))
                        RegisterActivity.callRegisterUser(activity);
                    else
                        return true;
                    return true;
                default:
                    break;
            }

            return false;
        }
        else{
            return false;
        }
    }

    public RegisterKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }
}
