/*
 * One lazily created instance holds the private "vin_plates" preferences file, opened through the
 * application context so that no screen is kept alive.
 */
package app.feature.plate.store;

import android.content.Context;
import android.content.SharedPreferences;

/** The licence plate last used for each VIN, kept in the app's preferences. */
public class PlateStore {
    private static PlateStore instance;
    private final SharedPreferences prefs;

    private PlateStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vin_plates", Context.MODE_PRIVATE);
    }

    public static synchronized PlateStore getInstance(Context context) {
        if (instance == null) {
            instance = new PlateStore(context);
        }
        return instance;
    }

    public void savePlate(String vin, String plate) {
        // VINs are upper-cased with the root locale, so "wdb1" and "WDB1" share one entry and a
        // later save replaces the plate; apply() writes in the background.
        prefs.edit().putString(vin.toUpperCase(java.util.Locale.ROOT), plate).apply();
    }

}
