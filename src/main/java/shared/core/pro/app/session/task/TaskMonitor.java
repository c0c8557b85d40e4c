package shared.core.pro.app.session.task;

/**
 * Watches the background tasks of a diagnose session for timeouts.
 */
public class TaskMonitor {
}
