/*
 * Callback for a new width and height of a shared window.
 */
package e.h;

public interface SizeChangeListener {
    void onSizeChange(int width, int height);
}
