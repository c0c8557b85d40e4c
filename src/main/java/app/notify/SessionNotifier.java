package app.notify;

/**
 * Tells the user about new chat session messages.
 */
public class SessionNotifier {
}
