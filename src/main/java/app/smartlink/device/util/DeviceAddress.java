package app.smartlink.device.util;

/**
 * An IPv4 address on the device network: the address and its prefix length (e.g. "24"; null when
 * not known). getIp and getIpAddress both give the address.
 */
public class DeviceAddress {
    private final String ip;
    private final String prefixLength;

    public DeviceAddress(String ip, String prefixLength) {
        this.ip = ip;
        this.prefixLength = prefixLength;
    }

    public String getIp() {
        return ip;
    }

    public String getIpAddress() {
        return ip;
    }

    public String getPrefixLength() {
        return prefixLength;
    }

    @Override
    public String toString() {
        return prefixLength == null ? ip : ip + "/" + prefixLength;
    }
}
