package com.renvenix.x431pro.activity;

public class BaseWebActivity extends BaseActivity {
}
