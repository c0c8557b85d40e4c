package com.renvenix.x431pro.activity.diagnose;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;

import java.util.ArrayList;
import java.util.List;

import lib.base.diag.module.menu.bean.VirtualSoftBean;

/**
 * The search field of the public menu screen, for one of its pages: each edit keeps the text and
 * shows the softs of the page's selected menu entry (selectedSofts) that match it.
 */
public class SearchTextWatcher implements TextWatcher {
    public final CarIconFragmentForPublicMenu fragment;
    public final List<VirtualSoftBean> selectedSofts;
    public final List<VirtualSoftBean> zenlaNo;
    public final CarHDPRO2Adapter softAdapter;

    public SearchTextWatcher(CarIconFragmentForPublicMenu fragment, List<VirtualSoftBean> selectedSofts,
            List<VirtualSoftBean> zenlaNo, CarHDPRO2Adapter softAdapter) {
        this.fragment = fragment;
        this.selectedSofts = selectedSofts;
        this.zenlaNo = zenlaNo;
        this.softAdapter = softAdapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.saveSearchKeyword();
        // A copy: the filter may run on a worker thread while a menu tap refills selectedSofts.
        fragment.filterZenlaNo(new ArrayList<VirtualSoftBean>(selectedSofts), s.toString(), new SearchFilterCallback(this));
    }
}
