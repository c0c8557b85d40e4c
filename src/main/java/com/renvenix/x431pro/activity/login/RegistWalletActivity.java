/*
 * Creates the wallet when the next button is tapped. doInBackground picks the e-mail or phone call
 * from the registration extras, and onSuccess moves on to ActivateJointActivity with the same
 * extras only when the response code is 0. Otherwise the screen stays, so the button can be tapped
 * again.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.regist.RegistSteps;
import app.ui.dialog.DialogUtils;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import e.h.x.f.d1.api.WalletApi;
import e.h.x.f.d1.model.WalletAddressResponse;

/**
 * The wallet step of registration: creates the new user's points wallet (by e-mail, else by mobile
 * number), then goes on to the connector activation.
 */
public class RegistWalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This screen answers this request code in doInBackground and onSuccess; other codes go to
     * BaseActivity.
     */
    public static final int CREATE_WALLET_REQUEST = 310;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_wallet);
        setTitle(R.string.regist_wallet);
        RegistSteps.fillSteps(context, (LinearLayout) findViewById(R.id.layout_regist_step), this);
        findViewById(R.id.btn_regist_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showLoading(context);
        selectMenuItem(CREATE_WALLET_REQUEST);
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        if (code == CREATE_WALLET_REQUEST) {
            String email = getIntent().getStringExtra("email");
            String phone = getIntent().getStringExtra("phone");
            WalletApi api = new WalletApi(context);
            // With no "email" extra or an empty one the phone call is used; otherwise the e-mail
            // call is used, and it also sends the phone number.
            return TextUtils.isEmpty(email) ? api.createPurseByPhone(phone, null) : api.createPurseByEmail(email, phone, null);
        }
        return super.doInBackground(code);
    }

    @Override
    public void onSuccess(int code, Object object) {
        if (code != CREATE_WALLET_REQUEST) {
            super.onSuccess(code, object);
            return;
        }
        DialogUtils.dismissLoading(context);
        WalletAddressResponse response = (WalletAddressResponse) object;
        // A null response or a nonzero code shows the failure message and keeps the user on this
        // step.
        if (response == null || response.getCode() != 0) {
            ToastUtils.show(context, R.string.regist_wallet_failed);
            return;
        }
        Intent next = new Intent(context, ActivateJointActivity.class);
        // Forwards the registration extras, so the activation step receives the same values,
        // including any "UserName".
        next.putExtras(getIntent());
        startActivity(next);
        finish();
    }

    @Override
    public void onFailure(int code, int errorCode, Object object) {
        super.onFailure(code, errorCode, object);
        DialogUtils.dismissLoading(context);
    }
}
