package app.core.listener;

/**
 * Hears the chat counts that ChatManager passes on. Listeners name the call in two ways: some take the
 * count as onCountChanged, the chat pages as onMessageCountChanged (the event id and its values); each
 * overrides one, and the first hands on to the second.
 */
public interface ChatListener {
    /**
     * A chat count changed: ev_id tells which (messages, sessions, contacts), arg is the value.
     */
    default void onCountChanged(int ev_id, int arg) {
        onMessageCountChanged(ev_id, arg);
    }

    default void onMessageCountChanged(int ev_id, int... args) {
    }
}
