package com.renvenix.x431pro.activity.mine.fragment;

/**
 * The settings' software status entry (item 74): the software of the ADAS products bound to the
 * user, chosen by serial number.
 */
public class AdasProductSelectFragment extends SoftwareStatusFragment {
    @Override
    public int getSelectItem() {
        return 74;
    }
}
