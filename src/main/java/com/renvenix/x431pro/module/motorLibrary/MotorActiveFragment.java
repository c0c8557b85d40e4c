package com.renvenix.x431pro.module.motorLibrary;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import app.core.common.prefs.PreferenceHelper;

/**
 * The motor library's activation page: the connector's serial number ("serialNumber", else the
 * stored one) whose motor library is activated through the activation service.
 */
public class MotorActiveFragment extends InfoPageFragment {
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
        String serial = getBundle() == null ? null : getBundle().getString("serialNumber");
        if (serial == null) {
            serial = PreferenceHelper.getInstance(mContext).getString("serialNo");
        }
        addRow(R.string.mine_tv_serial_number, serial, null);
    }
}
