package shared.core.pro.app.session.task;

/**
 * Receives the results of the background tasks of a diagnose session.
 */
public class TaskHandler {
}
