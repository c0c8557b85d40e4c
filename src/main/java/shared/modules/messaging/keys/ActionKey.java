package shared.modules.messaging.keys;

/**
 * The event channel of app actions (such as 146, reload the car list, and 2456, refresh the home
 * page): screens register on the event bus under this class for the action keys they handle.
 */
public final class ActionKey {
    private ActionKey() {
    }
}
