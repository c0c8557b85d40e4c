package com.renvenix.x431pro.activity.ADAS;

public class ADASActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
