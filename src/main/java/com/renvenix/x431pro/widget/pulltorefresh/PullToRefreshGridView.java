/*
 * Supplies PullToRefreshBase with a GridView and answers its two readiness checks: whether the
 * grid sits at its very start and whether it sits at its very end. An empty grid counts as ready
 * at both ends.
 */
package com.renvenix.x431pro.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import app.shared.main.widget.pulltorefresh.PullToRefreshBase;

/** A GridView that can be pulled at its start or end to refresh (see PullToRefreshBase). */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // Gives the grid the standard list id.
        gridView.setId(android.R.id.list);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        if (grid.getCount() == 0) {
            return true;
        }
        View first = grid.getChildAt(0);
        // The grid is ready at its start only when the first item is shown and the top child has
        // not scrolled above the top padding; a child partly under the padding means the grid can
        // still scroll up.
        return grid.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        int count = grid.getCount();
        if (count == 0) {
            return true;
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // The same check at the end: the last item must be visible and its bottom must lie inside
        // the bottom padding.
        return grid.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setNumColumns(int columns) {
        getRefreshableView().setNumColumns(columns);
    }
}
