/*
 * Adds two rows, each opening a further page by class name, the orientation page and then the
 * theme page, both without arguments; the page reports 42 from getSelectItem.
 */
package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;
import com.renvenix.x431pro.activity.setting.fragment.ThemeSettingFragmentForMacto;

/** Display settings (item 42): the screen orientation and the colour theme. */
public class DisplayFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.mine_display;
    }

    @Override
    public int getSelectItem() {
        return 42;
    }

    @Override
    public void addRows() {
        addPageRow(R.string.setting_orientation, null, OrientationSetting.class.getName(), null);
        addPageRow(R.string.color_theme, null, ThemeSettingFragmentForMacto.class.getName(), null);
    }
}
