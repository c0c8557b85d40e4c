package app.core.event;

/**
 * The event bus channel for app-wide events such as tile edits (4117) and video calls.
 */
public class BusEvents {
}
