/*
 * Shows the fault from the "fault" extra, a button that searches for it, and a list of earlier
 * searched faults from DtcSearchHistory. Tapping a history row searches that entry. Every search
 * goes through search(), which uses the primary helper when it reports itself available and the
 * fallback helper otherwise.
 */
package com.renvenix.x431pro.module.dataStatistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import lib.core.app.module.search.DtcSearchHistory;
import lib.core.app.module.websearch.FallbackSearchHelper;
import lib.core.app.module.websearch.PrimarySearchHelper;

/**
 * Help for a fault code: the fault, a web look-up of it, and the faults looked up before (a tap
 * looks one of them up again).
 */
public class DtcHelpActivity extends BaseActivity {
    public static final String EXTRA_FAULT = "fault";

    public static void launch(Activity activity, String fault) {
        Intent intent = new Intent(activity, DtcHelpActivity.class);
        intent.putExtra(EXTRA_FAULT, fault);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_help);
        // This may be null when the page is launched without the extra. It then shows as empty
        // text and is passed as is to the search helpers.
        final String fault = getIntent().getStringExtra(EXTRA_FAULT);
        ((TextView) findViewById(R.id.tv_dtc_help_fault)).setText(fault);
        findViewById(R.id.btn_dtc_help_search).setOnClickListener(v -> search(fault));
        final ListView history = (ListView) findViewById(R.id.lv_dtc_help_history);
        // The history is read once here, and the adapter is not refreshed later on this page.
        history.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DtcSearchHistory.get(this)));
        // The row's item is cast to String, so a history entry of any other type would fail here.
        history.setOnItemClickListener((parent, view, position, id) -> search((String) parent.getItemAtPosition(position)));
    }

    private void search(String fault) {
        // Availability is checked on each search, not once, so the helper used can change while
        // the page is open.
        if (PrimarySearchHelper.isAvailable()) {
            PrimarySearchHelper.open(this, fault);
        } else {
            FallbackSearchHelper.open(this, fault);
        }
    }
}
