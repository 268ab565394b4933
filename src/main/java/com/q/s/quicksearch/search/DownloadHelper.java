/*
 * Queues a download with the system download manager, saved in the app's external downloads folder
 * and named from the URL's last path segment.
 */
package com.q.s.quicksearch.search;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.util.UUID;

public class DownloadHelper {

    /**
     * Takes the text after the last slash, so a URL with no slash is used whole; a URL ending in a
     * slash gets a random UUID name with a .tmp suffix.
     */
    private static String tempFileName(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            return UUID.randomUUID() + ".tmp";
        }
        return fileName;
    }

    public static void enqueueDownload(Context context, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setTitle(tempFileName(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, tempFileName(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
    }
}
