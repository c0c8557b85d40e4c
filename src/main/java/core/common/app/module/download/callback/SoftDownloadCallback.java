package core.common.app.module.download.callback;

import app.listener.AbstractResultListener;

/**
 * The results of a vehicle software download for the automatic diagnosis: the download of each
 * package (0 success, else the error code), a failed update, and the end of all downloads. A
 * download error of the transfer counts as a download result with its code.
 */
public abstract class SoftDownloadCallback extends AbstractResultListener {
    public abstract void onDownloadResult(String softId, int result);

    public void onUpdateResult(String softId, int result) {
    }

    public void onAllFinished() {
    }

    @Override
    public void onError(String absolutePath, int errorCode) {
        onDownloadResult(absolutePath, errorCode);
    }

    @Override
    public void onDestroy() {
    }
}
