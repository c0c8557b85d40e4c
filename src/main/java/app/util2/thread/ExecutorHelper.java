package app.util2.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.log.Logger;
import app.report2.ActionTracker;

/**
 * The shared background executor for report saving, uploads and database writes: tasks run one
 * after another on a few worker threads, off the UI thread.
 */
public class ExecutorHelper {

    private static final ExecutorHelper INSTANCE = new ExecutorHelper();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ExecutorHelper getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    /**
     * Reports, in the background, an event of type {@code state} for the serial number (the
     * diagnosis screens send 4 when a licence download failed).
     */
    public void report(final int state, final String serialNo) {
        execute(new Runnable() {
            @Override
            public void run() {
                Logger.info("ExecutorHelper", "state " + state + " for " + serialNo);
                ActionTracker.getInstance().onEvent(serialNo, "state_" + state);
            }
        });
    }
}
