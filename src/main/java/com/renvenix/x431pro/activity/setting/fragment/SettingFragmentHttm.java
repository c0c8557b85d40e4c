package com.renvenix.x431pro.activity.setting.fragment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.MineFragment;

/** The personal centre's menu on HttM and education builds, titled as their settings. */
public class SettingFragmentHttm extends MineFragment {
    @Override
    public String getFragmentTitle() {
        return getString(R.string.httm_settings);
    }
}
