package app.core.pro.service;

/**
 * Raised by the host of a remote diagnose when the session is stopped, so the other steps stop too.
 */
public class RemoteStopFlag {
    private static volatile boolean stopped;

    public static void setStopped(boolean value) {
        stopped = value;
    }

    public static boolean isStopped() {
        return stopped;
    }
}
