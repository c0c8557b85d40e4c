package shared.core.queue;

public class QueueTask {
}
