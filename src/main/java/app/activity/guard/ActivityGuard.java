package app.activity.guard;

public class ActivityGuard {
}
