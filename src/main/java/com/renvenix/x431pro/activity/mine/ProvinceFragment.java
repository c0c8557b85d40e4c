/*
 * Once the activity is created, asks the account service for the areas under the passed "ncode" in
 * the app's language, then shows one tappable row per province. The list is empty until a
 * successful answer arrives, so the page shows no rows before then. Each row opens CityFragment
 * with the country code and the province's code.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.core.base.util.lang.LanguageUtil;
import app.framework.pro.module.user.service.SubUserService;
import core.net.exception.RequestException;
import lib.base.app.network.user.model.CityItem;
import lib.base.app.network.user.model.CityListResponse;

/**
 * The provinces of the country whose code CountryFragment hands over ("ncode"), as the account
 * server lists the areas under it; a province opens its cities (CityFragment with "ncode" and its
 * code as "pcode").
 */
public class ProvinceFragment extends InfoPageFragment {
    public final int requestProvinces = 2112;
    /**
     * Starts empty and is replaced only by the data of a successful answer; addRows, which also
     * runs on each resume, reads it.
     */
    public List<CityItem> provinces = new ArrayList<CityItem>();

    @Override
    public int getTitleRes() {
        return com.renvenix.x431.diag.R.string.mine_tv_province;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        request(requestProvinces);
    }

    @Override
    public Object doInBackground(int flag) throws RequestException {
        return flag == requestProvinces ? new SubUserService(mContext).getCityList(LanguageUtil.getLanguage(), ncode())
                : super.doInBackground(flag);
    }

    @Override
    public void onSuccess(int flag, Object result) {
        super.onSuccess(flag, result);
        // Rows are rebuilt only for a success code with data and while the view exists; any other
        // answer leaves the current rows as they are.
        if (flag == requestProvinces && result != null && isSuccess(((CityListResponse) result).getCode())
                && ((CityListResponse) result).getData() != null && rowsLayout != null) {
            provinces = ((CityListResponse) result).getData();
            rowsLayout.removeAllViews();
            addRows();
        }
    }

    public final String ncode() {
        return getBundle() == null ? null : getBundle().getString("ncode");
    }

    @Override
    public void addRows() {
        for (CityItem province : provinces) {
            // One bundle per row, built together with the rows, so each click carries its own
            // province code.
            final Bundle args = new Bundle();
            args.putString("ncode", ncode());
            args.putString("pcode", province.getCcode());
            addRow(province.getDisplay(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replaceFragment(CityFragment.class.getName(), args);
                }
            });
        }
    }
}
