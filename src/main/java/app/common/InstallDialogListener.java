/*
 * Dialog click handler that starts ApkUpdater.downloadApk with the stored context and APK path;
 * the which argument is ignored, so every button it is attached to starts the download.
 */
package app.common;

import android.content.Context;
import android.content.DialogInterface;

public final class InstallDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApkUpdater.downloadApk(this.context, this.apkPath);
    }

    public InstallDialogListener(Context context, String apkPath) {
        this.context = context;
        this.apkPath = apkPath;
    }

    public final Context context;
    public final String apkPath;
}
