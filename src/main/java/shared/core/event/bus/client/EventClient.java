package shared.core.event.bus.client;

/**
 * The diagnose screen's end of the app event bus.
 */
public class EventClient {
}
