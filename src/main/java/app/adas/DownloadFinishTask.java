/*
 * Runs after the listener's delay and repeats dispatchProductResult with the arguments that
 * DownloadListener2 saved, exit code CODE_SUCCESS and message "download finish".
 */
package app.adas;

public class DownloadFinishTask implements Runnable {
    final DownloadListener2 listener;

    public DownloadFinishTask(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.dispatchProductResult(listener.sn, listener.softPackageId, listener.autoDownload, listener.funType,
                AdasManager.CODE_SUCCESS, "download finish", listener.callback);
    }
}
