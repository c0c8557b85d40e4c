package app.lib.pro.ui.ecology.workorder.listener;

/**
 * Hears the state of the current work order's search; 1 means its check data was refreshed.
 */
public interface SearchStatusListener {
    void onStatusChanged(int eventCode);
}
