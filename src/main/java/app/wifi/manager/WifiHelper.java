/*
 * Wraps WifiManager calls for checking, saving and switching Wi-Fi networks, each returning false,
 * -1 or null when no WifiManager was obtained. Saved networks are matched by their quoted SSID, so
 * names pass through quoteSsid before lookup and before storing. addOrUpdateNetwork finds or
 * builds a configuration and hands it to addNetwork or updateNetwork, which return the network id.
 * enableNetwork then disconnects the current network, enables the new one and reconnects. Below
 * Android 8 (O) each change is also persisted with saveConfiguration, and a failed save counts as
 * failure.
 */
package app.wifi.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.sdk.core.util.DebugLog;

import java.util.List;

public class WifiHelper {

    public static String logTag = "a";

    /**
     * Static, so each new WifiHelper replaces the value for all instances.
     */
    public static ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    public WifiInfo wifiInfo;
    public NetworkInfo networkInfo;
    public Context context;

    public WifiHelper(Context context) {
        // The Wi-Fi service comes from the application context, while the connectivity service
        // comes from the given context.
        wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
        this.context = context;
        wifiInfo = null;
        networkInfo = null;
    }

    public String quoteSsid(String ssid) {
        // Returns "" for null or empty input; otherwise Home becomes "Home" with the quotes
        // included.
        if(TextUtils.isEmpty(ssid)) {
            return "";
        }
        return "\"" + ssid + "\"";
    }

    public final int addNetwork(WifiConfiguration wifiConfig) {
        int nId = -1;
        if(wifiManager != null) {
            if (DebugLog.enabled) {
                DebugLog.log(logTag, "addNetwork =" + wifiConfig);
            }
            nId = wifiManager.addNetwork(wifiConfig);
            // Below O the new network counts only if saveConfiguration also succeeds; on O and
            // later the id from addNetwork is returned as is.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && ( -1 != nId && !wifiManager.saveConfiguration())) {
                nId = -1;
            }

        }
        return nId;
    }

    /**
     * 断开当前连接的wifi网络
     */
    public boolean disconnectCurrent() {
        // With no connection info or no current network there is nothing to disconnect, so this
        // counts as success.
        boolean result = true;
        WifiInfo info = getConnectionInfo();
        if (info != null && info.getNetworkId() != -1) {
            int networkId = info.getNetworkId();
            result = disableNetwork(networkId);
        }

        return result;
    }

    public boolean disableNetwork(int netID) {
        boolean result = false;
        if(wifiManager != null) {
            // Both calls always run, even if the first fails; the result is true only if both
            // succeed.
            boolean disableNet = wifiManager.disableNetwork(netID);
            boolean disconnect = wifiManager.disconnect();
            if( disableNet && disconnect ) {
                result = true;
            }
        }
        return result;
    }

    public boolean enableNetwork(int netID) {
        boolean result = false;
        if(wifiManager != null) {
            // Every step runs in order regardless of earlier failures, and the result is true only
            // if all four succeed.
            boolean disableCurrent = disconnectCurrent();
            boolean enableNet = wifiManager.enableNetwork(netID, true);
            boolean saveNet = true;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                saveNet = wifiManager.saveConfiguration();
            }

            boolean reconnect = wifiManager.reconnect();
            if( disableCurrent && enableNet && saveNet && reconnect ) {
                result = true;
            }
        }
        return result;
    }

    public WifiConfiguration findConfiguredNetwork(String ssidWithQuotes) {
        // Callers pass the plain name, since it is quoted here: Home is compared against the SSID
        // "Home" with quotes, as saved configurations hold it.
        ssidWithQuotes = quoteSsid(ssidWithQuotes);
        List<WifiConfiguration> savedNet = getConfiguredNetworks();
        if(savedNet != null) {
            for (WifiConfiguration conf : savedNet) {
                if (conf.SSID.equals(ssidWithQuotes)) {
                    return conf;
                }
            }
        }
        return null;
    }

    public final List<WifiConfiguration> getConfiguredNetworks() {
        if(wifiManager != null) {
            return wifiManager.getConfiguredNetworks();
        }
        return null;
    }

    public WifiInfo getConnectionInfo() {
        if(wifiManager != null) {
            return wifiManager.getConnectionInfo();
        }
        return null;
    }

    public boolean isWifiConnected() {
        WifiInfo info = getConnectionInfo();

        if (DebugLog.enabled) {
            DebugLog.log(logTag, " WifiInfo ConnectionInfo " + info);
        }

        // A zero IP address means none has been assigned, so the link counts as not connected even
        // while Wi-Fi is on.
        return null != wifiManager
                && WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()
                && null != info
                && 0 != info.getIpAddress();
    }

    public boolean isConnectedToSsid(String ssid) {
        boolean isConnected = false;
        WifiInfo wifiInfo = null;

        // The connection info is read a second time here for the SSID check.
        if (isWifiConnected()
                && null != (wifiInfo = getConnectionInfo())) {
            final String currentSsid = wifiInfo.getSSID();
            // getSSID returns the name in quotes, so the name is compared both as given and
            // quoted. "Home" does not match "Home5G".
            isConnected = !TextUtils.isEmpty(currentSsid)
                    && (currentSsid.equals(ssid) || currentSsid.equals(quoteSsid(ssid)));
        }

        return isConnected;
    }

    public boolean isWifiEnabled() {
        boolean result = false;
        if(wifiManager != null) {
            result = wifiManager.isWifiEnabled();
        }
        return result;
    }
    public int addOrUpdateNetwork(String ssid, String password) {

        // A null or empty SSID or password returns -1 without touching saved networks.
        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password)) {
            WifiConfiguration configuredNetwork = this.findConfiguredNetwork(ssid);
            if (configuredNetwork == null) {
                // No saved entry matches, so a new one is built with both SSID and key quoted:
                // Home with pw gives SSID "Home" and key "pw", each including the quotes.
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = this.quoteSsid(ssid);
                config.preSharedKey = "\"" + password + "\"";
                config.allowedProtocols.set(1);
                config.allowedKeyManagement.set(1);
                config.status = 2;
                config.allowedGroupCiphers.set(2);
                config.allowedGroupCiphers.set(3);
                config.allowedPairwiseCiphers.set(1);
                config.allowedPairwiseCiphers.set(2);
                config.allowedProtocols.set(1);
                config.allowedProtocols.set(0);
                config.allowedGroupCiphers.set(3);
                config.allowedPairwiseCiphers.set(2);
                return this.addNetwork(config);
            } else {
                // An existing entry keeps its other settings; only its key is replaced before
                // saving.
                configuredNetwork.preSharedKey = '\"' + password + '\"';
                return this.updateNetwork(configuredNetwork);
            }
        } else {
            return -1;
        }
    }

    public void setWifiEnabled(boolean enabled) {
        if(wifiManager != null) {
            // The manager's result is dropped, so callers get no sign of whether the change
            // happened.
            wifiManager.setWifiEnabled(enabled);
        }
    }

    public final int updateNetwork(final WifiConfiguration wifiConfig) {
        int nId = -1;
        if(wifiManager != null) {
            if (DebugLog.enabled) {
                DebugLog.log(this.logTag, "updateNetwork =" + wifiConfig);
            }

            nId = wifiManager.updateNetwork(wifiConfig);
            // Below O the update must also be saved; any failure returns -1 instead of the id.
            if(-1 != nId
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        || wifiManager.saveConfiguration())) {
                return nId;
            }

        }
        return -1;
    }
}
