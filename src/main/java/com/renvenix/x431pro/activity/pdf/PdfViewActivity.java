package com.renvenix.x431pro.activity.pdf;

import com.renvenix.x431pro.activity.BaseActivity;

public class PdfViewActivity extends BaseActivity {
}
