package app.core.listener;

public interface ChatListener {
    /**
     * A chat count changed: ev_id tells which (messages, sessions, contacts), arg is the value.
     */
    void onCountChanged(int ev_id, int arg);
}
