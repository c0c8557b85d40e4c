package core.base;

public class ActivityStack {
}
