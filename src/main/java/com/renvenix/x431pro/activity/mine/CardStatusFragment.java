package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;

/** The connector's card (subscription) status; it is kept by the server and asked with the serial number. */
public class CardStatusFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.mine_card_status;
    }

    @Override
    public int getSelectItem() {
        return 9;
    }

    @Override
    public void addRows() {
        addRow(R.string.mine_tv_serial_number, PreferenceHelper.getInstance(mContext).getString("serialNo"), null);
    }
}
