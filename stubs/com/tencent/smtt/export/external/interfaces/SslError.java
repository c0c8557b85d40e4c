package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 SSL error: the platform web view's android.net.http.SslError. */
public class SslError {
    public final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }
}
