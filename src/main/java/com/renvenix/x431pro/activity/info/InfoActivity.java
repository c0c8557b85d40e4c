package com.renvenix.x431pro.activity.info;

public class InfoActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
