/*
 * Extends InfoPageFragment's row page. addRows builds the rows and stores the password field and
 * result text, and activate then relies on both. activate therefore only works after addRows has
 * run. The serial number is fixed when the rows are built and is passed to activate through the
 * click handler. The answer's message replaces the result text when the callback runs.
 */
package com.renvenix.x431pro.module.motorLibrary;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import app.core.common.prefs.PreferenceHelper;
import app.motor.activation.MotorActivator;

/**
 * The motor library's activation page: the connector's serial number ("serialNumber", else the
 * stored one) and the motor card's password, sent to the activation service (MotorActivator), whose
 * answer is shown below. An empty password is not sent.
 */
public class MotorActiveFragment extends InfoPageFragment {
    public EditText cardEdit;
    public TextView resultText;

    @Override
    public int getTitleRes() {
        return R.string.motor_setting_title;
    }

    @Override
    public int getSelectItem() {
        return 67;
    }

    @Override
    public void addRows() {
        // Only a missing bundle or missing key falls back to the stored preference. An empty
        // string in the bundle is used as it is.
        String serial = getBundle() == null ? null : getBundle().getString("serialNumber");
        if (serial == null) {
            serial = PreferenceHelper.getInstance(mContext).getString("serialNo");
        }
        // Copied into a final local so the click lambda can capture it.
        final String serialNo = serial;
        addRow(R.string.mine_tv_serial_number, serial, null);
        cardEdit = new EditText(mContext);
        cardEdit.setHint(R.string.motor_card_password);
        cardEdit.setSingleLine();
        rowsLayout.addView(cardEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The serial number is captured now, so a later change to the stored preference does not
        // reach this button.
        addRow(R.string.mine_activate, null, v -> activate(serialNo));
        resultText = addText("");
    }

    public void activate(String serialNo) {
        // Trimmed first, so a password of only spaces counts as empty and gets the field error
        // instead of a request.
        String card = cardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            cardEdit.setError(getString(R.string.motor_card_password_empty));
            return;
        }
        // Cleared before the request, so the message from an earlier attempt is not left showing
        // while this one is pending.
        resultText.setText("");
        // Only the message of the answer is shown. code, result and json are ignored here.
        MotorActivator.requestActivation(mContext, serialNo, card, "1", (code, result, json, message) -> resultText.setText(message));
    }
}
