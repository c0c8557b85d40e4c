package app.ui.listener;

/**
 * Events a diagnosis session reports to its host, from finishing and errors to download requests.
 */
public interface DiagnoseCallback {
    void onFinished();
    void onErrorMessage(String msg);
    void onDownloadRequested(String ecuId, String versionId, String fileName, boolean isOnline);
    void onVehicleSelected(String brand, String series, String model);
    void onPowerChanged(boolean on);
    void onTitleChanged(String title);

    /** A print job of the page ended. */
    default void onPrintFinish() {
    }

    /** The session began an automatic vehicle search; hosts that guard it with a timeout start it here. */
    default void onAutoSearchStart() {
    }
}
