package app.core.pro.ui.remote.web;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.web.WebRemoteClient;

/**
 * Runs a web remote session on the diagnose screen: as host (start) this device is diagnosed and
 * sends its pages to the web technician; as technician (startTechnician) it drives the other
 * device. Data from the web side reaches the screen's handler as message 12309 (a page) or 12310
 * (a command: type and hex bytes).
 */
public class WebRemoteHandler {
    public static final int MSG_DATA = 12309;
    public static final int MSG_COMMAND = 12310;

    private final WebRemoteCallback callback;
    private final Handler handler;
    private boolean host;
    private boolean running;

    public WebRemoteHandler(WebRemoteCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void start() {
        host = true;
        running = true;
    }

    public void startTechnician() {
        host = false;
        running = true;
    }

    public void stop() {
        running = false;
        WebRemoteClient.getInstance().attach(null);
    }

    public boolean isHost() {
        return host;
    }

    public boolean isRunning() {
        return running;
    }

    /** A page from the web side. */
    public void onData(String data) {
        if (running && handler != null) {
            handler.obtainMessage(MSG_DATA, data).sendToTarget();
        }
    }

    /** A command from the web side, for the diagnose service. */
    public void onCommand(int type, String hexCmd) {
        if (!running || handler == null) {
            return;
        }
        try {
            handler.obtainMessage(MSG_COMMAND, new JSONObject().put("type", type).put("cmd", hexCmd)).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The other side did not answer within the wait. */
    public void onTimeout(long sessionId) {
        running = false;
        callback.onWaitTimeout(sessionId);
    }
}
