package message.model;

public class ChatMessage {
}
