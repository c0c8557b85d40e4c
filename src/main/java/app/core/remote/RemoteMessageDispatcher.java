/*
 * Passes each non-null message to every registered listener, in the order they were added, on the
 * caller's thread. One shared instance serves all callers.
 */
package app.core.remote;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the messages that the diagnose service relays from the remote side to whoever listens.
 */
public class RemoteMessageDispatcher {
    public interface Listener {
        void onRemoteMessage(String message);
    }

    private static RemoteMessageDispatcher instance;
    /**
     * A copy-on-write list lets listeners be added or removed during a dispatch, because each loop
     * walks a snapshot.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public static synchronized RemoteMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new RemoteMessageDispatcher();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        // A listener added twice is kept once, so it gets each message once.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(String message) {
        if (message == null) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onRemoteMessage(message);
        }
    }
}
