package com.renvenix.x431pro.activity.login;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The sign-in screen of the block chain edition.
 */
public class LoginChainUserActivity extends BaseActivity {
}
