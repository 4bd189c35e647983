/*
 * Routes a choice from a dialog on the register screen: index 0 opens the camera, any other value
 * opens the gallery, and the dialog is closed after either branch.
 */
package app.activity.callbacks;

import android.content.DialogInterface;

import com.taltadex.imasdar.activities.RegisterActivity;

public final class RegisterDialogClickListener
    implements DialogInterface.OnClickListener {

    public final RegisterActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if(which==0)
        {
            RegisterActivity.callOpenCamera(activity);
        }else{
            RegisterActivity.callOpenGallery(activity);
        }
        dialog.dismiss();

    }

    public RegisterDialogClickListener(RegisterActivity activity) {
        this.activity = activity;
    }
}
