package app.feature.device;

import android.os.Build;

import com.diag.pro.feature.login.DeviceLoginManager;

/**
 * Tells the small dedicated device models apart by their build model name.
 */
public class DeviceModelHelper {
    public static boolean isKob2Device() {
        return DeviceLoginManager.isKob2Device();
    }

    public static boolean isToolMiniDevice() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("MINI");
    }
}
