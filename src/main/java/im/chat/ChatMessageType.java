package im.chat;

public class ChatMessageType {
}
