package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

public class SkyLoginActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
