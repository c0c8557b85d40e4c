package app.wifi.multista;

import java.util.List;

/**
 * A Wi-Fi controller that links to the diagnostic device's access point, beside (or instead of) the
 * station the system uses: enabling Wi-Fi, requesting the device's network, static addresses and the
 * routing rules that send the device's subnet over that interface.
 */
public interface WifiConcurrencyApi {
    /** A device seen by a controller that lists them. */
    class DeviceInfo {
        public String name;
        public String address;
    }

    /** Whether the device's network can be linked beside the system's own Wi-Fi. */
    boolean supportsConcurrency();

    boolean isEnabled();

    /** Switches Wi-Fi on or off; true once the switch took effect. */
    boolean setWifiEnabled(boolean enabled);

    /** Whether sockets must be bound to the device's network. */
    boolean isBindable();

    WifiConnection.ConnectInfoHolder getConnectInfo(String name);

    String getHostName();

    String getInterfaceName();

    boolean requestNetwork(String ssid, String password);

    boolean disconnect();

    List<DeviceInfo> getDeviceList(boolean refresh);

    boolean setIpRuleDefault();

    boolean setStaticIpDefault();

    boolean setStaticIpConfig(String address, String gateway, String prefixLength, String dns);

    boolean setIpRule(String destination, String gateway);

    boolean setStaticIp(String address);

    boolean deleteIpRule();

    /**
     * The supplicant's signal poll of the interface, as KEY=VALUE lines (RSSI, LINKSPEED, FREQUENCY); null
     * from a controller that has no supplicant access, whose signal is then read from WifiInfo.
     */
    default String getSignalPoll() {
        return null;
    }
}
