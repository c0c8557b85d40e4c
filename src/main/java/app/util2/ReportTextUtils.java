package app.util2;

import android.widget.TextView;
import java.util.ArrayList;

/*GEN*/
public class ReportTextUtils {


    /*FILL*/ public static void buildStyledText(String arg0, String arg1) {
        // recordHolder.noticeTipView.append(ReportTextUtils.buildStyledText("(" + context.getString(R.string.battery_explanation_3), standardRange + ")"));
    }

    /*FILL*/ public static void setLabelText(TextView arg0, String arg1, String arg2, boolean arg3) {
        // ReportTextUtils.setLabelText(textView, name, content, false); | ReportTextUtils.setLabelText(textView, name, content, false);
    }

    /*FILL*/ public static void setLabelValue(TextView arg0, String arg1, ArrayList arg2, boolean arg3) {
        // ReportTextUtils.setLabelValue(carInfoViewHolder.voltageView, context.getString(R.string.diagnose_report_voltage), carReport.getStrVoltage(), true); | ReportTextUtils.setLabelValue(carInfoViewHolder.testerView, context.getString(R.string.diagnose_report_tester), carReport.getStrTester(), true);
    }

    /*FILL*/ public static void setLabelValue(TextView arg0, String arg1, String arg2, boolean arg3) {
        // ReportTextUtils.setLabelValue(carInfoViewHolder.plateNumberView, context.getString(R.string.diagnose_report_plate_number), carReport.getDiagnoseReportPlatenumber(), true); | ReportTextUtils.setLabelValue(carInfoViewHolder.vinView, context.getString(R.string.Historical_records_vin_txt), carReport.getStrCarVin(), true);
    }
}
