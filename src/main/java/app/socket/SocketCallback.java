package app.socket;

/**
 * Listener of a report socket connection (ConnectionManager): text received from the server, the
 * text to send for a message type, and connection status changes (0 and 4 connected, 1 and 2
 * failed, others as the connection defines).
 */
public interface SocketCallback {
    void onReceive(String message);

    String getSendMessage(int type);

    void onStatusChanged(int status, Object data);
}
