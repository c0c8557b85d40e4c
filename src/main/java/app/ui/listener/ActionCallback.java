/*
 * Receives user actions: menu, refresh, update, cancel, navigate, pause.
 */
package app.ui.listener;

public interface ActionCallback {
    void onMenu();
    void onRefresh();
    void onUpdate();
    void onCancel();
    void onNavigate(int state);
    void onPause();
}
