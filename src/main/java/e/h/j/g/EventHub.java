/*
 * Keeps one hub per channel class and, in each hub, the event keys every listener registered for.
 * send delivers an event only to the listeners whose key array contains its key.
 */
package e.h.j.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One hub per channel class: listeners register for event keys and receive the events sent with
 * those keys.
 */
public class EventHub {
    private static final Map<Class<?>, EventHub> hubs = new HashMap<>();
    /**
     * Keyed by listener, so registering the same listener again replaces its keys instead of
     * adding to them.
     */
    private final Map<EventListener, int[]> listeners = new HashMap<>();

    public static synchronized EventHub get(Class<?> channel) {
        EventHub hub = hubs.get(channel);
        if (hub == null) {
            hub = new EventHub();
            hubs.put(channel, hub);
        }
        return hub;
    }

    public synchronized void register(EventListener listener, int[] keys) {
        listeners.put(listener, keys);
    }

    public synchronized void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Targets are collected under the lock and called outside it, so a listener may register or
     * unregister during onEvent; the break delivers once even when a key is listed twice; delivery
     * order follows the HashMap.
     */
    public void send(Object sender, int key, Object... values) {
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EventListener, int[]> entry : listeners.entrySet()) {
                for (int k : entry.getValue()) {
                    if (k == key) {
                        targets.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (EventListener target : targets) {
            target.onEvent(sender, key, values);
        }
    }
}
