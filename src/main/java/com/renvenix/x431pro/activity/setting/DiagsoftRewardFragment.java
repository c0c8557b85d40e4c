package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import app.core.common.prefs.PreferenceHelper;

/** The free upgrade period of the diagnosis software, for the connector's serial number. */
public class DiagsoftRewardFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.diagsoft_reward_title;
    }

    @Override
    public int getSelectItem() {
        return 35;
    }

    @Override
    public void addRows() {
        addRow(R.string.mine_tv_serial_number, PreferenceHelper.getInstance(mContext).getString("serialNo"), null);
    }
}
