package im.chat;

/**
 * Kinds of chat the message screens open.
 */
public class ChatTypes {
    public enum RoomType {
        single, group
    }
}
