package app.util2;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Screen-level helpers shared by the activities: the window set-up every screen gets, the
 * activity created last, and whether an activity can still show a window.
 */
public class ActivityUtils {

    /** the activity created last; weak so it does not outlive its screen */
    public static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    /** Keeps the screen on while the app's screens show (a diagnosis must not be cut by sleep). */
    public static void initScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Records the activity as the current one and gives it the common window set-up. */
    public static void attach(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
        initScreen(activity);
    }

    /** Whether the activity is still alive, so a dialog can be shown on it. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
