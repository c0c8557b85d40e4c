package com.renvenix.x431pro.activity.tools;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The toolbox screen.
 */
public class ToolBoxActivity extends BaseActivity {
}
