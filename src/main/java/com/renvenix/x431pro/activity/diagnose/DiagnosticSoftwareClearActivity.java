package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * Screen to delete downloaded vehicle software: hosts the software clear page, whose car icons
 * then offer deletion instead of starting a diagnosis.
 */
public class DiagnosticSoftwareClearActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(DiagnosticSoftwareClearFragment.class.getName(), getIntent().getExtras());
        }
    }
}
