package com.renvenix.x431pro.activity.tools;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The screen of the toolbox software.
 */
public class ToolBoxSoftActivity extends BaseActivity {
}
