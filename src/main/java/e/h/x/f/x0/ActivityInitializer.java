package e.h.x.f.x0;

import android.app.Activity;
import android.view.WindowManager;

import app.core.common.prefs.PreferenceHelper;

/**
 * Set-up of the diagnosis screens before their content exists: the screen stays on while the
 * stored keep-screen-on switch is set.
 */
public class ActivityInitializer {
    public static void init(Activity activity) {
        if (PreferenceHelper.getInstance(activity).getBoolean("keep_screen_on", false)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
