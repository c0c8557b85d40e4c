package app.diagnose.task;

public class AsyncRequestTask {
}
