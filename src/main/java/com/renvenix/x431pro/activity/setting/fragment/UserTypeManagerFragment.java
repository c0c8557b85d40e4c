/*
 * Reads the stored UserInfo and shows one row for the main account name, plus a sub-account row
 * only when a sub-account name is set. With no stored user it shows a single login message
 * instead.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.feature.account.model.UserInfo;

/** The device's account: the main account and, for a sub-account, its name. */
public class UserTypeManagerFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.mine_device_account;
    }

    @Override
    public int getSelectItem() {
        return 51;
    }

    @Override
    public void addRows() {
        UserInfo user = PreferenceHelper.getInstance(mContext).getObject(UserInfo.class);
        if (user == null) {
            addText(getString(R.string.login_right));
            return;
        }
        // Falls back to the user name when no main name is stored: with the main name null and the
        // user name "x", the row shows "x".
        addRow(R.string.mine_tv_username, user.getMainName() != null ? user.getMainName() : user.getUser_name(), null);
        if (user.getSubName() != null) {
            addRow(R.string.mine_sub_account, user.getSubName(), null);
        }
    }
}
