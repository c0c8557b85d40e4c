/*
 * Mutable holder for the device's four local-network address settings. Each one starts as an empty
 * string rather than null, so a config that was never filled in still returns non-null values.
 */
package app.core.link.util;

/**
 * Address settings the service asks the device to take on its local network.
 */
public class NetworkConfig {
    private String ip = "";
    private String gateway = "";
    private String subnetMask = "";
    private String dns = "";

    public String getIp() {
        return ip;
    }

    /**
     * Setters store the value as given, so passing null replaces the empty default.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }
}
