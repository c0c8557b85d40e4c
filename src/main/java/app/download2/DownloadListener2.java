/*
 * Callback contract through which a download task reports start, percentage progress, success or
 * failure, and cancellation for one package.
 */
package app.download2;

import app.chery.report.DownloadPackage;

/**
 * 监听下载过程回调
 */

public interface DownloadListener2 {
    void onStart(DownloadPackage object);

    void onFinish(DownloadPackage object, boolean isSuccess);

    void onProgress(DownloadPackage object, int progress);

    void onCancel(DownloadPackage object);
}
