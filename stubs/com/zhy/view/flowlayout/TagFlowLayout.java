package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.widget.flow.tag.FlowViewGroup;
import app.widget.flow.tag.TagListAdapter;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the com.zhy tag flow layout (served by no registry): the adapter's tag views laid out
 * line by line (FlowViewGroup); a click selects or unselects a tag. The selection is the adapter's
 * pre-checked set, so positions the adapter marks after binding count too.
 */
public class TagFlowLayout extends FlowViewGroup {
    public TagListAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <T> void setAdapter(TagListAdapter<T> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Set<Integer> selected = TagFlowLayout.this.adapter.getPreCheckedList();
                    if (!selected.remove(position)) {
                        selected.add(position);
                    }
                    v.setSelected(selected.contains(position));
                }
            });
            addView(tag);
        }
    }

    /** The selected positions, in order. */
    public Set<Integer> getSelectedList() {
        return adapter == null ? new TreeSet<Integer>() : new TreeSet<Integer>(adapter.getPreCheckedList());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(adapter.getPreCheckedList().contains(i));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
