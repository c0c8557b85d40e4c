package app.notify;

public class SessionNotifier {
}
