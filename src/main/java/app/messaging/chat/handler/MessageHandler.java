package app.messaging.chat.handler;

public class MessageHandler {
}
