/*
 * Passes a single int index to the registered listener per call.
 */
package app.ui.listener;

public interface IndexCallback {
    void onIndex(int index);
}
