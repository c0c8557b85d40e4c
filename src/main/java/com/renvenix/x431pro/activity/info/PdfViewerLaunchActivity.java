package com.renvenix.x431pro.activity.info;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/** Opens one PDF (extra "file_path", with "title") in the PDF viewer, without the report buttons. */
public class PdfViewerLaunchActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(PDFViewerFragment.class.getName(), getIntent().getExtras());
        }
    }
}
