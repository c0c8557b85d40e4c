package app.util2;

import android.content.Context;
import android.text.TextUtils;

/**
 * Display names of the vehicle makes whose software id is not a make name.
 */
public class CarNameUtils {
    /** Great Wall special software ("CHANGCHENGZY") and its new energy one ("CHANGCHENGNRJZY"). */
    public static String convertCarName(String vehicleUid, String mark, Context context) {
        if ("CHANGCHENGZY".equalsIgnoreCase(vehicleUid)) {
            return "GREAT WALL";
        }
        if ("CHANGCHENGNRJZY".equalsIgnoreCase(vehicleUid)) {
            return "GREAT WALL NEW ENERGY";
        }
        return TextUtils.isEmpty(mark) ? "" : mark.trim();
    }
}
