package app.core.pro.ui.diagnose.listener;

/**
 * Hears the state of the diagnose session change (the DiagnoseController state codes).
 */
public interface DiagnoseStateListener {
    void onStateChanged(int state);
}
