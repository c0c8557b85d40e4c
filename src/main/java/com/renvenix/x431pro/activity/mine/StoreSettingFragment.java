package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;

/** The store's details (name, address, phone, e-mail), the same that the reports print. */
public class StoreSettingFragment extends PrintEditInfoFragment {
    @Override
    public int getTitleRes() {
        return R.string.mine_smalleco_store_setting;
    }
}
