package shared.common.pro.feature.report;

import android.content.Context;

import app.util2.AppUtils;

/**
 * The diagnosis report of the OEM (VDS) editions: whether those editions make one, and the switch
 * that lets the session save it (on unless a flow turns it off).
 */
public class ReportInfo {
    public static boolean saveEnabled = true;

    public static boolean isReportEnabled(Context context) {
        return AppUtils.isOemEdition(context);
    }
}
