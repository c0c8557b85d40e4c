package com.diag.pro.utils.task;

/**
 * Whether background tasks may run in this process.
 */
public class TaskHelper {
    public static volatile boolean enabled;

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
