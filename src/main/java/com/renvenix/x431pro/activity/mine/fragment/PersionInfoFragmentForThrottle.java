package com.renvenix.x431pro.activity.mine.fragment;

import com.renvenix.x431pro.activity.mine.PersonInformationFragment;

/** The personal information page opened from the account and shop information page (id 77). */
public class PersionInfoFragmentForThrottle extends PersonInformationFragment {
    @Override
    public int getSelectItem() {
        return 77;
    }
}
