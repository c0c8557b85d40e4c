package app.caricon;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the report section adapters that the report screen stacks into one list. Each section
 * binds its own rows; repairType tells which repair stage (before or after) the section shows.
 */
public abstract class ReportRecyclerAdapter extends RecyclerView.Adapter {
    public int repairType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
