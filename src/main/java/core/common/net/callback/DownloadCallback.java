package core.common.net.callback;

/**
 * Progress of a download: its state (4 when it has finished well), the percent done, the total,
 * the file or files it concerns and the action that reports it.
 */
public interface DownloadCallback<T> {
    void onProgress(int state, int percent, int total, T fileNames, String action);
}
