package com.renvenix.diagnostic.online.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the web view to the system (a browser or download app).
 */
public class DiagnosticOnlineWebViewDownloadListener implements DownloadListener {
    private final Activity activity;

    public DiagnosticOnlineWebViewDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("DiagnosticOnline", "no app for download " + url, e);
        }
    }
}
