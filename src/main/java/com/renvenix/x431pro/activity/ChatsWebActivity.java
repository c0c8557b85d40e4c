package com.renvenix.x431pro.activity;

public class ChatsWebActivity extends com.renvenix.x431pro.activity.BaseActivity {
}
