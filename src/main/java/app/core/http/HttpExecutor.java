/*
 * Holds one lazily created, process-wide pool of four fixed threads. getInstance is synchronized,
 * so concurrent first calls still share a single instance. execute queues tasks while all four
 * threads are busy.
 */
package app.core.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads that the API clients share for their requests.
 */
public class HttpExecutor {
    private static HttpExecutor instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private HttpExecutor() {
    }

    public static synchronized HttpExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
