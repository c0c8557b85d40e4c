package com.renvenix.x431pro.activity.info;

import com.renvenix.x431.diag.R;

/** The settings' favourites (item 27): the repair information tiles. */
public class RepairInfoFragment extends RepairInfoNewActivityFragment {
    @Override
    public String getFragmentTitle() {
        return getString(R.string.favorites);
    }

    @Override
    public int getSelectItem() {
        return 27;
    }
}
