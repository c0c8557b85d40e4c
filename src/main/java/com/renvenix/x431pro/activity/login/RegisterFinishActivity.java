/*
 * Shows the completed registration steps. The sign-in button opens LoginActivity with the
 * "UserName" extra that was carried through the registration steps.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.regist.RegistSteps;

/**
 * The last step of registration: the account is made; signing in opens the sign-in screen with the
 * new user name.
 */
public class RegisterFinishActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        setTitle(R.string.finish);
        RegistSteps.fillSteps(context, (LinearLayout) findViewById(R.id.layout_regist_step), this);
        findViewById(R.id.btn_regist_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent login = new Intent(context, LoginActivity.class);
        // LoginActivity puts this extra in the name field in place of the last stored user.
        login.putExtra("UserName", getIntent().getStringExtra("UserName"));
        // If a LoginActivity is already in the task, the screens above it are closed rather than a
        // second login being stacked on top.
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
        finish();
    }
}
