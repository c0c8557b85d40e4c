package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ReportMergeShowFragment;

import java.util.ArrayList;
import java.util.List;

import app.adas.model.DiagnoseReport;

/**
 * Shows two diagnosis reports of one vehicle (before and after repair) merged into one; the
 * reports travel in the intent's "reportList", with "Flag" "ReportMerge".
 */
public class ReportMergeActivity extends BaseActivity {

    public static void startMerge(Activity activity, List<DiagnoseReport> reports) {
        Intent intent = new Intent(activity, ReportMergeActivity.class);
        intent.putExtra("reportList", new ArrayList<>(reports));
        intent.putExtra("Flag", "ReportMerge"); // ReportMergeShowFragment merges only with this flag
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(ReportMergeShowFragment.class.getName(), getIntent().getExtras());
        }
    }
}
