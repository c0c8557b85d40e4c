package lib.common.framework.utils.locale;

import java.util.Locale;

/** The device language and country, and the language code in the form the servers take. */
public class LanguageUtils {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** "zh_TW" or "en" become "ZH_TW" or "EN"; a missing code is empty. */
    public static String formatLanguage(String language) {
        return language == null ? "" : language.replace('-', '_').toUpperCase(Locale.ROOT);
    }
}
