package app.sdk.core.util;

import app.log.Logger;

/**
 * The debug log of the device links (Bluetooth, Wi-Fi, sockets) and the voice service. Messages
 * go to the app log while it is switched on; callers may also test the flags themselves before
 * building a message.
 */
public class DebugLog {

    public static boolean enabled = true;
    public static boolean debugEnabled = true;

    /** Switches the whole debug log on or off (both flags). */
    public static void setEnabled(boolean on) {
        enabled = on;
        debugEnabled = on;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Logger.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Logger.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Logger.i(tag, msg);
        }
    }
}
