/*
 * Hosts WalletBackupInstructionsFragment in the common fragment layout with an empty argument
 * bundle, and titles the screen as wallet backup.
 */
package com.renvenix.x431pro.activity.wallet;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

public class WalletBackupInstructionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        showFragment(WalletBackupInstructionsFragment.class.getName(), new Bundle(), false);

        setTitle(R.string.wallet_backup);
    }

}
