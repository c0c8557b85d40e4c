package base.common.event.bus;

import app.core.event.bus.EventBus;

/**
 * The action channels under the name the ADAS screens use: the same channels as EventBus, so an
 * action posted on either reaches the observers of both.
 */
public final class ActionBus {
    private ActionBus() {
    }

    public static EventBus get(Class<?> channel) {
        return EventBus.get(channel);
    }
}
