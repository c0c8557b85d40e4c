package app.base.diag.common.task;

public class BaseTask {
}
