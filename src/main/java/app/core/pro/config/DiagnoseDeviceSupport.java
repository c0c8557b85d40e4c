/*
 * Holds static device-type flags and reads one stored setting. The boolean fields are public and
 * mutable, so whatever assigns them decides what the getters report, and each reads false until it
 * is set. isDiagDisabled instead reads the stored preference on each call and returns false when
 * the setting was never saved.
 */
package app.core.pro.config;

import android.content.Context;

public class DiagnoseDeviceSupport {
    public static boolean chinaDevice;
    public static boolean connectedDevice;
    public static boolean domesticDevice;
    public static boolean europeDevice;
    public static boolean focusDevice;
    public static boolean pro3Device;

    public static boolean isChinaDevice() {
        return chinaDevice;
    }

    public static boolean isConnectedDevice() {
        return connectedDevice;
    }

    /** Whether diagnosis is switched off on this device (the "diag_disabled" setting). */
    public static boolean isDiagDisabled(Context context) {
        return app.core.common.prefs.PreferenceHelper.getInstance(context).getBoolean("diag_disabled", false);
    }

    public static boolean isDomesticDevice() {
        return domesticDevice;
    }

    public static boolean isEuropeDevice() {
        return europeDevice;
    }

    public static boolean isFocusDevice() {
        return focusDevice;
    }

    public static boolean isPro3Device() {
        return pro3Device;
    }
}
