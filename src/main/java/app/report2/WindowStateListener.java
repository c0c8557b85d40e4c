/*
 * One callback reporting whether the window is now in multi-window mode.
 */
package app.report2;

public interface WindowStateListener {
    void onWindowStateChanged(boolean multiWindow);
}
