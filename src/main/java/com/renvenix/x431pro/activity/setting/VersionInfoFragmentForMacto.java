package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;

/** The about screen's version page (item 29): the app's version and the serial number. */
public class VersionInfoFragmentForMacto extends AboutFragmentForMatcoNew {
    @Override
    public String getFragmentTitle() {
        return getString(R.string.version_imformation);
    }

    @Override
    public int getSelectItem() {
        return 29;
    }
}
