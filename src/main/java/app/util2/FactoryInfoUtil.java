package app.util2;

import android.content.Context;

import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The testing institution printed on a report: the repair shop's name, address, phone and e-mail
 * from the shop info (as the print information page saves it) and the time the test started.
 */
public class FactoryInfoUtil {
    public static JSONObject getFactoryInfo(Context context, long startTime) {
        String[] shop = PrintEditInfoFragment.loadShopInfo();
        JSONObject info = new JSONObject();
        try {
            info.put("name", shop[0] == null ? "" : shop[0]);
            info.put("address", shop[1] == null ? "" : shop[1]);
            info.put("phone", shop[2] == null ? "" : shop[2]);
            info.put("email", shop[3] == null ? "" : shop[3]);
            info.put("test_time", startTime > 0 ? AppUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
