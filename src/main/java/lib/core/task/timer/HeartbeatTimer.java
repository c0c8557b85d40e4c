/*
 * Runs a task at a fixed rate on a single daemon thread. start() cancels any current schedule
 * before making a new one, and stop() cancels it but keeps the thread for a later start().
 */
package lib.core.task.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs a task every period seconds on its own thread from start() until stop(); start() again restarts it. */
public class HeartbeatTimer {
    public final int periodSeconds;
    public final Runnable task;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> beat;

    public HeartbeatTimer(int periodSeconds, Runnable task) {
        this.periodSeconds = periodSeconds;
        this.task = task;
    }

    public synchronized void start() {
        // Clears the previous schedule first, so calling start() twice never leaves two beats
        // running.
        stop();
        if (executor == null) {
            // Created once and kept across stop(). Its daemon thread does not keep the process
            // alive.
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "heartbeat-timer");
                thread.setDaemon(true);
                return thread;
            });
        }
        // The first run comes one full period after start. periodSeconds must be positive, or this
        // throws IllegalArgumentException.
        beat = executor.scheduleAtFixedRate(task, periodSeconds, periodSeconds, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (beat != null) {
            // Passing false lets a run already in progress finish.
            beat.cancel(false);
            beat = null;
        }
    }

    public synchronized boolean isRunning() {
        return beat != null;
    }
}
