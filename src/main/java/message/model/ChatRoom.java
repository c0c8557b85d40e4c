package message.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.account.AccountHelper;
import im.chat.ChatMessageType;

/**
 * A conversation with one user (or a group): its id, the name shown for it and its kind. It is
 * handed to the chat screen under the key "ChatRoom", and builds the messages sent into it.
 */
public class ChatRoom implements Parcelable {
    public final String id;
    public final String name;
    public final ChatMessageType.Type type;

    public ChatRoom(String id, String name, ChatMessageType.Type type) {
        this.id = id;
        this.name = name;
        this.type = type == null ? ChatMessageType.Type.single : type;
    }

    /**
     * A new outgoing message of the given type for this room: from the signed-in account, stamped
     * with the server time, not yet sent and already read on this side.
     */
    public ChatMessage createMessage(int messageType) {
        ChatMessage message = new ChatMessage();
        message.setRoomId(id);
        message.setChatType(type.name());
        message.setFrom(AccountHelper.getAccount());
        message.setSendStatus(ChatMessage.SendStatus.init.name());
        message.setReadStatus(ChatMessage.ReadStatus.read.name());
        message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
        message.setType(messageType);
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type.name());
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel source) {
            return new ChatRoom(source.readString(), source.readString(),
                    ChatMessageType.Type.valueOf(source.readString()));
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };
}
