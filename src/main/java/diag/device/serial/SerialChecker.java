package diag.device.serial;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.io.IOException;

import app.core.device.DeviceManager;
import app.smartlink.device.VersionService;
import app.smartlink.device.util.DeviceAddress;
import module.update.UpdateListener;

/**
 * Checks on a connector's serial number and on the edition, from the product configuration that
 * GDApplication mirrors into the preferences: the serial number prefixes of each connector kind,
 * and the edition switches.
 */
public class SerialChecker {
    /** The serial number of a tablet bound to no connector. */
    public static final String NO_SERIAL = "000000000000";

    /** A real connector serial (not empty, not the unbound one) on an activated device (a stored real serial). */
    public static boolean checkSerial(Context context, String serialNo) {
        String stored = PreferenceHelper.getInstance(context).getString("serialNo", "");
        return isReal(serialNo) && isReal(stored);
    }

    private static boolean isReal(String serialNo) {
        return serialNo != null && !serialNo.isEmpty() && !NO_SERIAL.equals(serialNo);
    }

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

    /**
     * Writes one command frame to the device link and waits up to timeoutMs for the next frame
     * that no gear listener takes; that frame is returned, or null when none came (while a gear
     * listener is set, the answers go to it). Without an open link, or when the write fails, it
     * throws IllegalStateException so that the caller reports the failure.
     */
    public static byte[] send(byte[] command, DeviceManager.Connection connection, int timeoutMs) {
        if (connection == null || !connection.isOpen()) {
            throw new IllegalStateException("no device link");
        }
        try {
            connection.send(command);
        } catch (IOException e) {
            throw new IllegalStateException("device link broke", e);
        }
        return connection.receive(timeoutMs);
    }

    /**
     * Drops the frames that came on the link and were not read yet, so that the next command's
     * answer is not mistaken for an older one. Throws IllegalStateException without an open link.
     */
    public static void reset(DeviceManager.Connection connection) {
        if (connection == null || !connection.isOpen()) {
            throw new IllegalStateException("no device link");
        }
        connection.frames.clear();
    }

    /** The command that asks the connector for a fresh random challenge (its answer's data). */
    public static final int CMD_QUERY_CHALLENGE = 0x2110;

    /**
     * The connector's challenge, asked over the open device link that the caller's update runs
     * on, with which a report query is signed; null when no link is open or no answer came.
     */
    public static byte[] getChallenge(UpdateListener listener) {
        byte[] answer = VersionService.request(CMD_QUERY_CHALLENGE, new byte[0], 3000);
        return answer == null || answer.length == 0 ? null : answer;
    }

    /** What the tablet knows of a connector: its serial number and the address it talks on. */
    public static class SerialInfo {
        private final String serialNo;
        private final String commIp;

        public SerialInfo(String serialNo, String commIp) {
            this.serialNo = serialNo;
            this.commIp = commIp;
        }

        public String getSerialNo() {
            return serialNo;
        }

        /** The connector's IP address on the Wi-Fi link; "" when it is not linked over a network. */
        public String getCommIp() {
            return commIp;
        }
    }

    /** The connector serialNo as linked now: its address when it is the one on the open network link. */
    public static SerialInfo getSerialInfo(Context context, String serialNo) {
        DeviceManager manager = DeviceManager.getInstance();
        DeviceAddress address = manager.getDeviceAddress();
        boolean linked = serialNo != null && serialNo.equals(manager.serialNo);
        return new SerialInfo(serialNo, linked && address != null ? address.getIp() : "");
    }
}
