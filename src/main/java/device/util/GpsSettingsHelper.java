package device.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's location settings so the user can switch GPS on. */
public class GpsSettingsHelper {
    public static void openGpsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
