package im.chat;

/**
 * The kinds of chat and the settings that every chat message shares.
 */
public class ChatMessageType {
    /**
     * Milliseconds the chat server's clock runs ahead of this device's; message times are the local
     * time plus this offset, so both ends order them alike.
     */
    public static long sn = 0L;

    /** The class name of the service that keeps the chat connection; set before it is started. */
    public static String serviceName;

    /** A chat with one other user, or with a group. The name is what a message carries as its chat type. */
    public enum Type {
        single, group
    }
}
