package core.common.task.tools;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread a name: tasks given under the same name run one after another, in order.
 */
public class TaskExecutor {
    private static final Map<String, TaskExecutor> executors = new HashMap<>();
    private final ExecutorService executor;

    private TaskExecutor(final String name) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "task-" + name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized TaskExecutor getInstance(String name) {
        TaskExecutor executor = executors.get(name);
        if (executor == null) {
            executor = new TaskExecutor(name);
            executors.put(name, executor);
        }
        return executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
