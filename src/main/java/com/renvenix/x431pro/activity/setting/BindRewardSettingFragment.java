package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

/** The reward page of a bound phone number ("phone"): its number and the list of rewards. */
public class BindRewardSettingFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.bind_reward_mine_reward;
    }

    @Override
    public void addRows() {
        String phone = getBundle() == null ? "" : getBundle().getString("phone");
        addRow(R.string.bind_reward_phone, phone, null);
        Bundle args = new Bundle();
        args.putString("phone", phone);
        addPageRow(R.string.bind_reward_detail, null, BindRewardDetailFragment.class.getName(), args);
    }
}
