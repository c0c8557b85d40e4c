/*
 * Feeds a RecyclerView with one row per SysVinItem, filling in the system name, the VIN it
 * reported and a yes/no match label taken from the item's check status. The constructor keeps the
 * given list itself rather than a copy, so changes to that list show once the adapter is notified.
 */
package app.core.diag.module.multivin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

import app.vin.model.SysVinItem;

/**
 * One row a system: its name, the VIN it reported (red when it differs from the first system's)
 * and whether it matches.
 */
public class VinResultAdapter extends RecyclerView.Adapter<VinResultAdapter.Holder> {
    private final List<SysVinItem> items;
    private final Context context;

    public VinResultAdapter(List<SysVinItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_multi_sys_vin_result, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SysVinItem item = items.get(position);
        // Only the exact text "1" counts as a match; any other status, including null, shows the
        // VIN in red and the "no" label.
        boolean same = "1".equals(item.getCheckStatus());
        holder.systemText.setText(item.getSystemName());
        holder.vinText.setText(item.getVin());
        holder.vinText.setTextColor(same ? Color.BLACK : Color.RED);
        holder.statusText.setText(same ? R.string.yes : R.string.no);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the three text views once per row, so that binding does not search the layout
     * again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView systemText;
        final TextView vinText;
        final TextView statusText;

        Holder(View view) {
            super(view);
            systemText = (TextView) view.findViewById(R.id.tv_system_name);
            vinText = (TextView) view.findViewById(R.id.tv_system_vin);
            statusText = (TextView) view.findViewById(R.id.tv_vin_status);
        }
    }
}
