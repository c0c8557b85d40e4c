package app.util2.thread;

public class ExecutorHelper {
}
