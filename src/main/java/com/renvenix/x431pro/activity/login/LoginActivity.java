package com.renvenix.x431pro.activity.login;

public class LoginActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
