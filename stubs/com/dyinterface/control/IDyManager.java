package com.dyinterface.control;

/** Stand-in for the device maker's "dyinterface" system service (only on its tablets): sets the address of
 * the second Wi-Fi interface and its routing. No such service exists here: getSystemService("dyinterface")
 * gives null. */
public interface IDyManager {
    void configWlan1Ip(String address, String gateway, String prefixLength);

    /** kind "route" or "rule", with its ip-command arguments. */
    void configIp(String kind, String arguments);
}
