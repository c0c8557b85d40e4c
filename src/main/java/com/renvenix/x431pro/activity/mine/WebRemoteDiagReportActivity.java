/*
 * Hosts WebRemoteDiagReportFragment in the common fragment layout, passes it the launching
 * intent's extras, and titles the screen from the "title" extra.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * Shows one remote diagnose report page; the intent's extras ("urlkey", "title") go to the page.
 */
public class WebRemoteDiagReportActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // The fragment is added only on a fresh start; after recreation it comes back with the
        // saved state.
        if (savedInstanceState == null) {
            showFragment(WebRemoteDiagReportFragment.class.getName(), getIntent().getExtras(), false);
        }
        // The title is applied on every creation, recreation included, and is left as it is when
        // the extra is null or empty.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
    }
}
