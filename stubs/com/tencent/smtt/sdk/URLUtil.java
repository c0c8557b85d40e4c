package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 URLUtil: the platform's android.webkit.URLUtil. */
public class URLUtil {
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
