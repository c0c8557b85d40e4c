package com.renvenix.x431pro.activity.info;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * Shows a PDF report: with "isUsePDFView" in PDFViewerFragment, otherwise in the searchable
 * PdfSearchFragment; the intent's extras are the fragment's arguments. When the report was
 * changed (signed or its page edited) the screen ends with RESULT_OK, so the list that opened it
 * loads it again.
 */
public class PdfSearchActivity extends BaseActivity {
    public boolean pdfViewerShown;
    public boolean pageChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            Class<?> cls = extras.getBoolean("isUsePDFView", false) ? PDFViewerFragment.class : PdfSearchFragment.class;
            addFragment(cls.getName(), extras);
        }
    }

    public void setPdfViewerShown(boolean shown) {
        pdfViewerShown = shown;
    }

    public void setPageChanged(boolean changed) {
        pageChanged = changed;
    }

    @Override
    public void finish() {
        if (pageChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
