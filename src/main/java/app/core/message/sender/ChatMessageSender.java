package app.core.message.sender;

public class ChatMessageSender {
}
