package app.util2;

import android.util.Log;

/**
 * Diagnosis log: every entry goes to the platform log under its tag. debug and log are verbose
 * detail, info and record are events worth keeping (record marks data handed to a server), and
 * write is the trace channel that callers use when trace logging is switched on.
 */
public class DiagLog {

    public static void debug(String tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tagOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void record(String tag, String msg) {
        Log.i(tagOf(tag), "[record] " + msg);
    }

    public static void write(String tag, String msg) {
        Log.w(tagOf(tag), "[trace] " + msg);
    }

    /** Callers pass "" as tag at times; the platform log needs a non-empty one. */
    static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? "DiagLog" : tag;
    }
}
