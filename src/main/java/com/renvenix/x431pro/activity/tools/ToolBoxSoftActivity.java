package com.renvenix.x431pro.activity.tools;

/**
 * The toolbox screen that a toolbox diagnosis returns to, with the extras it hands back.
 */
public class ToolBoxSoftActivity extends ToolBoxActivity {
}
