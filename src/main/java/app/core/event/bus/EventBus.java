package app.core.event.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import e.h.j.g.EventListener;

/**
 * The app's event channels. Each channel is named by a class (ActionKey for the screens' actions,
 * BusEvents for app-wide events); a listener registers for some integer keys of a channel and gets
 * onEvent(channel, key, values) for each key posted there, on the posting thread.
 */
public class EventBus {

    private static final Map<Class<?>, EventBus> CHANNELS = new HashMap<>();

    private final Class<?> channel;
    private final Map<EventListener, int[]> listeners = new LinkedHashMap<>();

    private EventBus(Class<?> channel) {
        this.channel = channel;
    }

    /** The channel named by the class; the same instance for every call. */
    public static EventBus get(Class<?> channel) {
        synchronized (CHANNELS) {
            EventBus bus = CHANNELS.get(channel);
            if (bus == null) {
                bus = new EventBus(channel);
                CHANNELS.put(channel, bus);
            }
            return bus;
        }
    }

    public static EventBus getInstance(Class<?> channel) {
        return get(channel);
    }

    public static EventBus of(Class<?> channel) {
        return get(channel);
    }

    public static EventBus forType(Class<?> channel) {
        return get(channel);
    }

    public static EventBus forEvent(Class<?> channel) {
        return get(channel);
    }

    public static EventBus getBus(Class<?> channel) {
        return get(channel);
    }

    public static EventBus getSubscriber(Class<?> channel) {
        return get(channel);
    }

    /** Registers the listener for these keys; a second call replaces its keys. */
    public synchronized void register(EventListener listener, int... keys) {
        if (listener != null) {
            listeners.put(listener, keys == null ? new int[0] : keys.clone());
        }
    }

    public void subscribe(EventListener listener, int... keys) {
        register(listener, keys);
    }

    public synchronized void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void unsubscribe(EventListener listener) {
        unregister(listener);
    }

    /** Hands the key and values to every listener registered for the key. */
    public void post(int key, Object... values) {
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EventListener, int[]> e : listeners.entrySet()) {
                for (int k : e.getValue()) {
                    if (k == key) {
                        targets.add(e.getKey());
                        break;
                    }
                }
            }
        }
        for (EventListener l : targets) {
            l.onEvent(channel, key, values);
        }
    }

    public void send(int key, Object... values) {
        post(key, values);
    }
}
