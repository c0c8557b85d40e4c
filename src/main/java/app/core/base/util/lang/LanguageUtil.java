package app.core.base.util.lang;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's language: the language key of the running locale ("zh_CN", "zh_TW", "zh_HK" for the
 * Chinese variants, else the two-letter language), and its number on the server (lanId, e.g.
 * "1002" for mainland Chinese) and code (e.g. "CN", "EN").
 *
 * <p>The language the user picks in the settings is stored as "app_language" (a language key);
 * {@link #init} and {@link #applyLanguage} put it into an activity's resources.</p>
 */
public class LanguageUtil {

    /** Preference key of the language chosen in the settings. */
    public static final String PREF_LANGUAGE = "app_language";
    private static final String DEFAULT_KEY = "en";

    /** Language key to server language id. */
    private static final Map<String, String> IDS = new LinkedHashMap<>();

    static {
        String[] keys = {"en", "zh_CN", "zh_TW", "zh_HK", "ja", "de", "fr", "es", "it", "pt", "ru", "ko",
                "pl", "nl", "tr", "ar", "th", "vi", "id", "ms", "cs", "sv", "fi", "da", "no", "hu", "ro",
                "el", "he", "fa", "uk"};
        for (int i = 0; i < keys.length; i++) {
            IDS.put(keys[i], String.valueOf(1001 + i));
        }
    }

    private static Locale current;

    private static Locale locale() {
        return current != null ? current : Locale.getDefault();
    }

    /** Takes the default locale again (after a language change). */
    public static void check() {
        current = Locale.getDefault();
    }

    public static String getLanguage() {
        return locale().getLanguage();
    }

    public static String getCountry() {
        return locale().getCountry();
    }

    public static String getCountryCode() {
        return getCountry();
    }

    public static String getRegionCode() {
        return getCountry();
    }

    /** The country of the locale, the default of the stored country. */
    public static String languageCode() {
        return getCountry();
    }

    /** language_COUNTRY of the running locale, e.g. "de_AT". */
    public static String getLocalLanguage() {
        return TextUtils.isEmpty(getCountry()) ? getLanguage() : getLanguage() + "_" + getCountry();
    }

    /** The language key of a locale: the Chinese variants by country, else the language. */
    static String keyOf(Locale l) {
        if ("zh".equals(l.getLanguage())) {
            String country = l.getCountry();
            if ("TW".equalsIgnoreCase(country)) {
                return "zh_TW";
            }
            if ("HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)) {
                return "zh_HK";
            }
            return "zh_CN";
        }
        String lang = l.getLanguage();
        if ("iw".equals(lang)) {
            return "he";
        }
        if ("in".equals(lang)) {
            return "id";
        }
        return lang;
    }

    public static String getCurrentLanguage() {
        return keyOf(locale());
    }

    public static String currentLanguage() {
        return getCurrentLanguage();
    }

    public static String getDefaultLanguage() {
        return DEFAULT_KEY;
    }

    /** A key written in any case or with '-' ("ZH-tw") in the form of this class ("zh_TW"). */
    public static String getLanguageKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_KEY;
        }
        String[] parts = key.replace('-', '_').split("_");
        String lang = parts[0].toLowerCase(Locale.US);
        if ("zh".equals(lang)) {
            return keyOf(new Locale(lang, parts.length > 1 ? parts[1].toUpperCase(Locale.US) : "CN"));
        }
        return lang;
    }

    public static String getLocaleName(String key) {
        return getLanguageKey(key);
    }

    /** The server's id of a language; unknown languages get the default's. */
    public static String getLanguageId(String key) {
        String id = IDS.get(getLanguageKey(key));
        return id != null ? id : IDS.get(DEFAULT_KEY);
    }

    public static String getLanguageId() {
        return getLanguageId(getCurrentLanguage());
    }

    /** The language key of a server id; the default for unknown ids. */
    public static String toLanguage(String lanId) {
        for (Map.Entry<String, String> e : IDS.entrySet()) {
            if (e.getValue().equals(lanId)) {
                return e.getKey();
            }
        }
        return DEFAULT_KEY;
    }

    /** The id of the language used when a version is missing in the given one: Chinese or English. */
    public static String toAltLanguage(String lanId) {
        return toLanguage(lanId).startsWith("zh") ? getLanguageId("zh_CN") : getLanguageId(DEFAULT_KEY);
    }

    /** The server's code of a language: "CN", "TW", "HK" for Chinese, else the upper-case language. */
    public static String getLanguageCode(String key) {
        String k = getLanguageKey(key);
        return k.startsWith("zh_") ? k.substring(3) : k.toUpperCase(Locale.US);
    }

    public static String getLanguageCode() {
        return getLanguageCode(getCurrentLanguage());
    }

    /** The code tried when nothing is recorded in the first: mainland Chinese for Chinese, else English. */
    public static String getFallbackLanguageCode(String key) {
        return getLanguageKey(key).startsWith("zh") ? getLanguageCode("zh_CN") : getLanguageCode(DEFAULT_KEY);
    }

    public static Locale getLocale(Context context) {
        Configuration c = context.getResources().getConfiguration();
        return c.locale != null ? c.locale : Locale.getDefault();
    }

    private static Locale toLocale(String key) {
        String k = getLanguageKey(key);
        int cut = k.indexOf('_');
        return cut < 0 ? new Locale(k) : new Locale(k.substring(0, cut), k.substring(cut + 1));
    }

    /** Puts the language chosen in the settings (if any) into the activity's resources. */
    public static void applyLanguage(Activity activity) {
        String key = app.core.common.prefs.PreferenceHelper.getInstance(activity).getString(PREF_LANGUAGE, "");
        if (TextUtils.isEmpty(key)) {
            check();
            return;
        }
        Locale locale = toLocale(key);
        Locale.setDefault(locale);
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        current = locale;
    }

    public static void applyLocale(Activity activity) {
        applyLanguage(activity);
    }

    public static void init(Activity activity) {
        applyLanguage(activity);
    }
}
