package com.renvenix.x431pro.activity.login;

public class LoginChainUserActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
