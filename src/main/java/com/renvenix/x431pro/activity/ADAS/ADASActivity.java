package com.renvenix.x431pro.activity.ADAS;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The ADAS calibration screen.
 */
public class ADASActivity extends BaseActivity {
}
