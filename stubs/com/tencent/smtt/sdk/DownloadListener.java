package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 download listener: told when a link leads to a file to download. */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
