/*
 * Handles a tap on a second-level menu item of one page built by createPageViews. It unchecks
 * every sibling, checks the tapped item, redraws the list, then replaces the page's selected softs
 * and refreshes the grid. The new softs are filtered by the current search text and delivered
 * through SecondMenuFilterCallback, which applies them on the UI thread. An item with no softs
 * sets the grid data to that null or empty list directly.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431pro.activity.diagnose.adapter.TraditionalDiagnosisHDPROAdapter;
import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;

import lib.base.diag.module.menu.bean.CommercialCarMenuResult;

import java.util.List;

public class SecondMenuClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final CarIconFragmentForPublicMenu fragment;
    public final CommercialCarMenuResult menuResult;
    public final int menuIndex;
    public final TraditionalDiagnosisHDPROAdapter menuAdapter;
    /**
     * These are the same list objects that createPageViews gave to that page's SearchTextWatcher,
     * so clearing and refilling selectedSofts here changes what that watcher holds.
     */
    public final List selectedSofts;
    public final CarHDPRO2Adapter softAdapter;
    public final List zenlaNo;

    public SecondMenuClickListener(CarIconFragmentForPublicMenu fragment, CommercialCarMenuResult menuResult, int menuIndex, TraditionalDiagnosisHDPROAdapter menuAdapter, List selectedSofts, CarHDPRO2Adapter softAdapter, List zenlaNo) {
        this.fragment = fragment;
        this.menuResult = menuResult;
        this.menuIndex = menuIndex;
        this.menuAdapter = menuAdapter;
        this.selectedSofts = selectedSofts;
        this.softAdapter = softAdapter;
        this.zenlaNo = zenlaNo;

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment.searchEdit != null) {
            fragment.searchEdit.clearFocus();
        }

        // Only one item per first-level menu stays checked: all of them are cleared before the
        // tapped position is set.
        for (int i = 0; i < menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().size(); i++) {
            menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().get(i).setChecked(false);
        }


        menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().get(position).setChecked(true);
        menuAdapter.notifyDataSetChanged();

        // Cleared even when the tapped item has no softs, which leaves the list empty.
        selectedSofts.clear();

        if (menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().get(position).getVirtualDiagSofts() != null &&
                menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().get(position).getVirtualDiagSofts().size()
                        != 0) {
            selectedSofts.addAll(menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().get(position).getVirtualDiagSofts());
            fragment.filterZenlaNo(menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().get(position).getVirtualDiagSofts(),
                    fragment.searchEdit != null ? fragment.searchEdit.getText().toString() : "", new SecondMenuFilterCallback(this));
        } else {
            softAdapter.setNewData(menuResult.getCommerCarMenus().get(menuIndex).getCarSecondMenus().get(position).getVirtualDiagSofts());
        }

    }

}
