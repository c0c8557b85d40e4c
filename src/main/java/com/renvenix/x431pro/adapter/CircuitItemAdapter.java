/*
 * Binds CircuitBean entries into list rows, putting each bean's title into the tv_data text view;
 * the constructor keeps the list in items and does not pass it to the base adapter.
 */
package com.renvenix.x431pro.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;

import ext.core.pro.module.diagnose.bean.CircuitBean;

import java.util.List;

public class CircuitItemAdapter extends BaseQuickAdapter<CircuitBean, BaseViewHolder> {
    public List<CircuitBean> items;
    public Context context;

    public CircuitItemAdapter(int layoutResId, List<CircuitBean> data, Context context) {
        super(layoutResId);
        this.context = context;
        this.items = data;
    }

    @Override
    public void convert(BaseViewHolder circuitViewHolder, CircuitBean circuitBean) {
        circuitViewHolder.setText(R.id.tv_data, circuitBean.getTitle());
    }
}
