package com.renvenix.x431pro.activity.setting;

import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import app.core.common.prefs.PreferenceHelper;

/**
 * The repair shop's details printed on reports: name, address, phone and e-mail, kept in the
 * preferences under KEYS when the page is left.
 */
public class PrintEditInfoFragment extends InfoPageFragment {
    public static final String[] KEYS = {"print_shop_name", "print_shop_address", "print_shop_phone", "print_shop_email"};
    public static final int[] LABELS = {R.string.print_shop_name, R.string.print_shop_address,
            R.string.print_shop_phone, R.string.print_shop_email};
    public final EditText[] fields = new EditText[KEYS.length];

    @Override
    public int getTitleRes() {
        return R.string.setting_printinfo_txt;
    }

    @Override
    public int getSelectItem() {
        return 17;
    }

    @Override
    public void addRows() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
        for (int i = 0; i < KEYS.length; i++) {
            addText(getString(LABELS[i]));
            fields[i] = new EditText(mContext);
            fields[i].setSingleLine(true);
            fields[i].setText(prefs.getString(KEYS[i]));
            rowsLayout.addView(fields[i]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
        for (int i = 0; i < KEYS.length; i++) {
            if (fields[i] != null) {
                prefs.putString(KEYS[i], fields[i].getText().toString().trim());
            }
        }
    }
}
