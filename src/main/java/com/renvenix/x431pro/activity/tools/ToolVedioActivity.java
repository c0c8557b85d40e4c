package com.renvenix.x431pro.activity.tools;

import com.renvenix.x431pro.activity.BaseActivity;

public class ToolVedioActivity extends BaseActivity {
}
