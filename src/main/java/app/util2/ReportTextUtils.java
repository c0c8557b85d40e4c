package app.util2;

import android.widget.TextView;

/*GEN*/
public class ReportTextUtils {


    /*FILL*/ public static void buildStyledText(String arg0, String arg1) {
        // recordHolder.noticeTipView.append(ReportTextUtils.buildStyledText("(" + context.getString(R.string.battery_explanation_3), standardRange + ")"));
    }

    /*FILL*/ public static void setLabelText(TextView arg0, String arg1, String arg2, boolean arg3) {
        // ReportTextUtils.setLabelText(textView, name, content, false); | ReportTextUtils.setLabelText(textView, name, content, false);
    }
}
