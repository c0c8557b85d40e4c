package com.renvenix.x431pro.module.repairHelp;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The repair guide screen.
 */
public class RepairGuideActivity extends BaseActivity {
}
