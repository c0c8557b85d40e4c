/*
 * Hands one string value to the listener per call.
 */
package app.ui.listener;

public interface ValueCallback2 {
    void onValue(String value);
}
