package app.suite.control;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the control inputs of a running diagnosis (picking an item, going back) that do not come
 * from the screen's own keys to the pages that registered for them.
 */
public class ControlManager {

    public interface Listener {
        void onItemSelected(int index);

        void onBackPressed();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Picks the item at index on every registered page. */
    public void selectItem(int index) {
        for (Listener listener : listeners) {
            listener.onItemSelected(index);
        }
    }

    /** Goes back one step on every registered page. */
    public void pressBack() {
        for (Listener listener : listeners) {
            listener.onBackPressed();
        }
    }
}
