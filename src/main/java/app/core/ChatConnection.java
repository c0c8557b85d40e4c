package app.core;

import android.content.Context;

import chat.db.schema.ChatDatabase;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The link between the chat manager and the chat sessions. It keeps the set of joined sessions
 * and answers count requests from the local chat store; the counts go to the listener.
 */
public class ChatConnection {
    public interface ChatConnectionListener {
        void onMessageCountChanged(int ev_id, int arg);

        void onSessionCountChanged(int ev_id, int arg);
    }

    public final Context context;
    public final Set<String> sessions = new LinkedHashSet<>();
    public ChatConnectionListener listener;

    public ChatConnection(Context context) {
        this.context = context;
    }

    public void setListener(ChatConnectionListener listener) {
        this.listener = listener;
    }

    public void joinSession(String chatId) {
        if (sessions.add(chatId) && listener != null) {
            listener.onSessionCountChanged(40025, sessions.size());
        }
    }

    public void leaveSession(String chatId) {
        if (sessions.remove(chatId) && listener != null) {
            listener.onSessionCountChanged(40026, sessions.size());
        }
    }

    /**
     * Reports the current unread count for the given sync type.
     */
    public void sync(int type) {
        if (listener != null) {
            listener.onMessageCountChanged(type, ChatDatabase.getInstance(context).getUnreadCount());
        }
    }

    /**
     * Asks for a chat's info; the answer is whatever the chat store holds, reported as a sync.
     */
    public void requestInfo(String chatId) {
        if (listener != null && ChatDatabase.getInstance(context).getHistory(chatId) != null) {
            listener.onMessageCountChanged(40028, ChatDatabase.getInstance(context).getUnreadCount());
        }
    }
}
