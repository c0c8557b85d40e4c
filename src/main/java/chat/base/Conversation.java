package chat.base;

public class Conversation {
}
