package im.chat;

public class ChatTypes {
}
