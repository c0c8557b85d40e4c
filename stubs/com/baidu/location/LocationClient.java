/*
 * Hands platform LocationManager fixes, as BDLocation, to every registered listener: GPS always,
 * the network provider too unless in Device_Sensors mode, each only where the device has it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu location SDK (served by no registry): fixes come from the platform LocationManager (GPS for
 * Device_Sensors, else the network provider too), every scanSpan ms, to the registered listeners. Without
 * the location permission no fix comes. */
public class LocationClient {
    public final Context context;
    public final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    public LocationClientOption option = new LocationClientOption();
    public final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            BDLocation fix = new BDLocation(type, location.getLatitude(), location.getLongitude());
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.GPS_PROVIDER);
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        for (String provider : providers) {
            try {
                if (manager.getAllProviders().contains(provider)) {
                    // A scanSpan of 0 reaches the platform as a minimum time of 0, so fixes keep
                    // coming, where the Baidu SDK locates only once for any span under 1000 ms.
                    manager.requestLocationUpdates(provider, option.scanSpan, 0, platformListener, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // no location permission: no fixes
            }
        }
    }

    public void stop() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }
}
