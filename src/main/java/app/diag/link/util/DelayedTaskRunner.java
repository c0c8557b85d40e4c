package app.diag.link.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs one task after a delay in seconds on its own thread; a new schedule replaces a pending one. */
public class DelayedTaskRunner {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> pending;

    public synchronized void schedule(int delaySeconds, Runnable task) {
        cancel();
        pending = executor.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }

    /** Cancels the pending task unless it already started. */
    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    public synchronized void shutdown() {
        cancel();
        executor.shutdownNow();
    }
}
