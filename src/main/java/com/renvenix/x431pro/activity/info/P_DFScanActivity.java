package com.renvenix.x431pro.activity.info;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The screen that scans a document into a PDF for a web page upload.
 */
public class P_DFScanActivity extends BaseActivity {
}
