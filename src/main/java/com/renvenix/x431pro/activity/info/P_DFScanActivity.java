package com.renvenix.x431pro.activity.info;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * Shows a PDF that a web page links to: the "url" extra goes to the PDF viewer as its remote address.
 */
public class P_DFScanActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // On recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("remoteReportURL", getIntent().getStringExtra("url"));
            addFragment(PDFViewerFragment.class.getName(), args);
        }
    }
}
