package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;

/** The settings' about page: the app's version and the device's serial number. */
public class AboutFragment extends AboutFragmentForMatcoNew {
    @Override
    public String getFragmentTitle() {
        return getString(R.string.setting_about_txt);
    }

    @Override
    public int getSelectItem() {
        return 20;
    }
}
