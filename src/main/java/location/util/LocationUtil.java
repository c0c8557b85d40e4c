package location.util;

import android.content.Context;
import android.location.LocationManager;

/** Location checks. */
public class LocationUtil {
    /** Whether the GPS location provider is switched on (Wi-Fi printer discovery needs it). */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
