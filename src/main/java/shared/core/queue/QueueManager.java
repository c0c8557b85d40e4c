package shared.core.queue;

public class QueueManager {
}
