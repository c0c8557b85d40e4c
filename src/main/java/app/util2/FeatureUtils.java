package app.util2;

import android.content.Context;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.common.prefs.PreferenceHelper;

/**
 * The report features that the product configuration switches on (mirrored into the preferences,
 * like the other edition flags), the user's choice of the shop block in reports, and the link of
 * an uploaded report kept in its PDF.
 */
public class FeatureUtils {
    /** The PDF document information key that holds the address of the uploaded report. */
    public static final String PDF_KEY_REMOTE_URL = "RemoteReportURL";

    private static boolean flag(Context context, String key, boolean fallback) {
        return context != null && PreferenceHelper.getInstance(context).getBoolean(key, fallback);
    }

    /** IM readiness reports exist on this product. */
    public static boolean isImReadinessEnabled(Context context) {
        return flag(context, "is_support_im_readiness", false);
    }

    /** ADAS calibration reports exist on this product. */
    public static boolean isAdasEnabled(Context context) {
        return flag(context, "is_support_adas", false);
    }

    public static boolean isAdasSupported() {
        return isAdasEnabled(NetworkUtils.appContext());
    }

    /** ADAS calibration runs inside the system diagnosis (the merge tip is shown). */
    public static boolean isDiagMerged() {
        return flag(NetworkUtils.appContext(), "is_adas_diag_merge", false);
    }

    public static boolean isDomesticVersion() {
        return AppUtils.isDomesticVersion();
    }

    /** After an ADAS report is saved, the user is reminded to run the post-scan. */
    public static boolean isRunPostTipEnabled() {
        return flag(NetworkUtils.appContext(), "is_show_run_post_tip", false);
    }

    /** Reports show the block of the vehicle's feature information after their header. */
    public static boolean isFeatureInfoEnabled(Context context) {
        return flag(context, "is_show_feature_info", false);
    }

    /** Reports carry the workshop's details (the user's setting, on by default). */
    public static boolean isReportShopInfoEnabled(Context context) {
        return flag(context, "report_shop_info_enabled", true);
    }

    public static void setReportShopInfoEnabled(Context context, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean("report_shop_info_enabled", enabled);
    }

    /**
     * Writes the address of the uploaded report into the PDF's document information, so that the
     * file itself names where it can be read online. False when the PDF can't be rewritten.
     */
    public static boolean storeRemoteUrl(String pdfPath, String url) {
        File pdf = new File(pdfPath);
        File temp = new File(pdfPath + ".tmp");
        try {
            PdfReader reader = new PdfReader(pdfPath);
            try (OutputStream out = new FileOutputStream(temp)) {
                PdfStamper stamper = new PdfStamper(reader, out);
                Map<String, String> info = new HashMap<>(reader.getInfo());
                info.put(PDF_KEY_REMOTE_URL, url);
                stamper.setInfoDictionary(info);
                stamper.close();
            } finally {
                reader.close();
            }
            return pdf.delete() && temp.renameTo(pdf);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
    }

    public static boolean bindRemoteUrl(String pdfPath, String url) {
        return storeRemoteUrl(pdfPath, url);
    }
}
