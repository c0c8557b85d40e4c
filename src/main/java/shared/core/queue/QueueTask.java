package shared.core.queue;

/**
 * A queued work item of the diagnose screen; its listener hears it finish.
 */
public class QueueTask {
    public interface Listener {
        void onTaskFinished(QueueTask task);
    }
}
