package com.renvenix.x431pro.activity.info;

public class P_DFScanActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
