/*
 * Runs after a row's description has been laid out, posted from getView, since the line count is
 * only known then. Text over two lines shows the expand control wired to an ExpandClickListener
 * that carries this runnable's text; otherwise the control is hidden and its listener cleared, so
 * a recycled row keeps no stale handler. Either way the adapter then resizes the row's button
 * strip.
 */
package app.caricon;

import android.view.View;

public class LineCountCheckRunnable implements Runnable {
    public final FaultCodeListAdapter adapter;
    public final FaultCodeListAdapter.ViewHolder holder;
    public final String text;
    public final int position;
    /**
     * getView passes the same ViewHolder for both holder arguments.
     */
    public final FaultCodeListAdapter.ViewHolder viewHolder;

    public LineCountCheckRunnable(FaultCodeListAdapter faultCodeListAdapter, FaultCodeListAdapter.ViewHolder viewHolder, String content, int loc, FaultCodeListAdapter.ViewHolder holder) {
        this.adapter = faultCodeListAdapter;
        this.holder = viewHolder;
        this.text = content;
        this.position = loc;
        this.viewHolder = holder;
    }

    @Override
    public void run() {
        if (holder.contentView.getLineCount() > 2) {
            if (holder.openView != null) {
                holder.openView.setVisibility(View.VISIBLE);
                holder.openView.setOnClickListener(new ExpandClickListener(this));
            }
        } else {
            if (holder.openView != null) {
                holder.openView.setVisibility(View.GONE);
                holder.openView.setOnClickListener(null);
            }
        }
        adapter.resizeFlexItems(position, viewHolder.buttonLayout);
    }
}
