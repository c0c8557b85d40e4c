package app.listener;

/**
 * 将结果反馈给调用者
 *
 */
public abstract class AbstractResultListener implements ResultListener {
    /**
     * Every callback defaults to a no-op, so subclasses override only what they need but must
     * still implement onError and onDestroy.
     */
    @Override
    public void onRetry(String absolutePath, int reTryTime) {
    }

    @Override
    public void onStart(String absolutePath, int index) {
    }

    @Override
    public void onCancel(String absolutePath) {

    }

    @Override
    public void onComplete(String absolutePath) {

    }

    @Override
    public abstract void onError(String absolutePath, int errorCode);

    @Override
    public void onFinish(String absolutePath, int totalFiles) {

    }

    public abstract void onDestroy();

    /**
     * The results of a software download and install (DiagnoseSession) come in the form of the
     * download queue's own events: the download's progress as onStart, the install's progress as
     * onRetry, the install result (0 success) as onError, the download result (0 success) as onFinish.
     */
    public void onProgress(String softName, int progress) {
        onStart(softName, progress);
    }

    public void onInstallProgress(String softName, int progress) {
        onRetry(softName, progress);
    }

    public void onInstallResult(String softName, int result) {
        onError(softName, result);
    }

    public void onDownloadResult(String softName, int result) {
        onFinish(softName, result);
    }
}
