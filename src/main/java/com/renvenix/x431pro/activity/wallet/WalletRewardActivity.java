package com.renvenix.x431pro.activity.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.common.prefs.PreferenceHelper;

/**
 * The reward a user earns for a diagnose report, shown from the exit dialog: the balance the
 * account's wallet last reported ("wallet_reward_balance").
 */
public class WalletRewardActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_reward);
        TextView balance = (TextView) findViewById(R.id.tv_wallet_reward_balance);
        balance.setText(getString(R.string.wallet_reward_balance,
                PreferenceHelper.getInstance(this).getString("wallet_reward_balance", "0")));
    }
}
