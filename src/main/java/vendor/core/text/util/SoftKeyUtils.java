package vendor.core.text.util;

import java.util.Locale;

/** Keys of vehicle software ids, so that "bmw " and "BMW" find the same entry. */
public class SoftKeyUtils {
    public static String normalizeKey(String softId) {
        return softId == null ? "" : softId.trim().toUpperCase(Locale.ENGLISH);
    }
}
