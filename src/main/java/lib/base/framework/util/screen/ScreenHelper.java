package lib.base.framework.util.screen;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size, read once from the first screen that starts.
 */
public class ScreenHelper {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
