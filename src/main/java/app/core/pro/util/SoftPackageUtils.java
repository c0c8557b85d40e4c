package app.core.pro.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Rules on vehicle software package ids. */
public class SoftPackageUtils {
    /** Generic software that belongs to no vehicle make: demonstration and plain OBD/EOBD. */
    public static final Set<String> NON_MAKE_PACKAGES = new HashSet<>(Arrays.asList("DEMO", "EOBD", "EOBD2", "OBD"));

    /** Whether the package names no vehicle make (none at all, or generic software). */
    public static boolean isExcluded(String softPackageId) {
        return TextUtils.isEmpty(softPackageId) || NON_MAKE_PACKAGES.contains(softPackageId.toUpperCase(Locale.US));
    }
}
