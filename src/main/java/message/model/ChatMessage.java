package message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat message: the room it belongs to, who sent it and when, its type (an int that tells
 * text, verification, remote-diagnosis and call messages apart), its text, and extra key/value
 * data that the receiving side reads by key.
 */
public class ChatMessage {
    /** Where the message is on its way out. */
    public enum SendStatus {
        init, sending, success, fail
    }

    /** Whether the message has been read on this side. */
    public enum ReadStatus {
        unread, read
    }

    public String roomId;
    public String chatType;
    public String from;
    public String senderName;
    public String sendStatus = SendStatus.init.name();
    public String readStatus = ReadStatus.unread.name();
    public long time;
    public int type;
    public int status;
    public String title;
    public String text;
    public JSONObject extra = new JSONObject();

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /** The sender's display name; the same as {@link #setSenderName}. */
    public void setNickName(String nickName) {
        setSenderName(nickName);
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The state that a message of the given type carries (for a friend verification, 0 asks);
     * the same as {@link #setStatus}: the message type itself is set by {@link ChatRoom#createMessage}.
     */
    public void setMessageType(int status) {
        setStatus(status);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The message text; the same as {@link #setText}. */
    public void setContent(String content) {
        setText(content);
    }

    public JSONObject getExtra() {
        return extra;
    }

    /** Replaces the extra data; null leaves none. */
    public void setExtra(JSONObject extra) {
        this.extra = extra == null ? new JSONObject() : extra;
    }

    /** The same as {@link #setExtra}. */
    public void setExtraJson(JSONObject extra) {
        setExtra(extra);
    }

    /** Adds one key/value pair to the extra data, replacing an earlier value of that key. */
    public void putExtra(String key, String value) {
        try {
            extra.put(key, value);
        } catch (JSONException e) {
            // only a null key fails, and such a pair has nothing to be read by
            e.printStackTrace();
        }
    }
}
