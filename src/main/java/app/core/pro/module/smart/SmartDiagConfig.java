package app.core.pro.module.smart;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Settings of the smart diagnose variants: in VIN scan mode a session only reads the VIN and the
 * screen stays open afterwards.
 */
public class SmartDiagConfig {
    public static final String KEY_VIN_SCAN = "smart_vin_scan_mode";
    private static SmartDiagConfig instance;
    private final Context context;

    private SmartDiagConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SmartDiagConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SmartDiagConfig(context);
        }
        return instance;
    }

    public boolean isVinScanMode() {
        return PreferenceHelper.getInstance(context).getBoolean(KEY_VIN_SCAN, false);
    }

    public void setVinScanMode(boolean on) {
        PreferenceHelper.getInstance(context).putBoolean(KEY_VIN_SCAN, on);
    }
}
