package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks and conversions of texts (versions, VINs, plates, e-mail and postal codes, package ids),
 * click throttling, screen-shape checks and starting other apps.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");
    /** Canadian postal code: letter digit letter, space, digit letter digit. */
    private static final Pattern POSTAL_CODE = Pattern.compile("^[A-Za-z][0-9][A-Za-z] [0-9][A-Za-z][0-9]$");
    /** US ZIP code, with or without the four-digit extension. */
    private static final Pattern ZIP_CODE = Pattern.compile("^[0-9]{5}(-[0-9]{4})?$");
    /** 4 to 20 letters, digits or underscores, beginning with a letter. */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");
    /** 17 characters, without I, O and Q. */
    private static final Pattern VIN = Pattern.compile("^[A-HJ-NPR-Za-hj-npr-z0-9]{17}$");
    /** Chinese plate: province character, letter, then 5 (6 for new energy) letters or digits. */
    private static final Pattern PLATE = Pattern.compile("^[\\u4e00-\\u9fa5][A-Za-z][A-Za-z0-9]{5,6}$");
    private static final Pattern NUMBER = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?$");
    private static final Pattern PACKAGE_ID = Pattern.compile("^[A-Za-z0-9_]+$");
    private static final String INVALID_FILE_CHARS = "\\/:*?\"<>|";
    /** Prefix of the electric-vehicle packages of the Euro editions. */
    private static final String EURO_PREFIX = "EV_";

    private static final Map<Integer, Long> lastClicks = new HashMap<>();

    // ---- empty texts and lists ----

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Empty, or the text "null" that a server sends for a missing value. */
    public static boolean isNullOrEmpty(String s) {
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Same elements, order ignored. */
    public static boolean isSameList(List<?> a, List<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        List<Object> rest = new ArrayList<Object>(b);
        for (Object o : a) {
            if (!rest.remove(o)) {
                return false;
            }
        }
        return rest.isEmpty();
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static boolean isNumeric(String s) {
        return s != null && NUMBER.matcher(s.trim()).matches();
    }

    /** A list of texts as the Base64 text of its object stream, for storing in the preferences. */
    public static String serialize(List<String> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(list == null ? new ArrayList<String>() : new ArrayList<String>(list));
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** The list stored by {@link #serialize}; empty for empty text. */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> deserialize(String text) throws IOException, ClassNotFoundException {
        if (isBlank(text)) {
            return new ArrayList<>();
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return (ArrayList<String>) in.readObject();
        } finally {
            in.close();
        }
    }

    // ---- formats ----

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isValidEmail(String s) {
        return isEmail(s);
    }

    /** Drops, while typing, every character that can't be part of an e-mail address. */
    public static InputFilter getEmailFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) && c < 128 || "._%+-@".indexOf(c) >= 0) {
                    kept.append(c);
                } else {
                    changed = true;
                }
            }
            return changed ? kept.toString() : null;
        };
    }

    public static boolean isValidPhone(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isPostalCode(String s) {
        return s != null && POSTAL_CODE.matcher(s).matches();
    }

    public static boolean isZipCode(String s) {
        return s != null && ZIP_CODE.matcher(s).matches();
    }

    public static boolean isValidUsername(String s) {
        return s != null && USERNAME.matcher(s).matches();
    }

    public static boolean isValidVin(String s) {
        return s != null && VIN.matcher(s).matches();
    }

    public static boolean isVinFormat(String s) {
        return isValidVin(s);
    }

    public static boolean isPlateNumber(String s) {
        return s != null && PLATE.matcher(s.trim()).matches();
    }

    public static boolean isValidPlate(String s) {
        return isPlateNumber(s);
    }

    /** Not empty and none of \ / : * ? " < > |. */
    public static boolean isValidFileName(String name) {
        if (isBlank(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (INVALID_FILE_CHARS.indexOf(name.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    // ---- versions ----

    /** Compares versions such as "V10.25" and "V9.3" by their numbers: negative, 0 or positive. */
    public static int compareVersion(String a, String b) {
        if (isBlank(a) || isBlank(b)) {
            return isBlank(a) ? (isBlank(b) ? 0 : -1) : 1;
        }
        String[] pa = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long nb = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    /** Whether the first version is newer than the second (nothing installed counts as older). */
    public static boolean isNewerVersion(String version, String current) {
        return compareVersion(version, current) > 0;
    }

    public static boolean isVersionNewer(String version, String current) {
        return isNewerVersion(version, current);
    }

    /** Whether a server version brings the installed one up to date, i.e. is newer than it. */
    public static boolean isUpToDate(String serverVersion, String installedVersion) {
        return isNewerVersion(serverVersion, installedVersion);
    }

    // ---- package ids ----

    /** Empty, or not a package id (letters, digits, underscores). */
    public static boolean isInvalid(String packageId) {
        return isNullOrEmpty(packageId) || !PACKAGE_ID.matcher(packageId.trim()).matches();
    }

    /** The Euro editions name the electric packages with an EV_ prefix. */
    public static String convertEuroCode(String packageId) {
        if (isBlank(packageId) || packageId.toUpperCase(Locale.US).startsWith(EURO_PREFIX)) {
            return packageId;
        }
        return EURO_PREFIX + packageId;
    }

    public static String formatPackageId(String packageId) {
        return packageId == null ? "" : packageId.trim().toUpperCase(Locale.US);
    }

    /** The package id without the Euro EV_ prefix, upper case. */
    public static String normalizePackageId(String packageId) {
        String id = formatPackageId(packageId);
        return id.startsWith(EURO_PREFIX) ? id.substring(EURO_PREFIX.length()) : id;
    }

    /** The key under which a package's download is tracked. */
    public static String toPackageKey(String packageId) {
        return formatPackageId(packageId);
    }

    public static String getSoftPackageId(String name) {
        return formatPackageId(name);
    }

    /** The generic packages (automatic search, EOBD): the vehicle data they find replaces the stored. */
    public static boolean isCustomPackage(String packageId) {
        String id = normalizePackageId(packageId);
        return id.isEmpty() || id.endsWith("AUTOSEARCH") || id.startsWith("EOBD");
    }

    /** A developer switch: a file of that name in the app's root folder. */
    public static boolean hasDebugFlag(String name) {
        return !isBlank(name) && new File(PathUtils.getRootPath(), name).exists();
    }

    // ---- click throttling ----

    /** True when the same action (by id) ran less than interval ms ago; else records it. */
    public static synchronized boolean isFastClick(long interval, int id) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(id);
        if (last != null && now - last < interval) {
            return true;
        }
        lastClicks.put(id, now);
        return false;
    }

    public static boolean isFastDoubleClick(long interval, int id) {
        return isFastClick(interval, id);
    }

    public static boolean isFastRepeat(long interval, int id) {
        return isFastClick(interval, id);
    }

    public static boolean isThrottled(long interval, int id) {
        return isFastClick(interval, id);
    }

    /** The opposite check: true when the action may run now. */
    public static boolean tryAcquire(long interval, int id) {
        return !isFastClick(interval, id);
    }

    /** Forgets the recorded clicks. */
    public static synchronized void release(Context context) {
        lastClicks.clear();
    }

    // ---- screen and locale ----

    private static Configuration config(Context context) {
        return context.getResources().getConfiguration();
    }

    public static boolean isLandscape(Context context) {
        return config(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        return config(context).smallestScreenWidthDp >= 600;
    }

    public static boolean isTabletMode(Context context) {
        return isTablet(context);
    }

    public static boolean isSmallScreen(Context context) {
        return config(context).smallestScreenWidthDp < 600;
    }

    public static boolean isLargeScreen(Context context) {
        return config(context).smallestScreenWidthDp >= 720;
    }

    public static boolean isWideScreen(Context context) {
        return config(context).screenWidthDp >= 960;
    }

    /** A tablet in landscape shows a menu beside the page. */
    public static boolean isDualPane(Context context) {
        return isTablet(context) && isLandscape(context);
    }

    /** In two panes the page has no title bar of its own. */
    public static boolean isTitleHidden(Context context) {
        return isDualPane(context);
    }

    public static boolean isHideTitle(Context context) {
        return isDualPane(context);
    }

    public static boolean shouldHideTitle(Context context) {
        return isDualPane(context);
    }

    public static boolean shouldShowTitleBar(Context context) {
        return !isDualPane(context);
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = config(context).locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isOfflineMode() {
        return NetworkUtils.isOfflineMode();
    }

    /** The help screen was opened from the login screen (stored when it was). */
    public static boolean isBackLogin(Context context) {
        return NetworkUtils.getPrefString(context, "is_back_login").equalsIgnoreCase("true");
    }

    // ---- other apps ----

    public static Intent getLaunchIntent(String packageName, String className, String action) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent component(String packageName, String className, Bundle extras) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** Starts a screen of another app; false when that app is not installed. */
    public static boolean launchApp(Activity activity, String packageName, String className, Bundle extras) {
        try {
            activity.startActivity(component(packageName, className, extras));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static boolean launchActivity(Activity activity, String packageName, String className, Bundle extras) {
        return launchApp(activity, packageName, className, extras);
    }

    public static boolean launchAppForResult(Activity activity, String packageName, String className, Bundle extras, int requestCode) {
        try {
            activity.startActivityForResult(component(packageName, className, extras), requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    private static boolean startForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Starts a code scanner app (mode 0: VIN bar code, 1: QR code); false without one. */
    public static boolean startScanActivity(Activity activity, int requestCode, int mode) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", mode == 0 ? "ONE_D_MODE" : "QR_CODE_MODE");
        return startForResult(activity, intent, requestCode);
    }

    public static boolean startVinScan(Activity activity, int requestCode, int mode) {
        return startScanActivity(activity, requestCode, mode);
    }

    public static boolean startScan(Activity activity, int requestCode, int mode) {
        return startScanActivity(activity, requestCode, mode);
    }

    /** Starts the scanner app in its licence plate mode; false without one. */
    public static boolean openPlateScanner(Activity activity, int requestCode, int mode) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "PLATE_MODE");
        intent.putExtra("SCAN_TYPE", mode);
        return startForResult(activity, intent, requestCode);
    }

    public static boolean startCamera(Activity activity, int requestCode) {
        return startForResult(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /** Opens the wallet app that the product configuration names. */
    public static boolean startWalletApp(Context context) {
        String pkg = NetworkUtils.getAssetProperty(context, "wallet_app_package");
        Intent intent = TextUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * The VIN and the fitting software of an automatic search answer (the library's braced fields,
     * see VinSearchResult; new-energy software only when withNewEnergy). Model and year stay empty
     * for the caller to fill.
     */
    public static app.core.common.util.search.AutoSearchResult parseAutoSearchResult(String text, boolean withNewEnergy) {
        app.core.data.result.VinSearchResult parsed = app.core.data.result.VinSearchResult.parse(text, withNewEnergy);
        app.core.common.util.search.AutoSearchResult result = new app.core.common.util.search.AutoSearchResult();
        result.setVin(parsed.getVin());
        ArrayList<app.core.common.util.search.AutoSearchSoftInfo> softs = new ArrayList<>();
        for (String id : parsed.getSoftArray()) {
            if (!id.trim().isEmpty()) {
                app.core.common.util.search.AutoSearchSoftInfo info = new app.core.common.util.search.AutoSearchSoftInfo();
                info.softID = id.trim();
                softs.add(info);
            }
        }
        result.setAutoSearchSoftInfoArrayList(softs);
        return result;
    }
}
