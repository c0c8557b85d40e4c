package app.core.remote;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The message link between the two sides of a remote diagnosis (the technician and the device
 * side): commands with a text argument go out, and commands that arrive are handed to the
 * listener of the screen in front.
 *
 * Stand-in: the remote-diagnosis relay server is not rebuilt here. Sent commands are kept, as
 * {"cmd": ..., "data": ...} texts in the order sent, in the outbox that the relay connection
 * takes them from; without that server no command arrives, so the listeners are only kept.
 */
public class RemoteClient {
    /** Receives the commands that arrive from the other side. */
    public interface RemoteListener {
        void onReceive(String command, Object arg);
    }

    /** Told when the other side stops the remote diagnosis, with the reason code. */
    public interface OnStopListener {
        void onStop(int code);
    }

    private static RemoteClient instance;

    public final List<String> outbox = new ArrayList<>();
    public volatile boolean started;
    public RemoteListener remoteListener;

    public static synchronized RemoteClient getInstance() {
        if (instance == null) {
            instance = new RemoteClient();
        }
        return instance;
    }

    /** Opens the link; called once per process by GDApplication. */
    public void start() {
        started = true;
    }

    /** null removes the listener. */
    public void setRemoteListener(RemoteListener listener) {
        this.remoteListener = listener;
    }

    /**
     * Sends a command with its text argument to the other side.
     *
     * @return false when the link is not started or the command is empty
     */
    public boolean sendMessage(String command, String data) {
        if (!started || command == null || command.isEmpty()) {
            return false;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("cmd", command);
            message.put("data", data == null ? "" : data);
        } catch (JSONException e) {
            return false;
        }
        synchronized (outbox) {
            outbox.add(message.toString());
        }
        return true;
    }
}
