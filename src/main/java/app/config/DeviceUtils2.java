/*
 * Answers yes-or-no questions about the device, the edition and the screen, and also gives a few
 * identity strings and small actions; no field of this class holds state. Identity and edition
 * getters go through prop and flag, which look a key up in the product configuration through
 * NetworkUtils. Screen getters go through screen, shortSideDp and densityDpi, which use the
 * application context's resources, or the system's when there is no context. Many public methods
 * are aliases that only forward to one base check, so changing a threshold in the base check
 * changes every alias with it. The action helpers report the failures they catch as false or null
 * instead of throwing.
 */
package app.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.core.base.util.lang.LanguageUtil;
import app.util2.NetworkUtils;

/**
 * What kind of device and edition the app runs on.
 *
 * <p>Edition checks read their switch from the product configuration (NetworkUtils.CONFIG_ASSET,
 * the file GDApplication reads at start); screen checks read the screen's configuration (600 dp
 * on the short side makes a tablet, 720 dp a large screen); a few read the platform (Build, the
 * installed packages, the ringer).</p>
 */
public class DeviceUtils2 {

    /**
     * Every helper below starts here and may get null back. screen and densityDpi cover that by
     * falling back to system resources, while installed, getDeviceId and getToken answer false or
     * an empty string.
     */
    private static Context app() {
        return NetworkUtils.appContext();
    }

    private static String prop(String key) {
        // Looks the key up on each call; callers compare or parse the string it returns.
        return NetworkUtils.getAssetProperty(app(), key);
    }

    private static boolean flag(String key) {
        // Only the text "true", in any letter case, makes a flag true; a missing key, null, "yes"
        // or "1" all give false, so a misspelt key silently reads as off.
        return Boolean.parseBoolean(prop(key));
    }

    private static Configuration screen() {
        Context c = app();
        // System resources describe the display with system defaults rather than the app's own
        // resource configuration.
        return (c != null ? c.getResources() : Resources.getSystem()).getConfiguration();
    }

    private static int shortSideDp() {
        // The smallest width stays the same whatever the rotation, so tablet and small-screen
        // answers do not flip when the screen turns.
        return screen().smallestScreenWidthDp;
    }

    private static int densityDpi() {
        Context c = app();
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics().densityDpi;
    }

    private static boolean installed(String packageName) {
        Context c = app();
        if (c == null) {
            return false;
        }
        try {
            // Flags 0 asks only for the basic package record; a missing package throws
            // NameNotFoundException, which here means not installed.
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- identity ----

    /** Prefix of the keys under which this product's home data are cached. */
    public static String getPrefix() {
        return prop("serialNo_Prefix");
    }

    public static String getProductType() {
        return prop("productType");
    }

    public static String getAppType() {
        return prop("appType");
    }

    public static String getChannelId() {
        return prop("venderCode");
    }

    public static String getCustomerId() {
        return prop("customer_id");
    }

    public static String getRegionCode() {
        return prop("current_device_district");
    }

    /** The server's number of the app language ("1002" for mainland Chinese). */
    public static String getLanguageCode() {
        return LanguageUtil.getLanguageId();
    }

    public static String getLanId() {
        // Gives the same value as getLanguageCode.
        return LanguageUtil.getLanguageId();
    }

    /** The serial number of the connected diagnostic device, as stored. */
    public static String getDeviceId() {
        Context c = app();
        // Gives an empty string, not null, when there is no application context yet.
        return c == null ? "" : NetworkUtils.getPrefString(c, "serialNo");
    }

    public static String getToken() {
        Context c = app();
        return c == null ? "" : NetworkUtils.getUserToken(c);
    }

    public static String getDeviceInfo() {
        // Joins the manufacturer, the model and the OS release with spaces, with the word Android
        // before the release.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    // ---- editions (product configuration) ----

    public static boolean is605() {
        // Each edition check below is a single flag lookup, and only the key string ties it to the
        // configuration, so a key renamed in the configuration but not here reads as false.
        return flag("is_x431_605");
    }

    public static boolean is8505f() {
        return flag("is_8505f");
    }

    public static boolean isModel8505f() {
        // Reads the same key as is8505f, so the two always agree.
        return flag("is_8505f");
    }

    public static boolean isX304() {
        return flag("is_x304");
    }

    public static boolean isBskModel() {
        return flag("is_bsk");
    }

    public static boolean isClampEdition() {
        return flag("is_clamp");
    }

    public static boolean isEvEdition() {
        return flag("is_new_energy_project");
    }

    public static boolean isInsulationTesterEdition() {
        return flag("is_support_es200_insulation");
    }

    public static boolean isKeyProgrammerEdition() {
        return flag("is_key_programmer");
    }

    public static boolean isSensorEdition() {
        return flag("is_sensor_edition");
    }

    public static boolean isSmallCarEdition() {
        return flag("is_small_car_edition");
    }

    public static boolean isPadEdition() {
        return flag("is_pad_edition");
    }

    public static boolean isHkVersion() {
        return flag("is_hk_version");
    }

    public static boolean isEuroStyle() {
        return flag("is_eur_project");
    }

    public static boolean isDirectDiag() {
        return flag("is_support_directenter");
    }

    public static boolean isDefaultManualDevice() {
        return flag("is_default_manual");
    }

    public static boolean isEndoscopeSupported() {
        return flag("is_support_endoscope");
    }

    public static boolean isHomePageStyle() {
        return flag("is_home_page_style");
    }

    public static boolean isImmoDevice() {
        return flag("is_padv_immo");
    }

    public static boolean isImmoRegion() {
        return flag("is_immo_region");
    }

    public static boolean isLocalDevice() {
        return flag("is_local_device");
    }

    public static boolean isTopDevice() {
        return flag("is_topdon_server");
    }

    public static boolean isManualEntryEnabled() {
        return flag("is_manual_entry");
    }

    public static boolean isNameMatchEnabled() {
        return flag("is_name_match");
    }

    public static boolean isNewTen() {
        return flag("is_new_ten");
    }

    public static boolean isOscilloscopeHidden() {
        return flag("is_hide_oscilloscope");
    }

    public static boolean isScopeToolsHidden() {
        return flag("is_hide_scope_tools");
    }

    public static boolean isOtaSupported() {
        return flag("is_support_ota");
    }

    public static boolean isPadv() {
        return flag("is_PADV");
    }

    public static boolean isPadvDevice() {
        // Reads the same key as isPadv.
        return flag("is_PADV");
    }

    public static boolean isPadiiiDevice() {
        return flag("is_padiii");
    }

    public static boolean isPro() {
        return flag("is_pro");
    }

    public static boolean isPro3Device() {
        return flag("is_pro3");
    }

    public static boolean isPro3s() {
        return flag("is_pro3s");
    }

    public static boolean isProFamily() {
        return flag("is_pro_family");
    }

    public static boolean isSimpleV4() {
        return flag("is_pros_v4_project");
    }

    public static boolean isV3Series() {
        return flag("is_eurodiagv3");
    }

    public static boolean isTorque() {
        return flag("is_torque_car_icon_style");
    }

    public static boolean isToolsSecondPage() {
        return flag("is_tools_second_page");
    }

    public static boolean useDpuLinkServices13() {
        return flag("is_dpulink_services13");
    }

    public static boolean isVerticalCenterText() {
        return flag("is_vertical_center_text");
    }

    public static boolean keepsSquareIcons() {
        return flag("is_square_icons");
    }

    public static boolean isLargeText() {
        return flag("is_large_text");
    }

    public static boolean isSpecialDeviceA() {
        return flag("is_special_device_a");
    }

    public static boolean isSpecialDeviceB() {
        return flag("is_special_device_b");
    }

    public static boolean isStandardModel() {
        return flag("is_standard_model");
    }

    public static boolean isStandardModelVariant() {
        return flag("is_standard_model_variant");
    }

    public static boolean isOrientationLocked() {
        return flag("is_screen_lock");
    }

    public static boolean isPro3sV1() {
        // True only when is_pro3s is "true" and is_pro3s_v2 is not; for example, both set to
        // "true" gives false.
        return flag("is_pro3s") && !flag("is_pro3s_v2");
    }

    /** The configuration fixes the screen in landscape and offers no switch. */
    public static boolean isAlwaysLandscape() {
        // equalsIgnoreCase also accepts "Landscape". A missing orientation, or is_screen_switch
        // set to "true", gives false.
        return "landscape".equalsIgnoreCase(prop("default_screen_orientation")) && !flag("is_screen_switch");
    }

    public static boolean isIotFotaDevice() {
        return flag("is_iot_fota");
    }

    public static boolean isDyOtaDevice() {
        return flag("is_dy_ota");
    }

    public static boolean isUvcTablet() {
        // Needs the camera flag and the 600 dp short-side test, so one configuration counts as
        // tablet or handheld depending on the screen; with the flag off, both checks are false.
        return flag("is_uvc_camera") && isTablet();
    }

    public static boolean isUvcHandheld() {
        return flag("is_uvc_camera") && !isTablet();
    }

    public static boolean isPadFiveDevice(Activity activity) {
        return flag("is_europro5");
    }

    public static boolean isRestrictedDevice() {
        return flag("is_restricted_device");
    }

    public static boolean isRestrictedDevice(Context context) {
        return isRestrictedDevice();
    }

    public static boolean isSpecialDevice(Context context) {
        return flag("is_special_device");
    }

    public static boolean isHeavyDevice(Context context) {
        return flag("is_heavyduty");
    }

    public static boolean isMaxflex(Context context) {
        return flag("is_maxflex");
    }

    public static boolean isNewUi2023(Context context) {
        return flag("isMatco2023UI");
    }

    public static boolean isFlatButtonStyle(Context context) {
        return flag("is_flat_button_style");
    }

    public static boolean isVciManagementMode(Context context) {
        return flag("is_vci_management");
    }

    public static boolean isFeedbackLoginRequired(Context context) {
        return flag("is_feedback_login_required");
    }

    /** Recording of sample data streams is offered. */
    public static boolean isSupported(Context context) {
        return flag("is_enable_sample_ds");
    }

    /** The topology view is shown. */
    public static boolean copyAsset(Context context) {
        return flag("enable_show_topo_view");
    }

    public static boolean shouldPromptFeedback(Context context) {
        return flag("is_feedback_prompt");
    }

    /** The theme has its own home background picture. */
    public static boolean hasMainBackground(Context context) {
        // getIdentifier answers 0 when the app's package has no drawable of that name, so any
        // theme that ships one turns this on.
        return context.getResources().getIdentifier("main_background", "drawable", context.getPackageName()) != 0;
    }

    // ---- platform ----

    public static boolean isCodeauroraDevice() {
        // Joins the fingerprint and display id and lower-cases them in a fixed locale, so the
        // marker matches in any letter case and under any device language.
        return (Build.FINGERPRINT + Build.DISPLAY).toLowerCase(Locale.US).contains("codeaurora");
    }

    public static boolean isHuaweiTablet() {
        // Compares the manufacturer ignoring case, and is true only together with the 600 dp
        // tablet test.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) && isTablet();
    }

    public static boolean isGoogleFilesDevice() {
        // Decided by package presence alone; nothing checks that the app can handle an intent.
        return installed("com.google.android.apps.nbu.files");
    }

    public static boolean isGoogleSearchDevice() {
        return installed("com.google.android.googlequicksearchbox");
    }

    public static boolean isStockSettingsDevice() {
        return installed("com.android.settings");
    }

    /** The ringer is silent or on vibrate. */
    public static boolean isQuietMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an audio service the answer is false.
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        // Same test as isNetworkAvailable.
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Banners open their link only with a network. */
    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** A diagnostic device has been connected (its serial number is stored). */
    public static boolean isDeviceConnected(Context context) {
        // Reads only the stored serial number and does not talk to the device; a null or empty
        // value both mean not connected.
        return !TextUtils.isEmpty(NetworkUtils.getPrefString(context, "serialNo"));
    }

    // ---- screen ----

    public static boolean isTablet() {
        // Base of the tablet aliases below and of isHuaweiTablet, the two camera checks and the
        // Android 7 check; for example, a 600 dp short side is a tablet and 599 is not.
        return shortSideDp() >= 600;
    }

    public static boolean isTabletDevice() {
        // This and the next three methods are aliases of isTablet and cannot disagree with it.
        return isTablet();
    }

    public static boolean isTabletLayout() {
        return isTablet();
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isPadDevice() {
        return isTablet();
    }

    /** A tablet of 10 inches and more. */
    public static boolean isSpecialTablet() {
        // Any screen that passes this also passes isTablet and isLargeScreen.
        return shortSideDp() >= 800;
    }

    public static boolean isLargeScreen() {
        // For example, an 800 dp short side gives true and 600 dp gives false.
        return shortSideDp() >= 720;
    }

    public static boolean isLargeScreen(Context context) {
        // Reads the given context's configuration instead of the application's, so it can differ
        // from the overload without a context when that context has its own configuration.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    public static boolean isLargeScreenDevice() {
        return isLargeScreen();
    }

    public static boolean isLargeDisplay() {
        return isLargeScreen();
    }

    public static boolean isSmallScreen() {
        // The exact complement of isTablet: a short side below 600 dp.
        return shortSideDp() < 600;
    }

    public static boolean isSmallScreen(Context context) {
        // The context form of isSmallScreen, with the same 600 dp threshold.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isSmallMode(Context context) {
        return isSmallScreen(context);
    }

    public static boolean isSmallDevice() {
        // isSmallDevice through isCompactScreen all forward to isSmallScreen and answer the same.
        return isSmallScreen();
    }

    public static boolean isSmallDisplay() {
        return isSmallScreen();
    }

    public static boolean isSmallScreenDevice() {
        return isSmallScreen();
    }

    public static boolean isSmallScreenModel() {
        return isSmallScreen();
    }

    public static boolean isCompactDevice() {
        return isSmallScreen();
    }

    public static boolean isCompactMode() {
        return isSmallScreen();
    }

    public static boolean isCompactScreen() {
        return isSmallScreen();
    }

    /** Phones under 360 dp across. */
    public static boolean isMiniMode() {
        // Every screen that passes this is also small.
        return shortSideDp() < 360;
    }

    public static boolean isWideDevice() {
        // Uses the current width, not the short side, so the answer changes with rotation; for
        // example, a 1280x800 dp screen gives true in landscape and false in portrait.
        return screen().screenWidthDp >= 960;
    }

    public static boolean isWideMode() {
        return isWideDevice();
    }

    public static boolean isWideScreenDevice() {
        return isWideDevice();
    }

    public static boolean needsWideMargin() {
        return isWideDevice();
    }

    public static boolean isSparseLayout() {
        // Any screen that passes this is also wide.
        return screen().screenWidthDp >= 1200;
    }

    public static boolean needsSidePadding() {
        return isSparseLayout();
    }

    /** Wider than 16:10. */
    public static boolean needsWidthAdjust() {
        Configuration c = screen();
        int longSide = Math.max(c.screenWidthDp, c.screenHeightDp);
        // A zero side counts as 1, so a screen with no reported size still gets a comparison.
        int shortSide = Math.max(1, Math.min(c.screenWidthDp, c.screenHeightDp));
        // The ratio test is cross-multiplied to avoid division. For example, 1280x800 gives 12800
        // > 12800, which is false because it is exactly 16:10, and 1920x1080 gives 19200 > 17280,
        // which is true.
        return longSide * 10 > shortSide * 16;
    }

    /** A tablet on Android 7 (the layouts of that generation). */
    public static boolean isOsVersionNInNougatThreeScreen() {
        // API levels 24 and 25 only, both releases of Android 7, and only together with the tablet
        // test.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && isTablet();
    }

    public static boolean usesScaledAxisMargin() {
        // 240, 320 and 480 dpi are the platform's hdpi, xhdpi and xxhdpi levels; each check
        // includes the higher levels, so a 480 dpi screen passes all three.
        return densityDpi() >= 240;
    }

    public static boolean usesScaledMargin() {
        return densityDpi() >= 320;
    }

    public static boolean usesAltScaledMargin() {
        return densityDpi() >= 480;
    }

    // ---- actions ----

    /** Opens a link in the app that shows it; false when there is none. */
    public static boolean openUri(Context context, Uri uri) {
        // openUri and openUrl only forward to openBrowser.
        return openBrowser(context, uri);
    }

    public static boolean openUrl(Activity activity, Uri uri) {
        return openBrowser(activity, uri);
    }

    public static boolean openBrowser(Context context, Uri uri) {
        // ACTION_VIEW goes to whatever app handles the uri's scheme, not only a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No app handles the uri, so the method reports false instead of failing.
            return false;
        }
    }

    /** "#RRGGBB" of a colour. */
    public static String toColorString(int color) {
        // The mask drops the alpha byte and the output is padded to six uppercase hex digits; for
        // example, 0x80FF8800 gives "#FF8800" and 0x0000FF gives "#0000FF".
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    /** Writes a text file (UTF-8), making its folder. */
    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // throws and the method answers false.
            parent.mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // Null text writes an empty file, and the stream replaces any existing content.
            w.write(text == null ? "" : text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The bytes of an asset, or null when it is missing. */
    public static byte[] readAssetData(Context context, String name) {
        // A missing asset makes open throw an IOException, which ends up as null; the try closes
        // the stream on every path.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read blocks until at least one byte is available or the stream ends, so > 0 stops
            // only at the end-of-stream value -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
