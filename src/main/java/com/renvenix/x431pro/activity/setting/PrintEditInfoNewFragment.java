package com.renvenix.x431pro.activity.setting;

/** The shop details page opened from the account and shop information page (item 77). */
public class PrintEditInfoNewFragment extends PrintEditInfoFragment {
    @Override
    public int getSelectItem() {
        return 77;
    }
}
