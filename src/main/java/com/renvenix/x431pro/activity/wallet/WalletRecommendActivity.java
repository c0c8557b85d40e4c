package com.renvenix.x431pro.activity.wallet;

import com.renvenix.x431pro.activity.BaseActivity;

public class WalletRecommendActivity extends BaseActivity {
}
