package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The screen for picking the commonly used diagnosis software.
 */
public class CommonlyUsedSelectActivity extends BaseActivity {
}
