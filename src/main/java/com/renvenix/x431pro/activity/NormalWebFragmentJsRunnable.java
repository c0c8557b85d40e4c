package com.renvenix.x431pro.activity;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/** Runs a "javascript:" statement in the page's web view and hands the result to the callback, if any. */
public class NormalWebFragmentJsRunnable implements Runnable {
    public final NormalWebFragment fragment;
    public final WebView webView;
    public final String jsStatement;
    public final ValueCallback<String> resultCallback;

    public NormalWebFragmentJsRunnable(NormalWebFragment fragment, WebView webView, String jsStatement,
                                       ValueCallback<String> resultCallback) {
        this.fragment = fragment;
        this.webView = webView;
        this.jsStatement = jsStatement;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        webView.evaluateJavascript(jsStatement, resultCallback);
    }
}
