package com.renvenix.x431pro.activity.tools;

public class ToolBoxSoftActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
