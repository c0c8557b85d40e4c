package com.renvenix.x431pro.activity.tools;

public class ToolBoxActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
