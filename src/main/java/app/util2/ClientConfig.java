package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.core.diag.model.shop.bean.ShopInfo;

/**
 * The product and theme configuration as the screens ask for it, and the page moves between the
 * screens. Where a question is one that AppUtils already answers, this delegates to it (one
 * reading of the product configuration for both). The switches that only this class reads come
 * from the same place: the product configuration that GDApplication mirrors into the
 * preferences; a switch that is not set is off.
 */
public final class ClientConfig {
    private ClientConfig() {
    }

    private static boolean setting(Context context, String key) {
        return PreferenceHelper.getInstance(context).getBoolean(key, false);
    }

    // ---------------------------------------------------------------------------------------------
    // Theme attributes, fonts and backgrounds

    public static int getAttrResId(Context context, int attr) {
        return AppUtils.getAttrResId(context, attr);
    }

    public static int getAttrResourceId(Context context, int attr) {
        return AppUtils.getAttrResourceId(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        return AppUtils.getAttrColor(context, attr);
    }

    /** The background of a tab or title button: the theme's button selector. */
    public static Drawable getTabBackground(Context context) {
        return AppUtils.getButtonBackground(context);
    }

    public static boolean isCustomFontTheme(Context context) {
        return AppUtils.isCustomFontEnabled(context);
    }

    public static boolean isShadeFontTheme() {
        return AppUtils.isShadeTheme();
    }

    public static boolean isTransparentButtonTheme(Context context) {
        return AppUtils.isTransparencyEdition(context);
    }

    /** Compact themes draw their texts without padding. */
    public static boolean isNoPaddingTheme(Context context) {
        return AppUtils.isCompactTheme(context);
    }

    /** Small screens keep texts at their given size instead of growing them. */
    public static boolean isLimitTextSize(Context context) {
        return AppUtils.isSmallScreen(context);
    }

    /** Buttons get a minimum width where the screen is wide enough for it. */
    public static boolean needsMinButtonWidth(Context context) {
        return !AppUtils.isNarrowScreen(context);
    }

    public static boolean isCompactLayout(Context context) {
        return AppUtils.isCompactLayout(context);
    }

    public static boolean isLargeScreen(Context context) {
        return AppUtils.isLargeScreen(context);
    }

    public static boolean isRightTitleEnabled(Context context) {
        return setting(context, "is_right_title");
    }

    /**
     * The theme's font (the asset that R.string.font_default names, as the font wrapper uses it),
     * or fallback when there is none.
     */
    public static Typeface getThemeTypeface(Context context, Typeface fallback) {
        try {
            return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_default));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The theme's font in bold, for the highlighted buttons. */
    public static Typeface getHighlightTypeface(Context context) {
        return Typeface.create(getThemeTypeface(context, Typeface.DEFAULT_BOLD), Typeface.BOLD);
    }

    // ---------------------------------------------------------------------------------------------
    // Product and edition

    public static boolean isServiceDevice(Context context) {
        return AppUtils.isDigitalServiceDevice(context);
    }

    public static boolean isEnhancedDevice(Context context) {
        return setting(context, "is_enhanced_device");
    }

    public static boolean isStandardDevice(Context context) {
        return setting(context, "is_standard_device");
    }

    public static boolean isLinkDevice(Context context) {
        return setting(context, "is_link_device");
    }

    public static boolean isHeavyDutyDevice(Context context) {
        return AppUtils.isHeavyDuty(context);
    }

    /** A connector for both cars and heavy-duty vehicles: one is registered under that role. */
    public static boolean isCombinedDevice(Context context) {
        return !TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("carAndHeavydutySerialNo", ""));
    }

    public static boolean isEobdVersion(Context context) {
        return AppUtils.isEobdAllowed(context);
    }

    public static boolean isEuroProject(Context context) {
        return AppUtils.isEuroEdition(context);
    }

    public static boolean isEuroTabIII(Context context) {
        return AppUtils.isEuroTab3Project(context);
    }

    public static boolean isOverseasVersion(Context context) {
        return AppUtils.isOverseas(context);
    }

    public static boolean isRedStyleEdition(Context context) {
        return AppUtils.isRedStyle(context);
    }

    public static boolean isRedReportEdition(Context context) {
        return AppUtils.isRedReportDevice(context);
    }

    public static boolean isRedOtherEdition(Context context) {
        return AppUtils.isRedEdition(context);
    }

    public static boolean isHealthReportMode(Context context) {
        return setting(context, "is_health_report");
    }

    public static boolean isReportActivityEnabled() {
        return setting(AppUtils.appContext(), "is_report_activity");
    }

    public static boolean hideReportButton(Context context) {
        return AppUtils.isHideReport(context);
    }

    public static boolean isHelpMenuEnabled() {
        return !AppUtils.shouldHideHelp(AppUtils.appContext());
    }

    /** A device with Google's apps: the Play Store is installed. */
    public static boolean isGoogleAppsDevice(Context context) {
        return AppUtils.isAppInstalled(context, "com.android.vending");
    }

    public static boolean isGoogleAppsEnabled(Context context) {
        return setting(context, "is_google_apps");
    }

    public static boolean isMultitaskDisabled() {
        return !AppUtils.isMultiWindowSupported(AppUtils.appContext());
    }

    public static boolean isBackToMineEnabled(Context context) {
        return setting(context, "is_back_to_mine");
    }

    public static boolean isDebugLogEnabled(Context context) {
        return AppUtils.isDiagLogEnabled(context);
    }

    /** Reports carry the shop address by province and city, as Chinese addresses are written. */
    public static boolean isCompanyAddressMode() {
        return AppUtils.isChinaRegion();
    }

    public static boolean isShowExtendedInfo(Context context) {
        return setting(context, "is_show_extended_info");
    }

    public static boolean isStripCarInfo(Context context) {
        return setting(context, "is_strip_car_info");
    }

    public static boolean usesDefaultCarModelIcon(Context context) {
        return setting(context, "is_default_car_model_icon");
    }

    /** The product introduction opens as a document where there are no videos. */
    public static boolean showIntroAsDocument(Context context) {
        return !AppUtils.isVideoSupported(context);
    }

    public static boolean hasLocalManual(Context context) {
        return !AppUtils.isManualHidden(context);
    }

    public static boolean isRepairInfoWeb() {
        return setting(AppUtils.appContext(), "is_repair_info_web");
    }

    /** The repair information site, as the configuration service names it. */
    public static String getRepairInfoUrl(Context context) {
        return NetworkUtils.getUrl(context, "repairInfoUrl", "https://guide.example/repair_info/");
    }

    public static ShopInfo getShopInfo() {
        return AppUtils.getShopInfo();
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static String getTrackingKey(Context context) {
        return AppUtils.getTrackingId(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    // ---------------------------------------------------------------------------------------------
    // Serial numbers

    public static boolean isDiagnoseSerialNo(String serial, Context context) {
        return AppUtils.isCarSerialNo(serial, context);
    }

    public static boolean isToolSerialNo(String serial, Context context) {
        return AppUtils.isHeavydutySerialNo(serial, context);
    }

    public static boolean isDeviceSerialNo(String serial, Context context) {
        return AppUtils.isCarAndHeavydutySerialNo(serial, context);
    }

    /** Whether serial is one of this product's connectors. */
    public static boolean isSerialMatched(String serial, Context context) {
        return AppUtils.isValidSerial(serial, context);
    }

    public static boolean isSerialFilterDisabled(Context context) {
        return setting(context, "is_serial_filter_disabled");
    }

    public static boolean shouldUpdateBySerial(Context context) {
        return AppUtils.isSerialCheckEnabled(context);
    }

    // ---------------------------------------------------------------------------------------------
    // Formatting and clicks

    public static String formatTime(long time, String pattern) {
        return AppUtils.formatTime(time, pattern);
    }

    public static String formatOdo(Context context, String odo, boolean withUnit) {
        return AppUtils.formatMileage(context, odo, withUnit);
    }

    public static boolean isFastClick(long interval, int viewId) {
        return AppUtils.isFastClick(interval, viewId);
    }

    public static boolean isFastDoubleClick() {
        return AppUtils.isFastDoubleClick();
    }

    /** A second tap of the same menu within interval: kept apart from AppUtils' guard, which the title bar's own
     * dispatch has already asked for the same tap. */
    public static boolean isFastDoubleClick(long interval, int viewId) {
        return menuClickGuard.isRepeat(interval, viewId);
    }

    private static final AppUtils.ClickGuard menuClickGuard = new AppUtils.ClickGuard();

    // ---------------------------------------------------------------------------------------------
    // Screens

    public static void openDocument(Context context, String path) {
        AppUtils.openDocument(context, path);
    }

    public static void launchActivity(Activity activity, Class<?> target) {
        AppUtils.launchActivity(activity, target);
    }

    public static void openActivity(Activity activity, Class<?> target) {
        AppUtils.openActivity(activity, target, null);
    }

    public static void switchToActivity(Activity activity, Class<?> target) {
        AppUtils.switchToActivity(activity, target, null);
    }

    public static void backToActivity(Activity activity, Class<?> previous) {
        AppUtils.backToActivity(activity, previous);
    }

    /** Brings the screen of class name page to the front, keeping this one. */
    public static void switchToPage(Activity activity, String page) {
        Class<?> target = pageClass(page);
        if (target != null) {
            AppUtils.switchToActivity(activity, target, null);
        }
    }

    /** Goes back to the screen of class name page, closing this one. */
    public static void returnToPage(Activity activity, String page) {
        AppUtils.backToActivity(activity, pageClass(page));
    }

    /** Brings the app's main screen to the front, keeping this one. */
    public static void switchToMainPage(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    /** The screen class of that name, or null when there is none. */
    private static Class<?> pageClass(String page) {
        if (TextUtils.isEmpty(page)) {
            return null;
        }
        try {
            return Class.forName(page);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
