package app.util2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.common.prefs.PreferenceHelper;

/**
 * The testing institution printed on a report: the repair shop's details from the print
 * information settings and the time the test started.
 */
public class FactoryInfoUtil {
    public static JSONObject getFactoryInfo(Context context, long startTime) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        JSONObject info = new JSONObject();
        try {
            info.put("name", prefs.getString("print_shop_name"));
            info.put("address", prefs.getString("print_shop_address"));
            info.put("phone", prefs.getString("print_shop_phone"));
            info.put("email", prefs.getString("print_shop_email"));
            info.put("test_time", startTime > 0 ? AppUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
