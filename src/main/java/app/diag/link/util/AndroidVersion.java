package app.diag.link.util;

import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Platform checks of the Wi-Fi link to the device: the target SDK, the second Wi-Fi station (wlan1)
 * that a DoIP link runs on, and the per-interface traffic counters.
 */
public class AndroidVersion {
    /** Android 12 (S): a second Wi-Fi station is requested through the app's own network request. */
    public static boolean isTargetSdkAtLeastS(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31;
    }

    /** Whether this device has a second Wi-Fi interface, wlan1. */
    public static boolean isWlan1Device() {
        try {
            return NetworkInterface.getByName("wlan1") != null;
        } catch (SocketException e) {
            return false;
        }
    }

    /** DoIP runs on the second Wi-Fi station, so only devices with wlan1 support it. */
    public static boolean supportsDoip() {
        return isWlan1Device();
    }

    /** TrafficStats' per-interface counters (getTxPackets(String) and the like) are public from API 33. */
    public static boolean isNewApi() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
