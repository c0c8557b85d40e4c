package com.renvenix.x431pro.activity.login;

import com.renvenix.x431pro.activity.BaseWebActivity;

/**
 * The account's password reset page ("bundle_key_url", "title"); when the page reports the new
 * password, the web page's relogin ends this screen and starts the login again.
 */
public class FindPasswordActivity extends BaseWebActivity {
}
