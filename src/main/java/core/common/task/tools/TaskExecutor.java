package core.common.task.tools;

public class TaskExecutor {
}
