package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;

import java.util.List;

import app.mine.menu.MineMenuProvider;
import app.mine.model.MenuItem;

/**
 * The personal centre's menu (connector, reports, personal information, settings, about, card
 * status, clear cache). "My reports" opens the report pages; every other entry is handled as in
 * the settings menu.
 */
public class MineFragment extends SettingLeftFragment {

    @Override
    public List<MenuItem> getMenuItems() {
        if (menuFactory == null) {
            menuFactory = new MineMenuProvider();
        }
        return menuFactory.buildMenuItems(mContext);
    }

    @Override
    public String getFragmentTitle() {
        return getString(com.launch.core.R.string.personal_center);
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            if (menuAdapter != null) {
                menuAdapter.setSelectedItem(1);
            }
            replaceFragment(ReportPagersFragment.class.getName(), 1);
            return;
        }
        super.onMenuItemClick(item);
    }
}
