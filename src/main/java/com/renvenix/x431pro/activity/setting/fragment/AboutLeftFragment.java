/*
 * Builds the left-hand About menu and dispatches its item clicks. The adapter uses a Maximus row
 * layout when NetworkUtils.isMaximusDevice() is true, and it takes its items from a
 * SettingMenuProvider created on first use. Items 29 and 30 open the version info and disclaimer
 * pages and record the action with the app's version name; item 86 runs an update check. While the
 * view exists, a Handler is registered with the ConfigStore instance and forwards each message's
 * what code to ConfigStore.handleUpdateMessage. The new-version flag is read from preferences
 * once, in onActivityCreated.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.MutiLeftBaseFragment;
import com.renvenix.x431pro.activity.setting.DisclaimerFragmentForMacto;
import com.renvenix.x431pro.activity.setting.VersionInfoFragmentForMacto;
import com.renvenix.x431pro.activity.upgrade.DownloadFragment;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.google.gson.Gson;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import lib.core.app.ui.menu.adapter.MenuAdapter;
import app.mine.model.MenuItem;
import app.mine.menu.MenuProvider;
import app.mine.menu.SettingMenuProvider;
import app.upgrade.list.UpdateState;
import app.core.pro.model.upgrade.bean.ApkSoftInfo;
import app.report2.ActionTracker;
import app.util2.AppUtils;
import app.settings.ConfigStore;
import app.util2.NetworkUtils;

import java.util.List;

/**
 * 关于 左边父类 Fragment
 */
public class AboutLeftFragment extends MutiLeftBaseFragment {
    /**
     * Created on the first getMenuItems call and reused on later calls.
     */
    public MenuProvider dataProvider;

    @Override
    public MenuAdapter createAdapter() {
        int resource = R.layout.item_muti_left_view;
        if (NetworkUtils.isMaximusDevice()) {
            resource = R.layout.item_muti_left_view_for_maximus2023;
        }
        return new MenuAdapter(mContext, getMenuItems(), resource);
    }

    @Override
    public List<MenuItem> getMenuItems() {
        if (dataProvider == null) {
            dataProvider = new SettingMenuProvider();
        }
        if (dataProvider != null) {
            return dataProvider.buildAboutItems(mContext);
        }
        return null;
    }

    /**
     * 检测更新管理器
     */
    public ConfigStore updateManager;
    /**
     * 是否有新的APK版本
     */
    public boolean hasNewApkVersion;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment, so
     * update messages are handled on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ConfigStore.handleUpdateMessage(mContext, msg.what);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateManager = ConfigStore.getInstance(mContext);
        // Paired with removeListener in onDestroyView; the null check there covers a view
        // destroyed before this line ran.
        updateManager.addListener(messageHandler);
        // A missing key reads as false, which makes item 86 show the latest-version toast instead
        // of starting an update.
        hasNewApkVersion = PreferenceHelper.getInstance(mContext).getBoolean("has_new_apk_version", false);
    }

    @Override
    public void onDestroyView() {
        if (updateManager != null) {
            updateManager.removeListener(messageHandler);
        }
        super.onDestroyView();
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        super.onMenuItemClick(item);
        switch (item.getItemId()) {
            case 29: // 版本信息
                replaceFragment(VersionInfoFragmentForMacto.class.getName(), 0);
                ActionTracker.getInstance().recordAction(
                        AppUtils.getVersionName(mContext), "版本信息");
                break;
            case 30: // 免责声明
                replaceFragment(DisclaimerFragmentForMacto.class.getName(), 0);
                ActionTracker.getInstance().recordAction(
                        AppUtils.getVersionName(mContext), "免责声明");
                break;
            // The update check goes in this order. With no network, a toast is shown. If a running
            // download in DownloadFragment is for the saved apk_soft_name, a toast is shown and
            // the method returns. If no new version is recorded, a latest-version toast is shown.
            // Otherwise the update starts, unless UpdateState reports the saved version detail id
            // as already downloading.
            case 86: // 检查版本更新
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    // The activity is looked up by UpgradeActivity's simple class name. If that
                    // activity or its DownloadFragment is absent, the running-download check is
                    // skipped and the flow continues.
                    Activity apkView = mainActivity.getLocalActivityManager()
                            .getActivity(UpgradeActivity.class.getSimpleName());
                    if (apkView != null) {
                        DownloadFragment apkFragment = (DownloadFragment) apkView
                                .getFragmentManager().findFragmentByTag(
                                        DownloadFragment.class.getName());
                        if (apkFragment != null) {
                            // 判断是否有尚未完成的下载任务
                            if (apkFragment.isTaskRunning()) {
                                if (apkFragment
                                        .isDownloadingSoft(PreferenceHelper.getInstance(mContext)
                                                .getString("apk_soft_name"))) {
                                    Toast.makeText(getActivity(),
                                            R.string.main_apk_downloading,
                                            Toast.LENGTH_SHORT).show();
                                    // Returns instead of breaking, so none of the version checks
                                    // below run.
                                    return;
                                }
                            }
                        }
                    }
                    if (hasNewApkVersion) {
                        String softInfoJSON = PreferenceHelper.getInstance(mContext)
                                .getString("apk_soft_info");
                        boolean isDownloading = false;
                        // An empty or missing apk_soft_info leaves isDownloading false, so the
                        // update starts.
                        if (!TextUtils.isEmpty(softInfoJSON)) {
                            Gson gson = new Gson();
                            ApkSoftInfo apkSoftInfo = gson.fromJson(softInfoJSON, ApkSoftInfo.class);
                            String versionDetailId;
                            // A parsed object with an empty version number also counts as not
                            // downloading. For example, a JSON with versionNo "" starts the update
                            // without querying UpdateState.
                            if (apkSoftInfo != null
                                    && !TextUtils.isEmpty(apkSoftInfo.getVersionNo())) {
                                versionDetailId = apkSoftInfo.getVersionDetailId();
                                isDownloading = UpdateState.getInstance(mContext)
                                        .isDownloading(versionDetailId);
                            }

                        }
                        if (!isDownloading) {
                            updateManager.startUpdate(true);
                        } else {
                            ToastUtils.showToast(mContext,
                                    R.string.downloading_the_apk);
                        }
                    } else {
                        ToastUtils.showToast(mContext,
                                R.string.is_the_latest_apk);
                    }
                } else {
                    ToastUtils.showToast(mContext,
                            R.string.common_network_unavailable);
                }
                break;
            default:
                break;
        }
    }
}
