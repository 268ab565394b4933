/*
 * Hands WebView download requests to DownloadHelper.enqueueDownload with the stored context and
 * only the url. The user agent, content disposition, mime type and length are dropped.
 */
package com.q.s.quicksearch.listeners;

import android.content.Context;
import android.webkit.DownloadListener;

import com.q.s.quicksearch.search.DownloadHelper;

public class DownloadStarter implements DownloadListener {

    private Context context;

    public DownloadStarter(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadHelper.enqueueDownload(context, url);
    }
}
