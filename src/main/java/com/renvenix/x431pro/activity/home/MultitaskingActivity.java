package com.renvenix.x431pro.activity.home;

public class MultitaskingActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
