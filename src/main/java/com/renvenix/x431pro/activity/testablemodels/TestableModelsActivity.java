package com.renvenix.x431pro.activity.testablemodels;

import com.renvenix.x431pro.activity.BaseActivity;

public class TestableModelsActivity extends BaseActivity {
}
