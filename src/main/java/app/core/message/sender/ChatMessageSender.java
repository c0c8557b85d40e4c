package app.core.message.sender;

import android.text.TextUtils;

import im.chat.ChatMessageType;
import message.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands chat messages to the chat connection.
 *
 * Stand-in: the chat (IM) server is outside code that is not rebuilt here. A sent message is
 * checked, stamped and put in the outbox, in the order sent, where the chat connection takes
 * them from; it stays "sending" until that connection reports it.
 */
public class ChatMessageSender {
    /** Messages waiting for the chat connection, oldest first. */
    public static final List<ChatMessage> outbox = new ArrayList<>();

    /**
     * Queues the message for its room. A message without a room is marked failed and not queued;
     * one without a time gets the current server time.
     *
     * @return whether it was queued
     */
    public boolean send(ChatMessage message) {
        if (message == null) {
            return false;
        }
        if (TextUtils.isEmpty(message.getRoomId())) {
            message.setSendStatus(ChatMessage.SendStatus.fail.name());
            return false;
        }
        if (message.getTime() <= 0) {
            message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
        }
        message.setSendStatus(ChatMessage.SendStatus.sending.name());
        synchronized (outbox) {
            outbox.add(message);
        }
        return true;
    }

    /** The same as {@link #send}. */
    public boolean sendMessage(ChatMessage message) {
        return send(message);
    }
}
