package lib.core.app.util;

import app.log.Logger;

/**
 * Records the user actions the diagnosis screens report (scan, report, clear, calibration
 * functions) in the app log.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Logger.info("EventTracker", event);
    }
}
