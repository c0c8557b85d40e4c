/*
 * Builds the shop screen's icon tiles. getIconItems returns the mall tile only when the app
 * reports mall support, and always returns the Europe shop tile. onActivityCreated sets the title
 * and creates the presenter that the mall tile's click calls. The Europe tile picks a
 * region-specific URL at click time and opens it in a web screen.
 */
package com.renvenix.x431pro.activity.onlineshop.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.home.HomePresenter;
import app.home.item.HomeItemView;
import app.config.AppConfig;
import base.common.app.util.AppTools;
import base.common.app.util.NetworkTools;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线商店核心碎片
 **/

public class OnlineShopFragment extends MutiIconFragment {

    /**
     * Assigned in onActivityCreated and read only by the mall tile's click handler.
     */
    public HomePresenter shopHelper  ;

    @Override
    public List<HomeItemView> getIconItems() {

        ArrayList<HomeItemView> list = new ArrayList<HomeItemView>();
        HomeItemView launchMall = new HomeItemView(mContext)
                .setIconRes(com.launch.core.R.drawable.newui_mall_euro)
                .setTitleRes(R.string.launch_shop)
                .setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        shopHelper.startGuardedDiag();
                    }
                });

        // The mall tile is always built but only added here, so the list may hold the Europe tile
        // alone.
        if(GDApplication.isSupportMall()) {
            list.add(launchMall);
        }
        HomeItemView launchEurope = new HomeItemView(mContext).setIconRes(R.drawable.icon_launch_europe_shop)
                .setTitleRes(R.string.launch_europe_shop)
                .setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Starts from the general Europe shop URL, and the checks run in order. A
                        // FR country code beats the Germany region check, which beats IT, and any
                        // other country keeps the default. For example, country "it" (case
                        // ignored) outside the Germany region opens the Italy URL.
                        String url = NetworkTools.ApiClientHelper.getUrl(AppConfig.ServiceUrls.euroShopUrl);
                        if("FR".equalsIgnoreCase(LanguageUtil.getCountryCode())){
                            url = NetworkTools.ApiClientHelper.getUrl(AppConfig.ServiceUrls.euroShopFranceUrl);
                        }else if(AppTools.isGermanyRegion(mContext)){
                            url = NetworkTools.ApiClientHelper.getUrl(AppConfig.ServiceUrls.euroShopGermanyUrl);
                        }else if("IT".equalsIgnoreCase(LanguageUtil.getCountryCode())){
                            url = NetworkTools.ApiClientHelper.getUrl(AppConfig.ServiceUrls.euroShopItalyUrl);
                        }

                        NormalWebActivity.start(getActivity(), url,getString( R.string.launch_europe_shop));

                    }
                });

        list.add(launchEurope);

        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.online_shop);
        // Requires the host activity to be a BaseActivity, or the cast throws.
        shopHelper = new HomePresenter((BaseActivity) getActivity());
    }
}
