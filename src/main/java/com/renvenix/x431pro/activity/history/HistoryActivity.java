package com.renvenix.x431pro.activity.history;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The diagnose history on its own screen (standalone history mode): the history list, from which
 * a vehicle record opens.
 */
public class HistoryActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitleText(getString(R.string.Historical_records_title_txt));
        if (savedInstanceState == null) {
            showFragment(HistoryFragment.class.getName(), getIntent().getExtras(), false);
        }
    }
}
