package diag.ui.systop;

import android.os.Looper;
import android.os.Message;

import android.os.Handler;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

/**
 * The state machine of a remote diagnose session, on the main thread. Each state code that
 * reaches it (sendState, handleStatus, or a Message whose what is the code) is stored as the
 * current state and handed to onStateChanged, which the screen overrides; 6 and above mean the
 * session has stopped. Codes 101 and up that the screen sends as commands go to the service.
 */
public class DiagnoseController extends Handler {
    public static final int STATE_STOPPED = 6;

    protected final DiagnoseActivity activity;
    private volatile int currentState;
    private volatile boolean running;

    public DiagnoseController(DiagnoseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /** Overridden by the screen. */
    public void onStateChanged(int state) {
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        currentState = msg.what;
        onStateChanged(msg.what);
    }

    public void start(int state) {
        running = true;
        currentState = state;
    }

    public void stop() {
        running = false;
        removeCallbacksAndMessages(null);
    }

    public void stopDiagnose() {
        currentState = STATE_STOPPED;
        removeCallbacksAndMessages(null);
    }

    public void cancel() {
        stop();
    }

    public void release() {
        stop();
    }

    public void onDiagnoseExit() {
        stopDiagnose();
    }

    public void onConnectFailed() {
        sendState(STATE_STOPPED);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        currentState = state;
    }

    public void sendState(int state) {
        obtainMessage(state).sendToTarget();
    }

    public void handleStatus(int status) {
        sendState(status);
    }

    /** Sends a command code to the diagnose service for the other side (message 54, "cmd"). */
    public void sendCommandCode(int code) {
        Message message = Message.obtain(null, 54);
        android.os.Bundle data = new android.os.Bundle();
        data.putString("cmd", String.valueOf(code));
        message.setData(data);
        activity.sendServiceMessage(message);
    }
}
