package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * The report screen for the report just made (kept by DiagReportUtils), or for what the
 * launching intent's extras ask for (see ReportShowBaseActivity).
 */
public class ReportShowActivity extends ReportShowBaseActivity {
    /** Opens the report screen on the report just saved. */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReportShowActivity.class);
        intent.putExtra("report_new", true);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity) {
        start(activity);
    }
}
