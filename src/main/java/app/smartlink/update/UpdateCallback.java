package app.smartlink.update;

/**
 * The course of a connector update that UpdateManager drives: the progress (0 to 100), the texts
 * to show, the wait for the connector to come back after its restart, and the end.
 */
public interface UpdateCallback {
    void onProgress(int progress);

    void onResultMessage(String message);

    void onWaitMessage(String message);

    /** The connector restarted: the screen reconnects to it. */
    void onReconnect();

    void onSuccess();

    void onFail();
}
