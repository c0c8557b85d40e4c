package app.config;

import android.content.Context;

import app.util2.NetworkUtils;

/**
 * Whether a network is up, for the ad screens.
 */
public class NetworkChecker {
    public static Boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
