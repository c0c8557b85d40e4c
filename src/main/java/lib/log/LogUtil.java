package lib.log;

import app.log.Logger;

/** Log lines of the diagnosis session, the ads and the reward screens; each goes to the app log. */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    /** Any value (a request's parameters, a response text), by its text. */
    public static void log(Object value) {
        Logger.log(TAG, String.valueOf(value));
    }

    /** "name=value" of a switch. */
    public static void logValue(String tag, String name, boolean value) {
        Logger.log(tag, name + value);
    }
}
