package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 SSL error handler: the page with a bad certificate is cancelled. */
public interface SslErrorHandler {
    void cancel();
}
