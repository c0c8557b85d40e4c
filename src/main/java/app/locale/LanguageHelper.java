package app.locale;

import java.util.Locale;

/** Checks of the language the app runs in (the default locale). */
public class LanguageHelper {

    /** Languages whose long words need the wider button layout. */
    private static final String WIDE_LANGUAGES = "de,fr,es,it,pt,ru,pl,nl";

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChineseLanguage() {
        return "zh".equals(getLanguage());
    }

    /** Simplified Chinese of the mainland (no TW, HK or MO). */
    public static boolean isCnLanguage() {
        String country = Locale.getDefault().getCountry();
        return isChineseLanguage() && !"TW".equals(country) && !"HK".equals(country) && !"MO".equals(country);
    }

    /** English, the app's default language. */
    public static boolean isDefaultLocale() {
        return "en".equals(getLanguage());
    }

    /** The online services answer in mainland Chinese only. */
    public static boolean isSupported() {
        return isCnLanguage();
    }

    public static boolean isSupportedLanguage() {
        return isCnLanguage();
    }

    public static boolean needsWideLayout() {
        return ("," + WIDE_LANGUAGES + ",").contains("," + getLanguage() + ",");
    }
}
