/*
 * Keeps one shared map of download tasks keyed by package. Callers add tasks with addTask and
 * start them together with executeAll. They can also cancel the tasks or forget them. Each task
 * runs on AsyncTask's thread pool and reports through its own listener.
 */
package app.download2;

import android.content.Context;
import android.os.AsyncTask;

import app.chery.report.DownloadPackage;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理类
 */
public class DownloadManager2 {
    public static final String TAG = "HZS_" + DownloadManager2.class.getSimpleName();

    public static DownloadManager2 instance;

    public Map<DownloadPackage, DownloadTask> tasks;
    public Context context;

    public DownloadManager2(Context context) {
        this.context = context;
        this.tasks = new HashMap<>();
    }

    /**
     * Lazily creates the single instance with double-checked locking. The context of the first
     * call is kept, and later arguments are ignored.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        return instance;
    }

    public void addTask(DownloadPackage pkg, DownloadListener2 listener) {
        // Only builds the task; nothing runs until executeAll. A package equal to an existing key
        // replaces that key's task.
        tasks.put(pkg, new DownloadTask(listener, pkg, context));
    }

    public void cancelAll() {
        for (DownloadPackage param : tasks.keySet()) {
            tasks.get(param).cancelDownload();
        }
    }

    public void clearTasks() {
        // Drops the map entries without cancelling tasks that are running.
        tasks.clear();
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    @SuppressWarnings("all")
    public void executeAll() {
        for (DownloadPackage param : tasks.keySet()) {
            if (!tasks.get(param).isStarted()) {
                // Tasks run in parallel on the shared pool, and each gets its map key as the
                // task's parameter.
                tasks.get(param).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
            }
        }
    }
}
