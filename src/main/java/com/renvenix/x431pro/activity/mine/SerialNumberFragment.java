package com.renvenix.x431pro.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Picks the device whose serial number the app works with ("serialNo") among the ones registered on this
 * tablet (car, heavy duty, car and heavy duty); the one in use is marked.
 */
public class SerialNumberFragment extends InfoPageFragment {
    public static final String[] SERIAL_KEYS = {"carAndHeavydutySerialNo", "carSerialNo", "heavydutySerialNo"};

    @Override
    public int getTitleRes() {
        return R.string.mine_tv_serial_number;
    }

    /** The registered serial numbers, each once, in the order of SERIAL_KEYS. */
    public static Set<String> getSerialNumbers(PreferenceHelper prefs) {
        Set<String> serials = new LinkedHashSet<String>();
        for (String key : SERIAL_KEYS) {
            String serial = prefs.getString(key);
            if (!TextUtils.isEmpty(serial)) {
                serials.add(serial);
            }
        }
        return serials;
    }

    @Override
    public void addRows() {
        final PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
        Set<String> serials = getSerialNumbers(prefs);
        if (serials.isEmpty()) {
            addText(getString(R.string.serial_empty));
            return;
        }
        String current = prefs.getString("serialNo");
        for (final String serial : serials) {
            addRow(serial, serial.equals(current) ? getString(R.string.mine_serial_in_use) : null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.putString("serialNo", serial);
                    rowsLayout.removeAllViews();
                    addRows();
                }
            });
        }
    }
}
