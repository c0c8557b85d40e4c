package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;

/** The AIT (Roxie) equipment page: the connectors this user's AIT equipment works with. */
public class AITEquipmentFragment extends VCIManagementFragment {
    @Override
    public int getTitleRes() {
        return R.string.mine_ait_equipment;
    }

    @Override
    public int getSelectItem() {
        return 40;
    }
}
