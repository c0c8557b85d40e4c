/*
 * Hands over one string message to the listener per call.
 */
package app.ui.listener;

public interface MessageCallback {
    void onMessage(String message);
}
