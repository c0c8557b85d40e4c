package com.renvenix.x431pro.activity.eed;

import com.renvenix.x431pro.activity.BaseWebActivity;

public class EedCommonWebActivity extends BaseWebActivity {
}
