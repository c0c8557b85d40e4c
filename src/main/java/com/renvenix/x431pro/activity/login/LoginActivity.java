package com.renvenix.x431pro.activity.login;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The sign-in screen.
 */
public class LoginActivity extends BaseActivity {
}
