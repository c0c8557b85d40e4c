package app.core.location.gps;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's location settings, where the user turns GPS on or off. */
public class GpsSettings {
    public static void open(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
