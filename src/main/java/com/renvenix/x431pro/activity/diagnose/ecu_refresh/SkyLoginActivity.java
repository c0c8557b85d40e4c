package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The sign-in screen of the Sky edition.
 */
public class SkyLoginActivity extends BaseActivity {
}
