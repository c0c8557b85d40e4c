package core.common.pro.config;

/**
 * The settings of the chat that may follow a diagnosis. prepare() is called before the chat room
 * with the partner of a remote-controlled session opens, so that room is marked as the follow-up
 * of that session.
 */
public class ChatConfig {
    /** Whether the next chat room opened follows a remote-controlled diagnosis. */
    public static boolean remoteSessionChat = false;

    public static void prepare() {
        remoteSessionChat = true;
    }
}
