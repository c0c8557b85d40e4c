package app.log;

import android.util.Log;

import java.util.Map;

/**
 * The app's log: every call goes to android.util.Log. Debug, info and verbose output is written
 * only while logging is enabled (GDApplication turns it on from the "debug" property); warnings
 * and errors are always written. Static calls take a tag; a Logger made for a class (see
 * LoggerFactory) logs under that class's name.
 */
public class Logger {

    /** Tag of the static calls that give none. */
    public static final String DEFAULT_TAG = "X431";

    private static volatile boolean enabled = false;

    private final String name;

    public Logger(String name) {
        this.name = name == null ? DEFAULT_TAG : shorten(name);
    }

    /** Log tags stay readable: a class name keeps its simple part. */
    private static String shorten(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : name;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isDebug() {
        return enabled;
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    // ---- tagged static calls ----

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Map<?, ?> values) {
        d(tag, String.valueOf(values));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** An exception caught under tag, with its stack. */
    public static void debug(String tag, Exception e) {
        if (enabled) {
            Log.d(tag, String.valueOf(e), e);
        }
    }

    /** The message is the given parts put together, e.g. debug(tag, "code=", code, " msg=", msg). */
    public static void debug(String tag, String msg, Object... parts) {
        debug(tag, msg + join(parts));
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg, Object... parts) {
        info(tag, msg + join(parts));
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void trace(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void log(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    /** A line worth keeping (a file deleted, a report made): written at info level. */
    public static void record(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Object... parts) {
        error(tag, msg + join(parts));
    }

    public static void error(Throwable t) {
        Log.e(DEFAULT_TAG, String.valueOf(t.getMessage()), t);
    }

    public static void e(Throwable t) {
        error(t);
    }

    // ---- calls on a Logger made for a class ----

    public boolean isDebugEnabled() {
        return enabled;
    }

    public boolean isInfoEnabled() {
        return enabled;
    }

    public boolean isWarnEnabled() {
        return true;
    }

    public void debug(String msg, Throwable t) {
        if (enabled) {
            Log.d(name, String.valueOf(msg), t);
        }
    }

    public void info(String msg, Throwable t) {
        if (enabled) {
            Log.i(name, String.valueOf(msg), t);
        }
    }

    public void warn(String msg, Throwable t) {
        Log.w(name, String.valueOf(msg), t);
    }

    public void error(String msg, Throwable t) {
        Log.e(name, String.valueOf(msg), t);
    }

    public void logWarn(String msg) {
        Log.w(name, String.valueOf(msg));
    }

    public void logError(String msg) {
        Log.e(name, String.valueOf(msg));
    }

    public void logError(String msg, Throwable t) {
        error(msg, t);
    }

    public void logException(String msg, Throwable t) {
        error(msg, t);
    }
}
