package chat.base;

/**
 * Kinds of conversation a chat room holds.
 */
public class Conversation {
    public enum Kind {
        single, group, system
    }
}
