/*
 * Supplies a Wi-Fi object whose every query and action does nothing: each method returns false or
 * null, and reset and release have empty bodies, so callers always see Wi-Fi as unavailable.
 */
package app.wifi.stub;

import android.content.Context;
import android.net.wifi.WifiInfo;

import java.net.Socket;

/**
 * wifi桩，空实现
 */
public class WifiStub {

    public WifiInfo getConnectionInfo() {
        return null;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean connectToNetwork(String ssid, String key, Context context, boolean tip) {
        return false;
    }

    /**
     * Reports every socket as invalid, whatever is passed in.
     */
    public boolean isSocketValid(Socket s) {
        return false;
    }

    public void reset() {

    }

    public boolean requestNetwork(String ssid, String key, Context context, boolean dhcp) {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean bindSocket(Socket socket) {
        return false;
    }

    public WifiInfo getWifiInfo() {
        return null;
    }

    public void release() {

    }
}
