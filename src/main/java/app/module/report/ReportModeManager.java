package app.module.report;

import android.content.Context;

/*GEN*/
public class ReportModeManager {
    private static ReportModeManager instance;

    public static synchronized ReportModeManager getInstance() {
        if (instance == null) {
            instance = new ReportModeManager();
        }
        return instance;
    }

    /*FILL*/ public static void getInstance(Context arg0) {
        // if (allowMulodoVin && ReportModeManager.getInstance(context).isBasicDiagType() && getReportData() != null) { | if (allowMulodoVin && ReportModeManager.getInstance(context).isSpecialDiagType()) {
    }
}
