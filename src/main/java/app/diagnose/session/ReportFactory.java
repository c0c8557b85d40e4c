package app.diagnose.session;

import android.content.Context;
import app.adas.model.DiagnoseReport;

/*GEN*/
public class ReportFactory {
    public static String ALL_TYPES;
    public static String REPORT_TYPES;

    /*FILL*/ public static void updateReport(Context arg0, DiagnoseReport arg1) {
        // if (diagnoseReport.getType() != 5) ReportFactory.updateReport(mContext, diagnoseReport); | ReportFactory.updateReport(ownerContext, item);
    }
}
