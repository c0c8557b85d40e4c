package com.renvenix.x431pro.activity;

public class NormalWebActivity extends BaseWebActivity {
}
