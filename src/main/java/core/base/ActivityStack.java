package core.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first: each registers when created and leaves when
 * destroyed, so code without an activity at hand can reach the current one or close several.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The open activities, oldest first. */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /** The newest open activity of that class, or null. */
    public synchronized Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The newest open activity, or null when none is open. */
    public static Activity getCurrentActivity() {
        synchronized (INSTANCE) {
            return INSTANCE.activities.isEmpty() ? null : INSTANCE.activities.get(INSTANCE.activities.size() - 1);
        }
    }

    /** Finishes every open activity of the given classes. */
    public static void finishActivities(Class<?>... classes) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (INSTANCE) {
            for (Activity activity : INSTANCE.activities) {
                for (Class<?> cls : classes) {
                    if (activity.getClass().equals(cls)) {
                        toFinish.add(activity);
                    }
                }
            }
            INSTANCE.activities.removeAll(toFinish);
        }
        for (Activity activity : toFinish) {
            activity.finish();
        }
    }

    /**
     * Detaches the drawables of a closing screen's views from them and empties its view groups,
     * so that nothing keeps the destroyed activity alive.
     */
    public static void release(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
