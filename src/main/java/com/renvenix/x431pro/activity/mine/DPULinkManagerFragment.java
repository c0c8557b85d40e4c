/*
 * One row tells whether the diagnostic connector is connected, read from MainActivity when the
 * rows are built, so it is current each time the page is shown.
 */
package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

/** The diagnosis connector's link: whether a connector is connected now. */
public class DPULinkManagerFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.text_dpu_link_manager;
    }

    @Override
    public void addRows() {
        addRow(R.string.text_dpu_link_state, getString(MainActivity.isVciConnected() ? R.string.mine_connected : R.string.mine_not_connected), null);
    }
}
