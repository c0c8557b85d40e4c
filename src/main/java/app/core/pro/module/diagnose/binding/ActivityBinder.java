package app.core.pro.module.diagnose.binding;

public class ActivityBinder {
}
