/*
 * Runs the connector activation step of registration. onClick checks both fields and starts the
 * request, doInBackground sends the user name from the intent with the serial number and code, and
 * onSuccess stores the serial number only when the server answers code 0. Both a confirmed
 * activation and the later button end in finishRegistration, which forwards this screen's extras
 * to the finish step and closes this one.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.common.prefs.PreferenceHelper;
import app.framework.pro.module.user.service.SubUserService;
import app.regist.RegistSteps;
import app.ui.dialog.DialogUtils;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.api.DeleteRecordsResult;

/**
 * The connector step of registration: the device's serial number and activation code go to the
 * account server; only an activation the server confirms stores the serial number. The step can be
 * left for later, which activates nothing.
 */
public class ActivateJointActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This screen handles this request code itself in doInBackground and onSuccess; any other code
     * is passed to BaseActivity.
     */
    public static final int ACTIVATE_REQUEST = 320;
    public EditText serialEdit, codeEdit;
    public String serialNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_joint);
        setTitle(R.string.joint_activate);
        RegistSteps.fillSteps(context, (LinearLayout) findViewById(R.id.layout_regist_step), this);
        serialEdit = (EditText) findViewById(R.id.edit_serial_no);
        codeEdit = (EditText) findViewById(R.id.edit_activate_code);
        findViewById(R.id.btn_activate).setOnClickListener(this);
        findViewById(R.id.btn_activate_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_activate_later) {
            finishRegistration();
            return;
        }
        // The serial number is kept in a field so that onSuccess stores exactly the value that was
        // sent, while the code is read from its edit again when the request is built.
        serialNo = serialEdit.getText().toString().trim();
        // Blank or whitespace-only input in either field stops here with a message, before any
        // loading dialog is shown.
        if (TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtils.show(context, R.string.activate_input_empty);
            return;
        }
        DialogUtils.showLoading(context);
        selectMenuItem(ACTIVATE_REQUEST);
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        if (code == ACTIVATE_REQUEST) {
            return new SubUserService(context).activateConnector(getIntent().getStringExtra("UserName"), serialNo,
                    codeEdit.getText().toString().trim());
        }
        return super.doInBackground(code);
    }

    @Override
    public void onSuccess(int code, Object object) {
        if (code != ACTIVATE_REQUEST) {
            super.onSuccess(code, object);
            return;
        }
        DialogUtils.dismissLoading(context);
        DeleteRecordsResult result = (DeleteRecordsResult) object;
        // A null result or any code other than 0 counts as a failed activation, so the serial
        // number is not saved and the screen stays open for another try.
        if (result == null || result.getCode() != 0) {
            ToastUtils.show(context, R.string.activate_failed);
            return;
        }
        PreferenceHelper.getInstance(context).putString("serialNo", serialNo);
        finishRegistration();
    }

    @Override
    public void onFailure(int code, int errorCode, Object object) {
        super.onFailure(code, errorCode, object);
        DialogUtils.dismissLoading(context);
        ToastUtils.show(context, R.string.activate_failed);
    }

    public void finishRegistration() {
        Intent next = new Intent(context, RegisterFinishActivity.class);
        // Copies every extra onward, so the finish step still receives "UserName".
        next.putExtras(getIntent());
        startActivity(next);
        finish();
    }
}
