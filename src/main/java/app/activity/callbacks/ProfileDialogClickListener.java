/*
 * Handles the photo-source dialog. Item 0 opens the camera, any other index opens the gallery, and
 * the dialog is dismissed in both cases.
 */
package app.activity.callbacks;

import android.content.DialogInterface;

import com.taltadex.imasdar.activities.MyProfileActivity;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
   public final MyProfileActivity activity;

   public ProfileDialogClickListener(MyProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(which == 0) {
         MyProfileActivity.launchCamera(this.activity);
      } else {
         MyProfileActivity.launchGallery(this.activity);
      }

      // Dismissal runs after either launch call has returned.
      dialog.dismiss();
   }
}
