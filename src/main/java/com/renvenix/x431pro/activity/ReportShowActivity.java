package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * The report screen for the report just made (kept by DiagReportUtils), or for what the
 * launching intent's extras ask for (see ReportShowBaseActivity).
 */
public class ReportShowActivity extends ReportShowBaseActivity {
    /** Opens the report screen on the report just saved; with the new US report style, the US report screen. */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GDApplication.isNewUsReport() ? ReportShowUSActivity.class : ReportShowActivity.class);
        intent.putExtra("report_new", true);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity) {
        start(activity);
    }
}
