package diag.device.serial;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Checks on a connector's serial number and on the edition, from the product configuration that
 * GDApplication mirrors into the preferences: the serial number prefixes of each connector kind,
 * and the edition switches.
 */
public class SerialChecker {

    /** A SmartLink C connector (smartlinkc_support_serialno_prefix). */
    public static boolean isSmartLinkC(Context context, String serialNo) {
        return serialMatches(serialNo, prefix(context, "smartlinkc_support_serialno_prefix"));
    }

    /** A SmartBox 3.0 connector (smartbox30_support_serialno_prefix). */
    public static boolean isSmartboxSerial(Context context, String serialNo) {
        return serialMatches(serialNo, prefix(context, "smartbox30_support_serialno_prefix"));
    }

    /** A connector of the old product line (old_serialno_prefix), whose soft lists come from the older service. */
    public static boolean isOldSerial(Context context, String serialNo) {
        return serialMatches(serialNo, NetworkUtils.getProperty(context, "old_serialno_prefix"));
    }

    /** The shop edition (sold through a web shop). */
    public static boolean isShopEdition(Context context) {
        return NetworkUtils.hasProductFeature(context, "batulu") || NetworkUtils.hasProductFeature(context, "jingdong")
                || NetworkUtils.hasProductFeature(context, "caldevik");
    }

    /** The station edition (is_station_mode). */
    public static boolean isStationEdition(Context context) {
        return NetworkUtils.hasProductFeature(context, "is_station_mode");
    }

    /** The tablet can hold a second Wi-Fi link to the connector beside its own network. */
    public static boolean isDualWifiSupported(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean("is_support_dual_wifi", false);
    }

    /** The second Wi-Fi link of the newer firmware is switched on. */
    public static boolean isDualWifiEnabled(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean("is_new_dual_wifi_support", false);
    }

    private static String prefix(Context context, String key) {
        return PreferenceHelper.getInstance(context).getString(key, "");
    }

    /** Whether the serial number starts with one of the comma separated prefixes. */
    public static boolean serialMatches(String serialNo, String prefixes) {
        if (serialNo == null || serialNo.isEmpty() || prefixes == null) {
            return false;
        }
        for (String prefix : prefixes.split(",")) {
            if (!prefix.trim().isEmpty() && serialNo.startsWith(prefix.trim())) {
                return true;
            }
        }
        return false;
    }
    /**
     * The IPv4 address of the first Wi-Fi interface (wlan*) that has one, else of any other interface that
     * is up and not loopback; "" when there is none.
     */
    public static String getLocalIpAddress() {
        String other = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        if (nif.getName().startsWith("wlan")) {
                            return address.getHostAddress();
                        }
                        if (other.isEmpty()) {
                            other = address.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return other;
        }
        return other;
    }
}
