package app.remote;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote diagnosis channel as the screens see it: commands that arrive from the remote side
 * (onRemoteCommand) go to every listener; stopping the remote session tells them "remote_stop".
 */
public class RemoteManager {
    public static final String COMMAND_STOP = "remote_stop";

    private static RemoteManager instance;
    public final CopyOnWriteArrayList<CommandListener> listeners = new CopyOnWriteArrayList<CommandListener>();
    public boolean remoting;

    public interface CommandListener {
        void onCommand(String command, Object data);
    }

    public static synchronized RemoteManager getInstance() {
        if (instance == null) {
            instance = new RemoteManager();
        }
        return instance;
    }

    public void addListener(CommandListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** A command from the remote side. */
    public void onRemoteCommand(String command, Object data) {
        remoting = true;
        for (CommandListener listener : listeners) {
            listener.onCommand(command, data);
        }
    }

    public void stopRemote() {
        remoting = false;
        for (CommandListener listener : listeners) {
            listener.onCommand(COMMAND_STOP, null);
        }
    }
}
