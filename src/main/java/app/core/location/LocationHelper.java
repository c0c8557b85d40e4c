package app.core.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import app.diag.location.model.LocationInfo;
import lib.core.location.LocationOptions;

import java.util.List;

/**
 * The device's position for the screens that need one: the newest fix any location provider
 * holds, with its place names (province, city, district, street) from the platform geocoder where
 * one answers.
 */
public class LocationHelper {
    private static LocationHelper instance;

    /**
     * Hears one position request. Callers name its two calls in three ways; each overrides its pair, and
     * the helper makes all of them.
     */
    public interface LocationCallback {
        default void onSuccess(LocationInfo info) {
        }

        default void onFailure() {
        }

        default void onLocationChanged(LocationInfo info) {
        }

        default void onLocationFailed() {
        }

        default void onResult(LocationInfo info) {
        }

        default void onFailed() {
        }
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /** The newest position any provider still holds, or null (none, or no permission). */
    public LocationInfo getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest == null ? null : toInfo(context, newest);
    }

    /**
     * Asks the first enabled provider (network, else GPS) for one position, delivered on the calling
     * thread's looper (else the main one); the callback fails at once when no provider is on or allowed.
     */
    public void requestLocation(final Context context, final LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (manager != null) {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        if (provider == null) {
            fail(callback);
            return;
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        try {
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationInfo info = toInfo(context, location);
                    callback.onSuccess(info);
                    callback.onLocationChanged(info);
                    callback.onResult(info);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    fail(callback);
                }
            }, looper);
        } catch (SecurityException | IllegalArgumentException e) {
            fail(callback);
        }
    }

    /**
     * As requestLocation; where the options allow opening the system settings (location is off), their
     * prompt is shown first and its button opens the location settings.
     */
    public void requestLocation(final Context context, LocationOptions options, LocationCallback callback) {
        if (options != null && options.isEnableSystemSettings() && !isLocationOn(context)) {
            new AlertDialog.Builder(context).setTitle(options.getTitle()).setMessage(options.getMessage())
                    .setCancelable(options.isCancelable())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
        requestLocation(context, callback);
    }

    private static boolean isLocationOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    private static void fail(LocationCallback callback) {
        callback.onFailure();
        callback.onLocationFailed();
        callback.onFailed();
    }

    private static LocationInfo toInfo(Context context, Location location) {
        LocationInfo info = new LocationInfo();
        info.setLat(location.getLatitude());
        info.setLon(location.getLongitude());
        info.setLocationType(location.getProvider());
        info.locationTime = location.getTime();
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                info.setCountry(address.getCountryName());
                info.setProvince(address.getAdminArea());
                info.setCity(address.getLocality());
                info.setDistrict(address.getSubLocality());
                info.setStreet(address.getThoroughfare());
                info.setStreetNumber(address.getSubThoroughfare());
                info.setLocationAddress(address.getAddressLine(0));
            }
        } catch (Exception e) {
            // no geocoder here: the position alone
        }
        return info;
    }
}
