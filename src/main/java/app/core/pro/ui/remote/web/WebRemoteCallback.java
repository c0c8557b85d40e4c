package app.core.pro.ui.remote.web;

/**
 * The screen a web remote session runs in: it gets the data and the commands the web technician
 * sends, and hears when a wait for the other side runs out.
 */
public interface WebRemoteCallback {
    void onWaitTimeout(long sessionId);

    void onWebRemoteData(String data);

    void sendRemoteCommand(int type, byte[] cmd);
}
