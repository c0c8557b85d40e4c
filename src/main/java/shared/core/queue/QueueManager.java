package shared.core.queue;

/**
 * Orders the work items the diagnose screen queues.
 */
public class QueueManager {
}
