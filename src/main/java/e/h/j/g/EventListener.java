/*
 * Receiver of the hub's events, with the sender, key and values.
 */
package e.h.j.g;

public interface EventListener {
    void onEvent(Object sender, int key, Object... values);
}
