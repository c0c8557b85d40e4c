/*
 * Keeps one process-wide list of Handlers without duplicates and sends each dispatch to every one
 * of them as its own Message. The copy-on-write list lets register or unregister run during a
 * dispatch without disturbing the loop in progress.
 */
package app.core.diag.handler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handlers that want the diagnose session's messages; dispatch hands each message to all of them.
 */
public class HandlerRegistry {
    private static HandlerRegistry instance;
    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public static synchronized HandlerRegistry getInstance() {
        if (instance == null) {
            instance = new HandlerRegistry();
        }
        return instance;
    }

    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    public void dispatch(int what, Object obj) {
        for (Handler handler : handlers) {
            // Each handler needs a fresh Message, because one Message can be queued for only one
            // target.
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }
}
