package com.renvenix.x431pro.activity.info;

import com.renvenix.x431pro.activity.BaseActivity;

public class PdfViewerLaunchActivity extends BaseActivity {
}
