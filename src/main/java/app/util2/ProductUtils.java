package app.util2;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.util.FileUtil;

/**
 * What the product offers (wallet, reward, VCI management, check and analyzer devices), read from
 * the product configuration (NetworkUtils.CONFIG_ASSET), and what kind of vehicles a device
 * serial number serves (by the serial prefixes of AppUtils).
 */
public class ProductUtils {

    private static boolean feature(Context context, String key) {
        return NetworkUtils.hasProductFeature(context, key);
    }

    public static boolean isWalletSupported(Context context) {
        return feature(context, "is_support_wallet");
    }

    public static boolean isWalletEnabled(Context context) {
        return isWalletSupported(context);
    }

    public static boolean supportsWallet(Context context) {
        return isWalletSupported(context);
    }

    /** Registration goes on to the wallet step. */
    public static boolean needsWallet(Context context) {
        return isWalletSupported(context);
    }

    /** The wallet is recommended on the "other" screen. */
    public static boolean isWalletRecommendSupported(Context context) {
        return isWalletSupported(context) && AppUtils.isWalletRecommendProduct(context);
    }

    public static boolean supportsReward(Context context) {
        return feature(context, "is_support_reward");
    }

    public static boolean isVciSupported(Context context) {
        return feature(context, "is_vci_management");
    }

    /** A device that only checks vehicles (no manual diagnosis). */
    public static boolean isCheckDevice(Context context) {
        return feature(context, "is_check_device");
    }

    public static boolean isAnalyzerDevice(Context context) {
        return feature(context, "is_analyzer_device");
    }

    public static boolean isUsaRegion(Context context) {
        return AppUtils.isUsaEdition(context);
    }

    public static boolean isPassengerCar(String serialNo, Context context) {
        return AppUtils.isCarSerialNo(serialNo, context);
    }

    public static boolean isHeavyDuty(String serialNo, Context context) {
        return AppUtils.isHeavydutySerialNo(serialNo, context);
    }

    /** A device for both cars and heavy-duty vehicles. */
    public static boolean isCommercialVehicle(String serialNo, Context context) {
        return AppUtils.isCarAndHeavydutySerialNo(serialNo, context);
    }

    /**
     * The package whose Division.ini lists the sub-package (its section [id]), among the device's
     * installed packages; "" when the package is no sub-package.
     */
    public static String getParentSoftPackageId(Context context, String serialNo, String softPackageId) {
        File root = new File(PathUtils.getVehiclePath(context, serialNo, "")).getParentFile();
        File[] packages = root == null ? null : root.listFiles();
        if (packages == null || softPackageId == null) {
            return "";
        }
        String section = "[" + softPackageId.toUpperCase(Locale.US) + "]";
        for (File dir : packages) {
            File ini = new File(dir, "Division.ini");
            if (!ini.isFile()) {
                continue;
            }
            List<String> lines = FileUtil.readLines(ini.getPath());
            for (String line : lines) {
                if (line.trim().toUpperCase(Locale.US).equals(section)) {
                    return dir.getName();
                }
            }
        }
        return "";
    }
}
