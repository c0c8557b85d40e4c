package app.core.pro.utils;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;

/**
 * Switches of the product edition: the chat with the remote technician, and the second battery
 * test screen.
 */
public class ProductConfig {
    public static boolean isMessageEnabled() {
        return GDApplication.getInstance() != null
                && PreferenceHelper.getInstance(GDApplication.getInstance()).getBoolean("product_message_enabled", true);
    }

    public static boolean isBatteryV2() {
        return GDApplication.getInstance() != null
                && PreferenceHelper.getInstance(GDApplication.getInstance()).getBoolean("product_battery_v2", false);
    }
}
