package com.renvenix.x431pro.module.repairHelp;

public class RepairGuideActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
