package com.renvenix.x431pro.activity.home;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The screen that lists the open tasks for switching between them.
 */
public class MultitaskingActivity extends BaseActivity {
}
