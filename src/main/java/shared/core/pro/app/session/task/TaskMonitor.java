package shared.core.pro.app.session.task;

public class TaskMonitor {
}
