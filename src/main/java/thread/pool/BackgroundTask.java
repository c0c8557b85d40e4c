package thread.pool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work that must leave the main thread, queued per tag: the jobs of one tag (usually a page's
 * class name) run one after the other on that tag's own thread.
 */
public class BackgroundTask {
    private static final Map<String, BackgroundTask> TASKS = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized BackgroundTask forTag(String tag) {
        BackgroundTask task = TASKS.get(tag);
        if (task == null) {
            task = new BackgroundTask();
            TASKS.put(tag, task);
        }
        return task;
    }

    public void execute(Runnable job) {
        executor.execute(job);
    }
}
