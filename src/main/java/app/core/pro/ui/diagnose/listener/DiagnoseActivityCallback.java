package app.core.pro.ui.diagnose.listener;

import e.h.x.a.w.b.ActivityResultListener;

/**
 * What the diagnose screen offers the device link, the dialogs and the service side: connect
 * results, the voltage and key views, the listeners they register and the UI messages they post.
 */
public interface DiagnoseActivityCallback {
    void onDeviceConnectResult(int state);

    void refreshVoltageView();

    boolean isNewFrame();

    void clearKeyCallback();

    void setStateListener(DiagnoseStateListener stateListener);

    void setSpeechListener(ActivityResultListener listener);

    void sendUIMessage(String type, String uiType, String title, String message, int what);

    void onStatusChanged(int state, String title, String message);
}
