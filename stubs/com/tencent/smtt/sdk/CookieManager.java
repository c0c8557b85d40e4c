package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 cookie manager: the platform's android.webkit.CookieManager. */
public class CookieManager {
    public static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.view, accept);
    }
}
