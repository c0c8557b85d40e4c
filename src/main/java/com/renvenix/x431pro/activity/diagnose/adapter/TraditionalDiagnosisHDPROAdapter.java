/*
 * Binds each CarSecondMenuItem of the list to a row for BaseQuickAdapter: convert writes the
 * entry's name and sets the text view's selected state from the entry's checked flag, so the
 * layout's selected look marks the checked entry.
 */
package com.renvenix.x431pro.activity.diagnose.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;

import lib.base.diag.module.menu.bean.CarSecondMenuItem;

import java.util.List;

/**
 * The second level of the commercial vehicle menu: one row per entry, the checked one marked.
 */
public class TraditionalDiagnosisHDPROAdapter extends BaseQuickAdapter<CarSecondMenuItem, BaseViewHolder> {
    private final Context context;

    public TraditionalDiagnosisHDPROAdapter(int layoutResId, List<CarSecondMenuItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CarSecondMenuItem item) {
        helper.setText(R.id.tv_second_menu_name, item.getName());
        // Set on every bind, also to false, because recycled rows keep the state of the entry they
        // showed before.
        helper.getView(R.id.tv_second_menu_name).setSelected(item.isChecked());
    }
}
