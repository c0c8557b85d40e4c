/*
 * Builds the left-hand settings menu and turns each tap on it into a pane change, an activity
 * launch or an action. createAdapter asks getMenuItems for the entries. Those come from a
 * MenuProvider that is chosen by device mode on first use and kept in menuFactory. onMenuItemClick
 * lets the base handler run, then refuses the tap with a toast while BaseActivity reports
 * multi-window mode. Otherwise it switches on the item id, in most branches replacing the
 * right-hand pane through the inherited replaceFragment and logging a usage event through
 * ActionTracker. Several branches call LoginTools.requireLogin first and stop when it returns
 * false.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.BackupRestoreFragment;
import com.renvenix.x431pro.activity.diagnose.ReportMergeToolFragment;
import com.renvenix.x431pro.activity.info.RepairInfoFragment;
import com.renvenix.x431pro.activity.mine.AITEquipmentFragment;
import com.renvenix.x431pro.activity.mine.AppLogCollectManagerFragment;
import com.renvenix.x431pro.activity.mine.CardStatusFragment;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.DiagnoseDataForDebugFragment;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.MutiLeftBaseFragment;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;
import com.renvenix.x431pro.activity.mine.VehicleVoltageActivity;
import com.renvenix.x431pro.activity.mine.fragment.AdasProductSelectFragment;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;
import com.renvenix.x431pro.activity.setting.DisplayFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.core.common.prefs.PreferenceHelper;
import e.h.x.a.about.AboutSettingActivity;
import app.home.SwipeBackActivity;
import lib.core.app.ui.menu.adapter.MenuAdapter;
import app.mine.model.MenuItem;
import app.mine.menu.MenuProvider;
import app.mine.menu.SettingMenuProvider;
import app.mine.menu.SettingsMenuProvider;
import app.core.pro.activity.navigation.PageNavigator;
import app.config.LoginTools;
import app.report2.ActionTracker;
import app.ui.dialog.ConfirmDialog;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.ResetUtils;

import java.util.List;

public class SettingLeftFragment extends MutiLeftBaseFragment {

    /**
     * Holds the chosen menu provider. It stays null until getMenuItems picks one, and it stays
     * null when neither mode check matches, so the choice is tried again on every call.
     */
    public MenuProvider menuFactory;
    
    @Override
    public MenuAdapter createAdapter() {
        // This is the default row layout. A dedicated layout replaces it when
        // NetworkUtils.isMaximus2023() is true. getMenuItems reads the same flag when it picks a
        // provider.
        int itemLayout = R.layout.item_muti_left_view;
        if (NetworkUtils.isMaximus2023()) {
            itemLayout = R.layout.item_muti_left_view_for_maximus2023;
        }
        // getMenuItems can return null when no provider applies, and that value goes to the
        // adapter as it is.
        return new MenuAdapter(mContext,getMenuItems(),itemLayout);
    }

    @Override
    public List<MenuItem> getMenuItems() {
        // The provider is chosen only once. The X431 mode check comes before the isMaximus2023
        // flag, so a device that reports both gets SettingsMenuProvider.
        if (menuFactory == null) {
            if (AppUtils.isX431Mode(mContext)) {
                menuFactory = new SettingsMenuProvider();
            } else if (NetworkUtils.isMaximus2023()) {
                menuFactory = new SettingMenuProvider();
            }
        }
        // Only the provider is cached. It is asked for its items on every call, and with no
        // provider the method returns null.
        if (menuFactory != null) {
            return menuFactory.buildMenuItems(mContext);
        }
        return null;
    }

    @Override
    public String getFragmentTitle() {
        // In X431 mode a fixed prefix goes in front of the localized settings string; in every
        // other mode the plain string is used.
        if (AppUtils.isX431Mode(mContext)) {
            return "X-431"+getString(R.string.tab_menu_setting);
        }else {
            return getString(R.string.tab_menu_setting);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // The base handler runs before the multi-window check, so it still sees a tap that the
        // check below discards.
        super.onMenuItemClick(item);
        // In multi-window mode no item opens. The method returns after the toast, before any
        // navigation or tracking.
        if (BaseActivity.isMultiWindowFlag()){
            NToast.shortToast(getActivity(), R.string.downloadbin_exit_hit);
            return;
        }
        // Dispatch is by the numeric item id that the menu provider supplies, and an id with no
        // case falls to default and does nothing. Some branches end with return and others with
        // break. Nothing follows the switch, so the two behave the same.
        switch (item.getItemId()) {
            // When requireLogin returns false the tap ends here, before navigation and before the
            // tracking event. Cases 11, 72, 74, 68 and 79 use the same gate.
            case 10:
                //个人信息
                if (!LoginTools.requireLogin(mContext, 1)) {
                    return;
                }
                replaceFragment(PersonInformationFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "个人信息");
                return;
            case 9:
                //卡状态
                replaceFragment(CardStatusFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "点卡查询");
                return;
            case 11:
                //修改密码
                if (!LoginTools.requireLogin(mContext, 1)) {
                    return;
                }
                replaceFragment(ModifyPasswordFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "修改密码");
                return;
            case 8:
                // The serial number falls back through three preference keys in order: serialNo,
                // then carSerialNo, then heavydutySerialNo. Each key is read only when the one
                // before it came back empty. If all three are empty, the bundle carries whatever
                // the last lookup returned.
                Bundle bundle = new Bundle();
                String serialNo = PreferenceHelper.getInstance(getActivity())
                        .getString("serialNo");
                if (TextUtils.isEmpty(serialNo)) {
                    serialNo = PreferenceHelper.getInstance(getActivity())
                            .getString("carSerialNo");
                    if (TextUtils.isEmpty(serialNo)) {
                        serialNo = PreferenceHelper.getInstance(getActivity())
                                .getString("heavydutySerialNo");
                    }
                }
                bundle.putString("serialNo", serialNo);
                // The order screen gets the resolved serial number through the bundle overload of
                // replaceFragment.
                replaceFragment(MyOrderFragment.class.getName(),bundle,1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "我的订单");
                return;
            case 12:
                // This opens SettingActivity as its own activity instead of swapping the right
                // pane. The intent is built by SwipeBackActivity.newIntentWithLastActivity.
                AppUtils.startActivity(getActivity(),SettingActivity.class, SwipeBackActivity.newIntentWithLastActivity(getActivity()));
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "设置");
                return;
            case 13:
                //在线客服
                OnlineServiceActivity.start(getActivity());
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "在线客服");
                return;
            case 14:
                // This branch opens network settings and, unlike most branches, logs no tracking
                // event.
                NetworkUtils.openNetworkSetting(getActivity(), true);
                return;
            case 81:
                // Logout happens at once, with no confirmation dialog.
                LoginTools.logout(getActivity());
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "登录");
                return;
            case 42:
                replaceFragment(DisplayFragment.class.getName(),0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "Display");
                return;
            case 28:
                replaceFragment(GeneralFragmentForMacto.class.getName(),0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "常规设置");
                return;
            case 40:// AIT设备管理
                replaceFragment(AITEquipmentFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "Roxie设备管理");
                return;
            case 27:
                replaceFragment(RepairInfoFragment.class.getName(),0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "收藏");
                return;
            case 26:
                replaceFragment(DefaultPageFragment.class.getName(),0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "默认页面");
                return;
            case 51:
                replaceFragment(UserTypeManagerFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "设备账号管理");
                return;
            case 53:
                // Before connector management opens, the tip helper decides the menu work. With a
                // tip present, the shared VCI-tip flag is set and the menu is refreshed; otherwise
                // the tip is cleared.
                if (tipHelper.hasTip()) {
                    MenuProvider.setShowVciTip(true);
                    refreshMenu();
                } else {
                    tipHelper.clearTip();
                }
                replaceFragment(VCIManagementFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "我的接头");
                return;
            case 77:
                replaceFragment(AccountShopinfoFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "用户及维修厂信息");
                break;
            case 17:
                replaceFragment(PrintEditInfoFragment.class.getName(),0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "打印信息设置");
                break;
            case 82:
                // The cache is cleared only in onConfirm. Afterwards the app either kills its own
                // process or restarts, depending on GDApplication.isKillProcessMode(). Cancel does
                // nothing.
                new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        ResetUtils.clearCache(SettingLeftFragment.this.mContext);
                        if (GDApplication.isKillProcessMode()) {
                            Process.killProcess(Process.myPid());
                        } else {
                            NetworkUtils.restartApp();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }.show(mContext, R.string.dialog_title_default, R.string.clear_cache_tip, true);
                // This event is logged here rather than in onConfirm, so it does not depend on the
                // user's choice in the dialog.
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "清除缓存");
                break;
            case 32:
                replaceFragment(BackupRestoreFragment.class.getName(),0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "数据备份");
                return;
            case 25:
                // Picks the theme screen. isThrottle without isPadIIIUsa gives the Throttle
                // fragment. isPadIIIUsa gives its own fragment whatever isThrottle says.
                // Everything else gets the Macto fragment. For example, isThrottle=true and
                // isPadIIIUsa=true gives ThemeSettingFragmentForPADIIIUSA.
                Class themeSettingClazz;
                if (GDApplication.isThrottle() && !GDApplication.isPadIIIUsa()) {
                    themeSettingClazz = ThemeSettingFragmentForThrottle.class;
                } else if (GDApplication.isPadIIIUsa()) {
                    themeSettingClazz = ThemeSettingFragmentForPADIIIUSA.class;
                } else {
                    themeSettingClazz = ThemeSettingFragmentForMacto.class;
                }
                replaceFragment(themeSettingClazz.getName(), 0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "主题");
                break;
            case 49:
                replaceFragment(AppLogCollectManagerFragment.class.getName(),1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "应用日志收集管理");
                break;
            case 72:
                if (!LoginTools.requireLogin(mContext, 1)) {
                    return;
                }
                replaceFragment(ReportMergeToolFragment.class.getName(), 1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "合并报告");
                break;
            case 73:
                replaceFragment(DiagnoseDataForDebugFragment.class.getName(), 1);
                // This branch and case 67 both tell PageNavigator the current item id. Here the
                // call comes after the fragment swap, in case 67 before it, and neither branch
                // logs a tracking event.
                PageNavigator.getInstance().setCurrentItem(73);
                break;
            case 4:
                replaceFragment(DPULinkManagerFragment.class.getName(), 1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "诊断接头连接管理");
                break;
            case 74:
                if (!LoginTools.requireLogin(mContext, 1)) {
                    return;
                }
                replaceFragment(AdasProductSelectFragment.class.getName(), 1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "软件状态");
                break;
            case 35:
                replaceFragment(DiagsoftRewardFragment.class.getName(), 1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "免费升级期限");
                break;
            case 31:
                replaceFragment(ShowSampleDSFragment.class.getName(), 0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "样本数据流");
                break;
            case 36:
                // Starts VehicleVoltageActivity with a plain explicit intent through the
                // fragment's own startActivity, not through AppUtils.
                startActivity(new Intent(mContext, VehicleVoltageActivity.class));
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "车辆电压");
                break;
            case 18:
                //无线打印机设置
                replaceFragment(WifiPrintSettingFragmentForMacto.class.getName(), 0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "无线打印机设置");
                break;
            case 20:
                // The about screen (its menu beside version info and the disclaimer) hosts AboutFragmentForMacto.
                AppUtils.startActivity(getActivity(), AboutSettingActivity.class, SwipeBackActivity.newIntentWithLastActivity(getActivity()));
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "关于");
                break;
            case 68:
                if (!LoginTools.requireLogin(mContext, 1)) {
                    return;
                }
                replaceFragment(ShopbossFragmen.class.getName(), 1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "shopboss");
                break;
            case 67:
                PageNavigator.getInstance().setCurrentItem(67);
                replaceFragment(MotorActiveFragment.class.getName(),1);
                break;
            case 79:
                if (!LoginTools.requireLogin(mContext, 1)) {
                    return;
                }
                replaceFragment(ManageSubscriptionFragment.class.getName(), 1);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "manage_subscription");
                break;
            case 80:
                replaceFragment(ManageSoftwareDataFragment.class.getName(), 0);
                ActionTracker.getInstance().onEvent(AppUtils.getTrackerKey(mContext), "manager_software_data");
                break;
            default:
                break;
        }
    }

}
