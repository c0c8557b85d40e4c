/*
 * Keeps one shared WifiHelper and adds a connect-by-password step that saves the network's key and
 * then switches to it. On Android 10 (Q) and later it returns false without touching any
 * configuration.
 */
package app.wifi.manager;

import android.content.Context;
import android.os.Build;

import app.sdk.core.util.DebugLog;

public class SingletonWifiHelper extends WifiHelper {
    public static SingletonWifiHelper instance;

    public SingletonWifiHelper(Context context) {
        super(context);
    }

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static SingletonWifiHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SingletonWifiHelper.class) {
                if (instance == null) {
                    instance = new SingletonWifiHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean connectWithPassword(String ssid, String password) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }

        int networkId = addOrUpdateNetwork(ssid, password);
        if (DebugLog.enabled) {
            DebugLog.log(logTag, "networkId=" + networkId);
        }

        // -1 means adding or updating the network failed, so enableNetwork is not tried.
        return -1 == networkId ? false : enableNetwork(networkId);
    }
}
