package com.taltadex.imasdar.common;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

/**
 * Opens a document outside the app: a viewer for its type when one is installed, otherwise the
 * download manager fetches it into the Downloads folder.
 */
public final class FileOpener {

    public static void open(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, type);
        if (view.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(view);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
