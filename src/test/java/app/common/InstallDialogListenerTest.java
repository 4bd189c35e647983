/*
 * Clicks the update button of a dialog that uses InstallDialogListener, then checks the queued
 * download, the progress dialog and one registered DownloadReceiver. It then plays the system's
 * part by marking the download successful and broadcasting its completion. Last, it checks that
 * the dialog closes, the receiver is unregistered and the installer is started.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.taltadex.imasdar.AppTestCase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The update dialog's button downloads the APK and, once it is in, opens the installer. */
public class InstallDialogListenerTest extends AppTestCase {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Counts the application's registered receivers that are DownloadReceivers: one while the
     * download runs, none once it has ended.
     */
    private static long downloadReceivers() {
        return shadowOf(app()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof DownloadReceiver).count();
    }

    @Test
    public void downloadsTheApkAndOpensTheInstallerWhenTheDownloadIsComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AlertDialog.Builder(activity).setMessage("A new version is available")
                .setPositiveButton("Update", new InstallDialogListener(activity, "media/imasdar-2.apk"))
                .show().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor downloads = manager.query(new DownloadManager.Query());
        // Exactly one download is queued, found by a query with no filter.
        assertEquals(1, downloads.getCount());
        downloads.moveToFirst();
        long id = downloads.getLong(downloads.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        // The download path is taken relative to the test server's base URL.
        assertEquals(Uri.parse(server.baseUrl() + "media/imasdar-2.apk"), request.getUri());
        assertEquals(APK_TYPE, request.getMimeType());
        // The file keeps the path's last segment as its name, in the public Downloads folder.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "imasdar-2.apk");
        assertEquals(Uri.fromFile(apk), request.getDestination());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        assertEquals(1, downloadReceivers());

        // The host's part: the download finishes and the system announces it.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the id read from the download cursor, so it names the queued
        // download.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(progress.isShowing());
        assertEquals(0, downloadReceivers());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // The installer gets a content URI from the app's provider for the downloaded file, not
        // the file URI it was written to.
        assertEquals(Uri.parse("content://com.taltadex.imasdar.provider/downloads/imasdar-2.apk"), install.getData());
        // The read grant lets the installer open that content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
