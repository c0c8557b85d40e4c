package e.h.j.f;

/**
 * The event channel that screens register on for app-wide events.
 */
public class EventChannel {
}
