package base.common.event.bus;

import e.h.j.g.EventListener;

/**
 * An observer of actions posted on an ActionBus channel; each event arrives as onAction.
 */
public interface ActionObserver extends EventListener {
    void onAction(Object sender, int actionId, Object... args);

    @Override
    default void onEvent(Object sender, int key, Object... values) {
        onAction(sender, key, values);
    }
}
