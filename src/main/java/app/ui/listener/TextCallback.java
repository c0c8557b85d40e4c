/*
 * Hands one piece of text to the listener per call.
 */
package app.ui.listener;

public interface TextCallback {
    void onText(String text);
}
