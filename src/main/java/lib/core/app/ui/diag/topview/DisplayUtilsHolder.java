package lib.core.app.ui.diag.topview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The screen the vehicle topology is drawn on: its metrics, read when a topology screen starts,
 * and whether the screen stays on while the scan shows.
 */
public class DisplayUtilsHolder {
    private static final DisplayUtilsHolder INSTANCE = new DisplayUtilsHolder();

    private final DisplayMetrics metrics = new DisplayMetrics();

    public static DisplayUtilsHolder getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, boolean keepScreenOn) {
        if (activity == null) {
            return;
        }
        metrics.setTo(activity.getResources().getDisplayMetrics());
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public DisplayMetrics getMetrics() {
        return metrics;
    }
}
