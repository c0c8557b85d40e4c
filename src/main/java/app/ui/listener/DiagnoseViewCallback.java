package app.ui.listener;

import android.app.Fragment;
import android.webkit.WebView;

import app.adas.model.CarDiagInfo;
import app.adas.model.ChatUserInfo;
import app.core.remote.CyOrderInfo;
import app.core.pro.ui.diagnose.listener.DiagnoseStateListener;
import e.h.x.a.w.b.ActivityResultListener;

import java.util.ArrayList;

/**
 * Mixes queries (getStatus, isBusy, isReady, getDiagnoseInfo, getVersionInfo) with event callbacks and
 * setters that register other listeners. An implementation must provide all of them.
 */
public interface DiagnoseViewCallback {

    void onSessionUpdate(String newVersion, String forceVersion, String title, String notes, int type);

    void onDialogResult(int choice, String path, String language);

    int onWebAction(String jsLoadFunction, WebView webView);

    void onListAction(String postContext, ArrayList<String> actionTypes, int type);

    void onTitleUpdate(String path,String language);

    void setMessageCallback(MessageCallback messageCallback);

    void onCommandResult(String commandId,String text,int sequence);

    int getStatus();

    ChatUserInfo getUpdateInfo();

    void setDisplay(CarDiagInfo carDiagInfo);

    CarDiagInfo getDiagnoseInfo();

    void onBytesReceived(int code, byte[] data);

    boolean isBusy();

    /** Menu choices go to the diagnosis as command codes (0xB000/0xC000 + index) instead of feedback texts. */
    boolean isCommandMode();

    void showFragment(Fragment fragment, String name, boolean sess);

    /**
     * Both addDataCallback and setDataCallback take a DiagnoseDataCallback. Whether they differ is
     * up to each implementation.
     */
    void addDataCallback(DiagnoseDataCallback callback);

    void onSelect(int index);

    void setDiagnoseCallback(DiagnoseCallback callBack);

    /** The page that gets the screen's activity results (null: none). */
    void setResultListener(ActivityResultListener listener);

    /** The page told of the diagnosis state (null: none). */
    void setStateListener(DiagnoseStateListener stateListener);

    void onRawData(String sessionId, byte[] data);

    void onStepChanged(int nextStep);

    void onToggle(boolean on, int flag);

    void onStart();

    void onStop();

    void onDownloadProgress(String text, String name, int position, int total);

    void setDataCallback(DiagnoseDataCallback diagDataCallback);

    void setKeyCallback(KeyEventCallback keyEventCallback);

    void setTextCallback(TextCallback textCallback);

    CyOrderInfo getVersionInfo();

    boolean isReady();

    /** A diagnose page is on screen and takes the keys: the wait for it is over. */
    void onFragmentReady();

    /** A diagnose page's view is gone: it takes no more keys. */
    void onFragmentViewDestroyed();

    /** Sends command id (such as "82", the pins picked for a scan) with binary data to the diagnosis. */
    void sendCommand(String commandId, byte[] data);

}
