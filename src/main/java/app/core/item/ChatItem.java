/*
 * Data holder for one chat-list row. Its public fields are also exposed through getters and
 * setters.
 */
package app.core.item;

/**
 * One conversation of the chat list: its id, shown name, type (1 = a joined session) and unread
 * message count.
 */
public class ChatItem {
    public String chatId;
    public String name;
    public int type;
    /**
     * Unread message count. The no-argument constructor leaves this at zero and both strings null.
     */
    public int unread;

    public ChatItem() {
    }

    /**
     * Stores the four values as given, without checks, so null names or negative counts are kept.
     */
    public ChatItem(String chatId, String name, int type, int unread) {
        this.chatId = chatId;
        this.name = name;
        this.type = type;
        this.unread = unread;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
