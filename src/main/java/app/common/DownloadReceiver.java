/*
 * Waits for a DownloadManager completion broadcast while a progress dialog is showing, then
 * unregisters itself, closes the dialog and, when the download succeeded, passes the downloaded
 * APK file to ApkUpdater.installApk as a FileProvider content URI.
 */
package app.common;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // When the dialog is already gone the broadcast is ignored and the receiver stays
        // registered.
        if(!this.progressDialog.isShowing()) {
            return;
        } else {
            context.unregisterReceiver((BroadcastReceiver)this);
            this.progressDialog.dismiss();
            long id = intent.getLongExtra("extra_download_id", -1L);
            Cursor cursor = this.downloadManager.query((new DownloadManager.Query()).setFilterById(new long[]{id}));
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                // 8 is DownloadManager.STATUS_SUCCESSFUL; any other status, or an empty cursor,
                // closes the cursor without installing.
                if (status == 8) {
                    ApkUpdater.installApk(context, FileProvider.getUriForFile(context, "com.taltadex.imasdar.provider", this.apkFile));
                }
            }

            cursor.close();
        }
    }

    public DownloadReceiver(ProgressDialog progressDialog, DownloadManager downloadManager, File apkFile) {
        this.progressDialog = progressDialog;
        this.downloadManager = downloadManager;
        this.apkFile = apkFile;
    }

    public final ProgressDialog progressDialog;
    public final DownloadManager downloadManager;
    public final File apkFile;
}
