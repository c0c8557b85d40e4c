package app.util2;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Serial numbers of connectors that the server has barred (stolen or returned ones); the server's
 * answer is kept under "serial_black_list" as a comma list.
 */
public class SerialBlackList {
    public static final String KEY = "serial_black_list";

    public static boolean isInBlackList(Context context, String serialNo) {
        if (serialNo == null || serialNo.isEmpty()) {
            return false;
        }
        String list = PreferenceHelper.getInstance(context).getString(KEY, "");
        if (list == null) {
            return false;
        }
        for (String serial : list.split(",")) {
            if (serial.trim().equalsIgnoreCase(serialNo.trim())) {
                return true;
            }
        }
        return false;
    }
}
