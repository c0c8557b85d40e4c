/*
 * Builds the rows from the UserInfo object kept in the preferences, each time the page is shown.
 * The nickname and mobile rows open ChangePersonInfoFragment with the field's key and current
 * value. The sex row reads the kept user again at the moment of the tap and passes its sex to
 * ChangeSexFragment. The e-mail, area and password rows open their pages with empty arguments.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.feature.account.model.UserInfo;

/**
 * The signed-in user's information, each row opening the page that changes it: nickname and
 * mobile (ChangePersonInfoFragment), sex (the signed-in user's, as sign-in and a change keep it), e-mail, area
 * and password.
 */
public class PersonInformationFragment extends InfoPageFragment {

    @Override
    public int getTitleRes() {
        return R.string.mine_title_information;
    }

    @Override
    public int getSelectItem() {
        return 10;
    }

    @Override
    public void addRows() {
        UserInfo user = PreferenceHelper.getInstance(mContext).getObject(UserInfo.class);
        // Without a kept user, the name falls back to the stored "login_username", and the
        // nickname, mobile and sex rows show their labels only.
        String userName = user != null ? user.getUser_name() : PreferenceHelper.getInstance(mContext).getString("login_username");
        addRow(R.string.mine_tv_username, userName, null);
        addPageRow(R.string.mine_tv_nickname, user == null ? "" : user.getNick_name(),
                ChangePersonInfoFragment.class.getName(), changeArgs("nick_name", user == null ? "" : user.getNick_name()));
        addPageRow(R.string.mine_tv_mobile, user == null ? "" : user.getMobile(),
                ChangePersonInfoFragment.class.getName(), changeArgs("mobile", user == null ? "" : user.getMobile()));
        String sexValue = user == null ? null : user.getSex();
        // Sex "1" shows male and "0" shows female; any other value, or none, passes null, so the
        // row shows only its label.
        addRow(R.string.mine_tv_sex, "1".equals(sexValue) ? getString(R.string.mine_sex_male)
                : "0".equals(sexValue) ? getString(R.string.mine_sex_female) : null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the sex kept now: a change sent after this page was shown may have been taken since
                UserInfo kept = PreferenceHelper.getInstance(mContext).getObject(UserInfo.class);
                Bundle sex = new Bundle();
                sex.putString("sex", kept == null ? null : kept.getSex());
                replaceFragment(ChangeSexFragment.class.getName(), sex);
            }
        });
        addPageRow(R.string.mine_tv_email, null, EmailInformationFragment.class.getName(), new Bundle());
        addPageRow(R.string.mine_tv_country, null, CountryFragment.class.getName(), new Bundle());
        addPageRow(R.string.modify_password_title, null, ModifyPasswordFragment.class.getName(), new Bundle());
    }

    /**
     * Arguments for ChangePersonInfoFragment: "type_model" names the field (for example "mobile")
     * and "content_VALUE" holds its value as of the time the rows were built.
     */
    public final Bundle changeArgs(String type, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("type_model", type);
        bundle.putString("content_VALUE", value);
        return bundle;
    }
}
