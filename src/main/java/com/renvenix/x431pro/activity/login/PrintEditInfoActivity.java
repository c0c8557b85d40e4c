/*
 * Builds one label and one single-line edit for each entry of PrintEditInfoFragment.KEYS, each
 * filled from the preference stored under that key. The next button writes the trimmed values back
 * under the same keys. It then opens the wallet step or the connector activation, forwarding this
 * screen's extras, and closes itself.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;

import app.core.common.prefs.PreferenceHelper;
import app.regist.RegistSteps;
import app.util2.ProductUtils;

/**
 * The print information step of registration: the shop details printed on reports (the same
 * values the settings page edits), then on to the wallet or the connector activation.
 */
public class PrintEditInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The index i pairs KEYS[i], LABELS[i] and fields[i], so LABELS needs at least as many entries
     * as KEYS.
     */
    public final EditText[] fields = new EditText[PrintEditInfoFragment.KEYS.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_print_info);
        setTitle(R.string.regist_print_info);
        RegistSteps.fillSteps(context, (LinearLayout) findViewById(R.id.layout_regist_step), this);
        LinearLayout rows = (LinearLayout) findViewById(R.id.layout_print_info_rows);
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // Rows are added in key order, with each label above its edit.
        for (int i = 0; i < fields.length; i++) {
            TextView label = new TextView(context);
            label.setText(PrintEditInfoFragment.LABELS[i]);
            rows.addView(label);
            fields[i] = new EditText(context);
            fields[i].setSingleLine(true);
            fields[i].setText(prefs.getString(PrintEditInfoFragment.KEYS[i]));
            rows.addView(fields[i]);
        }
        findViewById(R.id.btn_regist_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        for (int i = 0; i < fields.length; i++) {
            prefs.putString(PrintEditInfoFragment.KEYS[i], fields[i].getText().toString().trim());
        }
        // ProductUtils.needsWallet decides whether the wallet step comes before the connector
        // activation.
        Intent next = new Intent(context, ProductUtils.needsWallet(context) ? RegistWalletActivity.class
                : ActivateJointActivity.class);
        next.putExtras(getIntent());
        startActivity(next);
        finish();
    }
}
