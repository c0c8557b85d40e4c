package com.renvenix.diagnostic.online.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dos.request.DosHttpRequest;
import app.http.HttpFacade;
import app.response.codes.DiagnosticOnlineUtil;

import java.util.Map;

/**
 * Keeps DiagnosticOnline links in the web view: a link to a trusted host is signed and loaded with
 * the DiagnosticOnline request headers; a trusted page's link to an untrusted host opens outside the
 * web view, away from its bridge; other links load as they are.
 */
public class DiagnosticOnlineWebViewClient extends WebViewClient {
    private final DiagnosticOnlineJavascriptInterface javascriptInterface;
    private final Activity activity;
    private final DosHttpRequest dosHttpRequest;

    public DiagnosticOnlineWebViewClient(DiagnosticOnlineJavascriptInterface javascriptInterface, Activity activity,
                                         DosHttpRequest dosHttpRequest) {
        this.javascriptInterface = javascriptInterface;
        this.activity = activity;
        this.dosHttpRequest = dosHttpRequest;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String currentUrl = view.getUrl();
        String currentHost = currentUrl == null ? null : Uri.parse(currentUrl).getHost();
        String trustHosts = DiagnosticOnlineUtil.getTrustHosts();
        if (currentHost != null && HttpFacade.isHostInList(trustHosts, currentHost)
                && (host == null || !HttpFacade.isHostInList(trustHosts, host))) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app can open the link
            }
            return true;
        }
        String signedUrl = DiagnosticOnlineUtil.attachSignInfo(view.getUrl(), url, dosHttpRequest);
        Map<String, String> headers = DiagnosticOnlineUtil.createRequestHeaderMap(signedUrl, null, true, true, true);
        view.loadUrl(signedUrl, headers);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view.getTitle() != null && !activity.isFinishing()) {
            activity.setTitle(view.getTitle());
        }
    }
}
