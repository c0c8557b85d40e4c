package com.renvenix.x431pro.activity.login;

import android.os.Bundle;

import com.renvenix.x431.diag.R;

/**
 * The sign-in screen of the block chain edition: the same sign-in, the user name asked for as the
 * block chain edition names it.
 */
public class LoginChainUserActivity extends LoginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usernameEdit.setHint(R.string.register_hint_username_block_chain);
    }
}
