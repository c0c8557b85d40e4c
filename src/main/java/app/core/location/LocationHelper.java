package app.core.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

import app.diag.location.model.LocationInfo;

/**
 * The device's position for the screens that need one: the newest fix any location provider
 * holds, with its place names (province, city, district, street) from the platform geocoder where
 * one answers.
 */
public class LocationHelper {
    private static LocationHelper instance;

    /** Hears the outcome of one location request. */
    public interface LocationCallback {
        default void onLocationChanged(LocationInfo info) {
        }

        default void onLocationFailed() {
        }
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /** Answers the newest fix with its place names, or tells the callback no fix is to be had. */
    public void requestLocation(Context context, LocationCallback callback) {
        Location newest = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException | NullPointerException e) {
            newest = null;
        }
        if (newest == null) {
            callback.onLocationFailed();
            return;
        }
        LocationInfo info = new LocationInfo();
        info.setLat(newest.getLatitude());
        info.setLon(newest.getLongitude());
        info.setLocationType(newest.getProvider());
        if (Geocoder.isPresent()) {
            try {
                List<Address> places = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
                if (places != null && !places.isEmpty()) {
                    Address place = places.get(0);
                    info.setCountry(place.getCountryName());
                    info.setProvince(place.getAdminArea());
                    info.setCity(place.getLocality());
                    info.setDistrict(place.getSubLocality());
                    info.setStreet(place.getThoroughfare());
                    info.setLocationAddress(place.getAddressLine(0));
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        callback.onLocationChanged(info);
    }
}
