/*
 * Shows one screen whose single button hands a fixed item number to the shared ToolLauncher,
 * passing this activity as the context. The activity keeps no state of its own.
 */
package com.renvenix.x431pro.activity.wallet;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.tools.launcher.ToolLauncher;

/** Recommends the wallet app; its button opens the wallet (installing it first when missing). */
public class WalletRecommendActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recommend);
        setTitle(R.string.wallet_recommend);
        findViewById(R.id.btn_open_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number goes to the launcher unchanged. What opening the item means, and any
                // install step, is decided inside ToolLauncher, not here.
                ToolLauncher.getInstance().launchItem(WalletRecommendActivity.this, 536870912);
            }
        });
    }
}
