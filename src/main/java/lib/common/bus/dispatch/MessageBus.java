/*
 * Keeps one listener channel per event class in a shared concurrent map, created on first request
 * through of, so every caller naming the same class gets the same Channel. Listeners register on a
 * channel, and send posts one main-looper task per listener, so delivery happens later on the main
 * thread, in registration order, and never inside send itself.
 */
package lib.common.bus.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-process message bus with one channel per event class. A message is a code with its data
 * and reaches the channel's listeners on the main thread.
 */
public final class MessageBus {
    private static final Map<Class<?>, Channel> CHANNELS = new ConcurrentHashMap<>();

    private MessageBus() {
    }

    public static Channel of(Class<?> eventClass) {
        Channel channel = CHANNELS.get(eventClass);
        if (channel == null) {
            channel = new Channel();
            // putIfAbsent settles a race: if another thread stored a channel between the get and
            // here, that channel is returned, so both callers share one.
            Channel previous = ((ConcurrentHashMap<Class<?>, Channel>) CHANNELS).putIfAbsent(eventClass, channel);
            if (previous != null) {
                channel = previous;
            }
        }
        return channel;
    }

    public interface Listener {
        void onMessage(int code, Object data);
    }

    public static final class Channel {
        private final List<Listener> listeners = new CopyOnWriteArrayList<>();
        /**
         * Looper.getMainLooper works from any thread, so a channel can be created off the main
         * thread and still deliver on it.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void register(Listener listener) {
            // A listener already present (by equals) is skipped, so registering twice does not
            // deliver each message twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void unregister(Listener listener) {
            listeners.remove(listener);
        }

        public void send(final int code, final Object data) {
            // The copy-on-write list is walked as a snapshot, so registering or unregistering
            // during a send is safe for the loop; a listener removed after its task was posted
            // still gets that message.
            for (final Listener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(code, data);
                    }
                });
            }
        }
    }
}
