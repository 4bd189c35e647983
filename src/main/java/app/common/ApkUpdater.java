package app.common;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The app's self-update: downloads a new APK with the DownloadManager while a progress dialog is
 * shown, and hands the finished file to the package installer (DownloadReceiver links the two).
 */
public final class ApkUpdater {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private ApkUpdater() {
    }

    /**
     * Queues apkPath (a full URL, or a path relative to the base URL) for download into the
     * public Download folder. The context shows the dialog, so it must be an activity.
     */
    public static void downloadApk(Context context, String apkPath) {
        String url = apkPath.startsWith("http://") || apkPath.startsWith("https://")
                ? apkPath : AppConfig.getBaseUrl() + apkPath;
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "update.apk";
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        if (apkFile.exists()) {
            apkFile.delete();
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(APK_MIME_TYPE);
        request.setTitle(name);
        request.setDestinationUri(Uri.fromFile(apkFile));
        downloadManager.enqueue(request);

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();

        context.registerReceiver(new DownloadReceiver(progressDialog, downloadManager, apkFile),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Opens the package installer's view of the APK behind uri (a FileProvider content uri).
     */
    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
