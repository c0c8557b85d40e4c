package app.core.pro.feature.user;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * In the restricted edition the user may leave a session without confirming only when the
 * account holds the permission; the sign-in stores it under "diag_permission" ("all", or a
 * comma list of serial numbers).
 */
public class DiagPermissionChecker {
    private static DiagPermissionChecker instance;

    public static synchronized DiagPermissionChecker getInstance() {
        if (instance == null) {
            instance = new DiagPermissionChecker();
        }
        return instance;
    }

    public boolean isAllowed(Context context, String serialNo) {
        String granted = PreferenceHelper.getInstance(context).getString("diag_permission", "");
        if (granted == null || granted.isEmpty()) {
            return false;
        }
        if ("all".equalsIgnoreCase(granted)) {
            return true;
        }
        for (String serial : granted.split(",")) {
            if (!serial.trim().isEmpty() && serial.trim().equalsIgnoreCase(serialNo)) {
                return true;
            }
        }
        return false;
    }
}
