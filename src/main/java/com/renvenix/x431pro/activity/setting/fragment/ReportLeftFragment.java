/*
 * Runs the left-hand menu of the report section. It builds items from a ReportMenuProvider into a
 * MenuAdapter. A click on a known item id replaces the content pane with the matching report
 * fragment and then logs the chosen module with ActionTracker. Unknown ids return before anything
 * is tracked.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.data.fragment.AdasReportFragment;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.data.fragment.RoxieReportFragment;
import com.renvenix.x431pro.activity.mine.MutiLeftBaseFragment;
import com.renvenix.x431pro.activity.mine.ShareSampleDSFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;

import lib.core.app.ui.menu.adapter.MenuAdapter;
import app.mine.model.MenuItem;
import app.mine.menu.MenuProvider;
import app.mine.menu.ReportMenuProvider;
import app.report2.ActionTracker;
import app.util2.AppUtils;
import app.util2.NetworkUtils;

import java.util.List;

public class ReportLeftFragment extends MutiLeftBaseFragment {
    /**
     * Created lazily on the first getMenuItems call and reused after that.
     */
    public MenuProvider itemSource;

    @Override
    public MenuAdapter createAdapter() {
        int layout = R.layout.item_muti_left_view;
        // A different row layout is used when NetworkUtils.isMaximus2023 returns true.
        if (NetworkUtils.isMaximus2023()) layout = R.layout.item_muti_left_view_for_maximus2023;
        return new MenuAdapter(mContext, getMenuItems(), layout);
    }

    @Override
    public List<MenuItem> getMenuItems() {
        if (itemSource == null) itemSource = new ReportMenuProvider();
        return itemSource != null ? itemSource.buildMenuItems(mContext) : null;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.mine_myreport_title);
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // The base class handles the click before the content is replaced.
        super.onMenuItemClick(item);
        String module = "";
        // The two sample data stream entries pass activityName "ReportActivity" in a bundle; the
        // other entries replace the pane with no arguments. Each handled case also sets the module
        // label used for tracking.
        switch (item.getItemId()) {
            case 31:
                Bundle bundle = new Bundle();
                bundle.putString("activityName", "ReportActivity");
                replaceFragment(ShowSampleDSFragment.class.getName(), bundle, 0);
                module = "样本数据流";
                break;
            case 95:
                Bundle bundle1 = new Bundle();
                bundle1.putString("activityName", "ReportActivity");
                replaceFragment(ShareSampleDSFragment.class.getName(), bundle1, 0);
                module = "分享样本数据流";
                break;
            case 91:
                replaceFragment(HealthReportFragment.class.getName(), 0);
                module = "本地报告";
                break;
            case 96:
                replaceFragment(RoxieReportFragment.class.getName(), 0);
                module = "ROXIE Report";
                break;
            case 92:
                replaceFragment(AdasReportFragment.class.getName(), 0);
                module = "ADAS报告";
                break;
            case 93:
                replaceFragment(RemoteReportFragment.class.getName(), 0);
                module = "远程报告";
                break;
            case 94:
                replaceFragment(PlayBackFragment.class.getName(), 0);
                module = "数据回放";
                break;
            default:
                return;
        }
        // Reached only for handled ids; the tracking id comes from AppUtils, and the label is the
        // one set in the matching case.
        ActionTracker.getInstance().track(AppUtils.getTrackingId(mContext), module);
    }
}
