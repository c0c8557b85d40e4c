/*
 * Switches a screen's window between full screen and normal by adding or clearing the full-screen
 * window flag. All the public methods funnel into apply with the same arguments, so each of them
 * does the same thing.
 */
package diag.ui.systop;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The window mode of the diagnosis screens: each screen sets on resume whether its window covers
 * the status bar (full screen) or not.
 */
public class SettingsManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void apply(Activity activity, boolean fullScreen) {
        // Without an activity or window there is nothing to change, so the call is ignored.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // The flag is set or cleared on each call rather than toggled, so calling twice with the
        // same value leaves the window as it is.
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setEnabled(Activity activity, boolean fullScreen) {
        apply(activity, fullScreen);
    }

    public void init(Activity activity, boolean fullScreen) {
        apply(activity, fullScreen);
    }

    public void setup(Activity activity, boolean fullScreen) {
        apply(activity, fullScreen);
    }

    public void update(Activity activity, boolean fullScreen) {
        apply(activity, fullScreen);
    }

    public void updateWindow(Activity activity, boolean fullScreen) {
        apply(activity, fullScreen);
    }

    public void updateWindowMode(Activity activity, boolean fullScreen) {
        apply(activity, fullScreen);
    }

    public void applyDisplaySetting(Activity activity, boolean fullScreen) {
        apply(activity, fullScreen);
    }
}
