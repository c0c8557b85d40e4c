package app.core.pro.ui.diagnose.listener;

/**
 * Follows a software download that the remote side runs for this device.
 */
public interface DiagnoseDataListener {
    void onDownloadStart();

    void onDownloadFinished();

    void onDownloadFailed();

    void onDownloadProgress(int progress);

    void onDownloadConfirmed();

    void onDownloadCanceled();
}
