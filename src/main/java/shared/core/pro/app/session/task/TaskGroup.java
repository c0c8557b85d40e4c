package shared.core.pro.app.session.task;

/**
 * The background tasks of one diagnose session.
 */
public class TaskGroup {
}
