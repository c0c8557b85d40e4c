package lib.core.task.timer;

public class HeartbeatTimer {
}
