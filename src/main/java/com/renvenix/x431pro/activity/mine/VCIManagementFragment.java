/*
 * Lists the connector serial numbers kept in the preferences as one labelled row each, or shows a
 * notice when none is stored.
 */
package com.renvenix.x431pro.activity.mine;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;

/** The user's connectors: the serial numbers of the car, heavy-duty and current connector. */
public class VCIManagementFragment extends InfoPageFragment {

    @Override
    public int getTitleRes() {
        return R.string.mine_connector_title;
    }

    @Override
    public int getSelectItem() {
        return 53;
    }

    @Override
    public void addRows() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
        // The keys are read in this order, so the current serial under "serialNo" comes first. A
        // value stored under two keys gets one row per key, because nothing here merges them.
        String[] keys = {"serialNo", "carSerialNo", "heavydutySerialNo"};
        boolean any = false;
        for (String key : keys) {
            String serialNo = prefs.getString(key);
            if (!TextUtils.isEmpty(serialNo)) {
                addRow(R.string.mine_tv_serial_number, serialNo, null);
                any = true;
            }
        }
        // any stays false only when all three keys are null or empty, and then the notice replaces
        // the rows.
        if (!any) {
            addText(getString(R.string.mine_no_connector));
        }
    }
}
