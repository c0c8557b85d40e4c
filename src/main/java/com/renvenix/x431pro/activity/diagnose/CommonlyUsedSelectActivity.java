package com.renvenix.x431pro.activity.diagnose;

public class CommonlyUsedSelectActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
