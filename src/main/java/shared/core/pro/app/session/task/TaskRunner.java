package shared.core.pro.app.session.task;

/**
 * Runs the background tasks of a diagnose session.
 */
public class TaskRunner {
}
