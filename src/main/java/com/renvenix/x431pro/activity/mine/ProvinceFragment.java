package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;

/**
 * The provinces of the country whose code CountryFragment hands over ("ncode"); a province opens
 * its cities (CityFragment with "ncode" and "pcode").
 */
public class ProvinceFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return com.renvenix.x431.diag.R.string.mine_tv_province;
    }

    @Override
    public void addRows() {
        String ncode = getBundle() == null ? null : getBundle().getString("ncode");
        Bundle args = new Bundle();
        args.putString("ncode", ncode);
        args.putString("pcode", "0");
        addPageRow(com.renvenix.x431.diag.R.string.mine_tv_city, null, CityFragment.class.getName(), args);
    }
}
