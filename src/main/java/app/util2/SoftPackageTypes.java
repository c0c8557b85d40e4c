package app.util2;

import java.util.Locale;

/**
 * The kinds of software packages, told by their package ids: the app itself, the connector's
 * download (bin) files, and the tools sold apart (battery test, sensor, oscilloscope, seller app).
 */
public class SoftPackageTypes {

    private static boolean has(String softPackageId, String... parts) {
        if (softPackageId == null) {
            return false;
        }
        String id = softPackageId.toUpperCase(Locale.ROOT);
        for (String part : parts) {
            if (id.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The app's own package: an upper-case id ending in "_APP" (e.g. "X431_PADIII_PLUS_JY_APP");
     * the services' ids ("DiagBaseService_App") are no app of their own. */
    public static boolean isMainApp(String softPackageId) {
        return softPackageId != null && softPackageId.endsWith("_APP");
    }

    /** The connector's firmware and download files ("DOWNLOAD_BIN", "DOWNLOAD_SMARTLINK..."). */
    public static boolean isDownloadBin(String softPackageId) {
        return has(softPackageId, "DOWNLOAD_BIN", "DOWNLOADBIN") || softPackageId != null
                && softPackageId.toUpperCase().startsWith("DOWNLOAD_");
    }

    public static boolean isBatteryTest(String softPackageId) {
        return has(softPackageId, "BATTERY");
    }

    public static boolean isSensor(String softPackageId) {
        return has(softPackageId, "SENSOR");
    }

    public static boolean isOscilloscope(String softPackageId) {
        return has(softPackageId, "OSCILLOSCOPE");
    }

    /** The scope (oscilloscope) app package. */
    public static boolean isScopeApp(String softPackageId) {
        return has(softPackageId, "SCOPE_APP", "SCOPEBOX");
    }

    /** The seller's (dealer's) app package. */
    public static boolean isSellerApp(String softPackageId) {
        return has(softPackageId, "SELLER");
    }
}
