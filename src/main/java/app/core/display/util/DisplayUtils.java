package app.core.display.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * dp, sp and px conversions with the screen's density, and the size of the screen and windows.
 * The methods without a context use the running application's metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        Context app = null;
        try {
            app = android.app.ActivityThread.currentApplication();
        } catch (Throwable t) {
            // no application yet
        }
        return (app != null ? app.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** dp to px, rounded. */
    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dipToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /** dp to px, cut to whole pixels (no rounding up). */
    public static int dpToPxFixed(float dp) {
        return (int) (dp * metrics().density);
    }

    /** dp to px following the user's font size as well (sp). */
    public static int dpToPxScaled(int dp) {
        return (int) (dp * metrics().scaledDensity + 0.5f);
    }

    /** px to sp, rounded. */
    public static int pxToSp(float px) {
        return (int) (px / metrics().scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return pxToSp(context, px);
    }

    /** {width, height} of the screen in px. */
    public static int[] getScreenSize() {
        DisplayMetrics dm = metrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** {width, height} of the activity's display in px. */
    public static int[] getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return new int[]{size.x, size.y};
    }

    public static int[] getDisplaySize(Activity activity) {
        return getScreenSize(activity);
    }

    public static int getScreenWidth(Activity activity) {
        return getScreenSize(activity)[0];
    }

    public static int getDisplayWidthOf(Activity activity) {
        return getScreenSize(activity)[0];
    }

    /** Width of the activity's window (smaller than the screen in split screen). */
    public static int getWindowWidth(Activity activity) {
        android.view.View decor = activity.getWindow().getDecorView();
        return decor.getWidth() > 0 ? decor.getWidth() : getScreenSize(activity)[0];
    }
}
