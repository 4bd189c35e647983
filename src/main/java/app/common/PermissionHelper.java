/*
 * Checks the camera and external storage write permissions at runtime and asks for both together
 * when either is missing.
 */
package app.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionHelper {
    // Requests camera and storage access when missing; returns false if a request was made.
    @TargetApi(value = 16)
    public static final boolean ensurePermissions(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean granted = true;
        // Below API 23 (M) permissions are granted at install time, so no check runs and true is
        // returned.
        if (sdkInt >= Build.VERSION_CODES.M && (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
            // The context must be an Activity for this cast; the answer arrives later in that
            // activity's onRequestPermissionsResult with request code 103, so false means pending,
            // not denied.
            android.support.v4.app.ActivityCompat.requestPermissions((Activity) context,
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 103);
            granted = false;
        }
        return granted;
    }

}
