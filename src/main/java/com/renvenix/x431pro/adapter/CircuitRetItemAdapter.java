/*
 * Binds result items from RestBaseItemResult into list rows that show a title, body text, creator
 * name and creation time; the constructor keeps the list in items and does not pass it to the base
 * adapter.
 */
package com.renvenix.x431pro.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.mine.model.RestBaseItemResult;

import java.util.List;

public class CircuitRetItemAdapter extends BaseQuickAdapter<RestBaseItemResult.Data.Item, BaseViewHolder> {
    public List<RestBaseItemResult.Data.Item> items;
    public Context context;

    public CircuitRetItemAdapter(int layoutResId, List<RestBaseItemResult.Data.Item> data, Context context) {
        super(layoutResId);
        this.context = context;
        this.items = data;
    }

    @Override
    public void convert(BaseViewHolder circuitViewHolder, RestBaseItemResult.Data.Item circuitBean) {
        // Each value is set as text directly from the item's getters, with no formatting step
        // applied.
        circuitViewHolder.setText(R.id.tv_title, circuitBean.getTitle());
        circuitViewHolder.setText(R.id.tv_content, circuitBean.getTitle());
        circuitViewHolder.setText(R.id.tv_name, circuitBean.getCreateUserName());
        circuitViewHolder.setText(R.id.tv_time, circuitBean.getCreateTime());
    }
}
