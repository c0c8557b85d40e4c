package com.renvenix.diagnostic.online.web;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title and loading progress in the hosting screen.
 */
public class DiagnosticOnlineWebChromeClient extends WebChromeClient {
    private final Activity activity;

    public DiagnosticOnlineWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
    }
}
