package app.core.chat.session;

import android.content.Context;

import app.core.ChatManager;
import chat.db.schema.ChatDatabase;

/** The chat sessions with other users: removing one drops its chat entry and leaves its session. */
public class ChatSessionManager {
    private static ChatSessionManager instance;
    private final Context context;

    private ChatSessionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChatSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatSessionManager(context);
        }
        return instance;
    }

    public void removeSession(String chatId) {
        ChatDatabase.getInstance(context).deleteChatItem(chatId);
        ChatManager.getInstance(context).leaveSession(chatId);
    }
}
