package app.user.bean;

public class ChatHistory {
}
