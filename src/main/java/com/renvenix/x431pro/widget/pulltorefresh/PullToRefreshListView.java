/*
 * Supplies PullToRefreshBase with a ListView that has one blank, unselectable header row, and
 * answers the readiness checks at the list's start and end. The wrappers below pass the adapter,
 * click listener and selection on to that inner list.
 */
package com.renvenix.x431pro.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.shared.main.widget.pulltorefresh.PullToRefreshBase;

/** A ListView that can be pulled at its start or end to refresh (see PullToRefreshBase). */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the grid, the attrs are not handed on, so XML attributes set on this view do not
        // reach the inner list.
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // An empty header row: callers take list position 1 as their first item.
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // Once an adapter is set, the count includes the header row. An adapter with no items
        // therefore still gives 1 here, and the position checks below decide.
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        // Positions include the header row, so setSelection(1) selects the first adapter item.
        getRefreshableView().setSelection(position);
    }
}
