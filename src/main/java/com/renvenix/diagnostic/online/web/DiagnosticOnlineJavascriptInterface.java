package com.renvenix.diagnostic.online.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;

import app.dos.request.DosHttpRequest;

/**
 * What a trusted DiagnosticOnline page may call (as window.<name>): send DiagnosticOnline requests,
 * read environment values, and close its screen.
 */
public class DiagnosticOnlineJavascriptInterface {
    private final String name;
    private final Activity activity;
    private final DosHttpRequest dosHttpRequest;

    public DiagnosticOnlineJavascriptInterface(String name, Activity activity, DosHttpRequest dosHttpRequest) {
        this.name = name;
        this.activity = activity;
        this.dosHttpRequest = dosHttpRequest;
    }

    public String getName() {
        return name;
    }

    /** The request that opened the page. */
    public DosHttpRequest getDosHttpRequest() {
        return dosHttpRequest;
    }

    /** Sends DosHttpRequest text (one or a list) and answers the JSON result. */
    @JavascriptInterface
    public String send(String dosHttpRequestBufferStr) {
        return DiagnosticOnlineBusiness.send(dosHttpRequestBufferStr);
    }

    @JavascriptInterface
    public String getValueFromEnvironment(String keyName) {
        return DiagnosticOnlineBusiness.getValueFromEnvironment(keyName);
    }

    @JavascriptInterface
    public void finish() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
