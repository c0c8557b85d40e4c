package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

import com.renvenix.x431pro.activity.login.LoginActivity;

/**
 * The sign-in screen of the Sky edition: the account sign-in, started for its result.
 */
public class SkyLoginActivity extends LoginActivity {
}
