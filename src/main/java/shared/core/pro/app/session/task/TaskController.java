package shared.core.pro.app.session.task;

/**
 * Starts and stops the background tasks of a diagnose session.
 */
public class TaskController {
}
