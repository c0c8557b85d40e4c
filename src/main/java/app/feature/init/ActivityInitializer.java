package app.feature.init;

import android.app.Activity;
import android.view.Window;

/**
 * Window set-up that every screen needs before its content exists: no system title bar.
 */
public class ActivityInitializer {
    public static void initialize(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
