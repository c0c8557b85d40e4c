package lib.core.app.feature.device;

import android.os.Build;

/**
 * Facts about the tablet the app runs on.
 */
public class DeviceInfo {

    /** A KOB2 tablet (its model name says so); its small screen shows web pages zoomed out. */
    public static boolean isKob2Device() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("KOB2");
    }
}
