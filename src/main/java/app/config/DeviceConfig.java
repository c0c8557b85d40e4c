package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

/**
 * Device and edition facts the home tiles ask for: where the product manual comes from, whether
 * the device is offline, and which home tile was used last.
 */
public class DeviceConfig {
    /**
     * Remembers the title of the home tile the user opened last.
     */
    public static void onHomeItemClick(Activity activity, int titleRes) {
        PreferenceHelper.getInstance(activity).putInt("home_last_item", titleRes);
    }

    public static void openRepairInfoPage(Activity activity, String url) {
        Intent intent = new Intent(activity, NormalWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static boolean isOffline(Context context) {
        return !NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * The product manual is an online page instead of a file.
     */
    public static boolean isOnlineManual() {
        return GDApplication.variantSwitch("is_online_manual");
    }

    public static boolean hasManualViewer() {
        return GDApplication.variantSwitch("has_manual_viewer");
    }

    public static boolean isEditionManualModel() {
        return GDApplication.variantSwitch("is_edition_manual_model");
    }

    public static boolean isEditionManualVariant() {
        return GDApplication.variantSwitch("is_edition_manual_variant");
    }

    public static boolean hasBundledManual() {
        return GDApplication.variantSwitch("has_bundled_manual");
    }
}
