package app.core.feature.speech.voice.locale;

import java.util.Locale;

public class LocaleUtils {
    /** Same language and country (Locale.ENGLISH and Locale.US differ); two nulls are the same. */
    public static boolean isSameLocale(Locale a, Locale b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getLanguage().equals(b.getLanguage()) && a.getCountry().equals(b.getCountry());
    }
}
