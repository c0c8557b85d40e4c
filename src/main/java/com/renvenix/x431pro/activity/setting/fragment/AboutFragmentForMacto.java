/*
 * Shows an About screen with two rows, version info and disclaimer, and opens each one as a
 * subpage in place of the current content. In onActivityCreated it registers a PageNavigator
 * listener under this class's name. The listener marks the version row activated for page id 29
 * and the disclaimer row for page id 30, and onDestroy removes it with the same key. A row click
 * clears the back stack, replaces the fragment, then asks the hosting AboutSettingActivity to
 * adjust its layout. On resume and on configuration changes the title is refreshed.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.DisclaimerFragmentForMacto;
import com.renvenix.x431pro.activity.setting.VersionInfoFragmentForMacto;

import app.util2.StringUtils;
import e.h.x.a.about.AboutSettingActivity;
import app.core.pro.activity.navigation.PageNavigator;
import app.config.PageController;

/**
 * 关于
 */
public class AboutFragmentForMacto extends BaseFragment implements View.OnClickListener {
    /**
     * 版本信息
     */
    public View versionInfoView;

    /**
     * 免责声明
     */
    public View disclaimerView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_matco, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // Runs before the listener is added, so both row fields are already assigned when
        // onPageChanged first fires.
        initViews();
        // The key passed here, this class's name, is the same string onDestroy gives to
        // removePageListener, so the two calls must stay in step.
        PageNavigator.getInstance().addPageListener(new PageController.PageChangeListener() {
            @Override
            public void onPageChanged(int pageId) {
                // 版本信息
                setViewActivated(versionInfoView, (pageId == 29));
                // 免责声明
                setViewActivated(disclaimerView, (pageId == 30));
            }
        }, AboutFragmentForMacto.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshTitle();
    }

    /**
     * 刷新界面
     */
    public final void refreshTitle() {
        // With a network connection the page is refreshed and the About title is set. Without one
        // the navigator is sent to page 0 and the title is left as it was.
        if (StringUtils.isNetworkConnected(mContext)) {
            PageNavigator.getInstance().refreshPage();
            setTitle(R.string.setting_about_txt);
        } else {
            PageNavigator.getInstance().navigateToPage(0);
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        // 版本信息
        this.versionInfoView = getActivity().findViewById(R.id.ll_version_info);
        this.versionInfoView.setOnClickListener(this);
        // 免责声明
        this.disclaimerView = getActivity().findViewById(R.id.ll_disclaimer);
        this.disclaimerView.setOnClickListener(this);
    }

    /**
     * 设置指定视图是否激活
     */
    public void setViewActivated(View view, boolean isActivated) {
        // Tolerates a null view, so page-change callbacks arriving while a row field is unset are
        // ignored.
        if (view != null) {
            view.setActivated(isActivated);
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> targetFragment = null;
        switch (v.getId()) {
            case R.id.ll_version_info: // 版本信息
                targetFragment = VersionInfoFragmentForMacto.class;
                break;
            case R.id.ll_disclaimer: // 免责声明
                targetFragment = DisclaimerFragmentForMacto.class;
                break;
        }
        // Clicks on any other id leave targetFragment null, so nothing is replaced and the host
        // layout is not adjusted.
        if (targetFragment != null) {
            // The title argument 1 is ignored by the override below.
            replaceFragment(targetFragment.getName(), 1);
            notifyHostMenuChanged();
        }
    }

    /**
     * 通知宿主Activity调整布局
     */
    public final void notifyHostMenuChanged() {
        // The cast requires the host to be AboutSettingActivity; any other host throws
        // ClassCastException here.
        AboutSettingActivity activity = (AboutSettingActivity) getActivity();
        activity.adjustLayoutByWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageNavigator.getInstance().removePageListener(AboutFragmentForMacto.class.getName());
    }

    /**
     * 清空回退栈后替换目标页面
     *
     * @param tagName 页面ID
     */
    @Override
    public void replaceFragment(String tagName, int titleResID) {
        // With a null name, POP_BACK_STACK_INCLUSIVE pops every entry, so
        // subpages opened from here do not pile up. The titleResID argument is not used.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStackImmediate runs synchronously, so the stack is already empty when the
            // replacement below is committed.
            getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.replaceFragment(tagName, new Bundle(), false);
    }
}
