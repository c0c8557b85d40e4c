package app.core.pro.module.diagnose.binding;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen that the diagnose pages are shown in, so helpers without a context of their
 * own can reach it; attach(activity, true) also keeps it when a later screen attaches without.
 */
public class ActivityBinder {
    private static ActivityBinder instance;
    private WeakReference<Activity> activity = new WeakReference<Activity>(null);
    private boolean pinned;

    public static synchronized ActivityBinder getInstance() {
        if (instance == null) {
            instance = new ActivityBinder();
        }
        return instance;
    }

    public void attach(Activity activity, boolean pin) {
        if (pinned && !pin && this.activity.get() != null) {
            return;
        }
        this.activity = new WeakReference<Activity>(activity);
        this.pinned = pin;
    }

    public Activity getActivity() {
        return activity.get();
    }
}
