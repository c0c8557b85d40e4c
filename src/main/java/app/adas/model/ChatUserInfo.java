package app.adas.model;

public class ChatUserInfo {
}
