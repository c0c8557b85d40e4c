package app.activity.guard;

import java.util.HashSet;
import java.util.Set;

/**
 * Which long jobs (network requests, downloads) are under way, by job id. A runner marks a job
 * with begin when it starts and post when it has finished; screens ask before they start work
 * that must not overlap it (for example a soft list load while the update list 10000 or the
 * ADAS list 600017 is still loading).
 */
public final class ActivityGuard {
    private static final Set<Integer> RUNNING = new HashSet<>();

    private ActivityGuard() {
    }

    public static synchronized void begin(int jobId) {
        RUNNING.add(jobId);
    }

    /** Job jobId has finished (or was given up). */
    public static synchronized void post(int jobId) {
        RUNNING.remove(jobId);
    }

    public static synchronized boolean isRunning(int jobId) {
        return RUNNING.contains(jobId);
    }

    public static boolean isBlocked(int jobId) {
        return isRunning(jobId);
    }

    public static boolean isActive(int jobId) {
        return isRunning(jobId);
    }

    public static boolean isStateActive(int jobId) {
        return isRunning(jobId);
    }

    public static boolean checkAccess(int jobId) {
        return isRunning(jobId);
    }
}
