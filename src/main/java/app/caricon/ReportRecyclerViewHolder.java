package app.caricon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Row holder of the report section adapters. */
public class ReportRecyclerViewHolder extends RecyclerView.ViewHolder {
    public ReportRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
