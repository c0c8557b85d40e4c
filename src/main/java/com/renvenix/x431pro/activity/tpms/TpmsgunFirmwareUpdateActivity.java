package com.renvenix.x431pro.activity.tpms;

import com.renvenix.x431pro.activity.BaseActivity;

public class TpmsgunFirmwareUpdateActivity extends BaseActivity {
}
