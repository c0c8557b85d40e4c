package com.renvenix.x431pro.activity.help;

import com.renvenix.x431pro.activity.BaseActivity;

public class HelpShowFileActivity extends BaseActivity {
}
