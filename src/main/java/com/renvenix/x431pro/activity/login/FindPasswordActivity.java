package com.renvenix.x431pro.activity.login;

import com.renvenix.x431pro.activity.BaseActivity;

public class FindPasswordActivity extends BaseActivity {
}
