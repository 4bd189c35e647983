/*
 * Answers a dialog button by opening the system Wi-Fi or data-roaming settings screen for a
 * result, chosen by mode. The request goes through the fragment when one was given, so that
 * fragment's own onActivityResult receives requestCode; otherwise the activity starts it. The
 * index of the clicked button is ignored.
 */
package unnamed;

import android.support.v4.app.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class NetworkSettingsDialogListener implements DialogInterface.OnClickListener {
    public final Object activity;
    /**
     * Either null or a support Fragment; when it is null, activity must be an Activity or the cast
     * fails.
     */
    public final Object fragment;
    // 0 opens the data roaming settings, 1 the Wi-Fi settings
    public final int mode;
    public final int requestCode;

    public NetworkSettingsDialogListener(int mode, int requestCode, Object fragment, Object activity) {
        this.mode = mode;
        this.requestCode = requestCode;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                // Modes other than 0 and 1 throw a NullPointerException.
                throw null;
            }
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            Fragment fragment = (Fragment) this.fragment;
            if (fragment == null) {
                ((Activity) this.activity).startActivityForResult(intent, this.requestCode);
            } else {
                fragment.startActivityForResult(intent, this.requestCode);
            }
            return;
        }
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        Fragment fragment = (Fragment) this.fragment;
        if (fragment == null) {
            ((Activity) this.activity).startActivityForResult(intent, this.requestCode);
        } else {
            fragment.startActivityForResult(intent, this.requestCode);
        }
    }
}
