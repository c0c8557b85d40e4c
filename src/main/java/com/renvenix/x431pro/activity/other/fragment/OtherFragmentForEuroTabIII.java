/*
 * Supplies the tiles for an icon-grid page by overriding getIconItems from MutiIconFragment. Each
 * tile pairs an icon and a title with a click action, which opens an activity, a help page, a web
 * page or a tool. Several click actions also record a tracking event. The cloud print tile is
 * added only when AppUtils reports support, so the list has seven or eight items. The helper field
 * is set in onActivityCreated and is read only inside a click handler.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.onlineshop.OnlineShopActivity;
import com.renvenix.x431pro.activity.setting.CloudReportPrintActivity;
import com.renvenix.x431pro.activity.socialMedia.SocialMediaActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.config.AppConfig;
import app.help.HelpLauncher;
import app.home.SwipeBackActivity;
import app.home.HomePresenter;
import app.home.item.HomeItemView;
import app.report2.ActionTracker;
import app.tools.launcher.ToolLauncher;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon page whose items come from getIconItems in the order they are added.
 */
public class OtherFragmentForEuroTabIII extends MutiIconFragment {
    public HomePresenter helper;

    @Override
    public List<HomeItemView> getIconItems() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new HomeItemView(this.mContext).setIconResource(R.drawable.icon_online_shop).setTitleRes(R.string.online_shop).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts OnlineShopActivity with an explicit intent built from this fragment's
                // context.
                OtherFragmentForEuroTabIII.this.startActivity(new Intent(OtherFragmentForEuroTabIII.this.mContext, OnlineShopActivity.class));
            }
        }));
        arrayList.add(new HomeItemView(this.mContext).setIconResource(R.drawable.home_page_car_model).setTitleRes(R.string.test_car_model).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestableModelsActivity.start(OtherFragmentForEuroTabIII.this.getActivity());
                // The tracking event is recorded after the page has been started, using a fixed
                // label and the id from AppUtils.getTrackingId.
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(OtherFragmentForEuroTabIII.this.mContext), "可测车型");
            }
        }));
        // The click assumes the hosting activity has a parent that is a MainActivity. Any other
        // parent makes the cast fail, and a missing parent makes the call fail.
        arrayList.add(new HomeItemView(this.mContext).setIconResource(R.drawable.home_social_media_black).setTitleRes(R.string.social_media).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) OtherFragmentForEuroTabIII.this.getActivity().getParent()).startChildActivity(SocialMediaActivity.class, SwipeBackActivity.newIntentWithLastActivity(OtherFragmentForEuroTabIII.this.getActivity()));
            }
        }));
        arrayList.add(new HomeItemView(this.mContext).setIconResource(R.drawable.home_page_product_manual).setTitleRes(R.string.product_manual).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HelpLauncher receives a fixed "product_manual_" prefix along with the localised
                // title.
                HelpLauncher.openWith(OtherFragmentForEuroTabIII.this.getActivity(), "product_manual_", OtherFragmentForEuroTabIII.this.getString(R.string.product_manual));
            }
        }));
        arrayList.add(new HomeItemView(this.mContext).setIconResource(com.launch.core.R.drawable.newui_product_consultation_euro).setTitleRes(R.string.product_consultation).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison ignores case, so "fr" and "FR" both open the web page built from
                // the configured URL. Any other language goes through helper.openDiagNews.
                if ("fr".equalsIgnoreCase(LanguageUtil.getLanguage())) {
                    NormalWebActivity.open(OtherFragmentForEuroTabIII.this.getActivity(), NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.euroWebsiteFranceUrl), OtherFragmentForEuroTabIII.this.getString(R.string.product_consultation));
                } else {
                    OtherFragmentForEuroTabIII.this.helper.openDiagNews();
                }
            }
        }));
        arrayList.add(new HomeItemView(this.mContext).setIconResource(R.drawable.tools_file_manager_euro).setTitleRes(R.string.tool_item_name_files).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the file manager through ToolLauncher and then records a tracking event.
                ToolLauncher.getInstance().openFileManager(OtherFragmentForEuroTabIII.this.mContext);
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(OtherFragmentForEuroTabIII.this.mContext), "文件管理");
            }
        }));
        arrayList.add(new HomeItemView(this.mContext).setIconResource(com.launch.core.R.drawable.tools_system_setting_normal_euro).setTitleRes(R.string.home_tablet_setting).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the context and a fixed numeric item id to ToolLauncher.launchItem.
                ToolLauncher.getInstance().launchItem(OtherFragmentForEuroTabIII.this.mContext, 24);
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(OtherFragmentForEuroTabIII.this.mContext), "平板设置");
            }
        }));
        // When this check is false the cloud print tile is left out, and the page shows only the
        // seven tiles above.
        if (AppUtils.isCloudPrintSupported(this.mContext)) {
            arrayList.add(new HomeItemView(this.mContext).setIconResource(R.drawable.icon_cloud_print_euro).setTitleRes(R.string.launch_cloud_print).setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OtherFragmentForEuroTabIII.this.startActivity(new Intent(OtherFragmentForEuroTabIII.this.mContext, CloudReportPrintActivity.class));
                    // This event's label is a fixed English string, unlike the other tracking
                    // labels.
                    ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(OtherFragmentForEuroTabIII.this.mContext), "LAUNCH Cloud Print");
                }
            }));
        }
        return arrayList;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // helper is created after the parent setup, and only click handlers use it, so it is ready
        // before any tile can be tapped.
        super.onActivityCreated(bundle);
        setTitle(com.launch.core.R.string.other);
        this.helper = new HomePresenter((BaseActivity) getActivity());
    }
}
