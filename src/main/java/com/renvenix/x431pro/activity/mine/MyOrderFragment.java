package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;

/** The orders of the connector whose serial number the menu hands over ("serialNo"). */
public class MyOrderFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.mine_my_order;
    }

    @Override
    public int getSelectItem() {
        return 8;
    }

    @Override
    public void addRows() {
        addRow(R.string.mine_tv_serial_number, getBundle() == null ? "" : getBundle().getString("serialNo"), null);
    }
}
