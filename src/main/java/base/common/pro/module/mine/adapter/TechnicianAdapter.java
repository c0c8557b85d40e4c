/*
 * One plain text row per name in data; setData swaps the list, replaces null with an empty list
 * and refreshes the rows, so data stays non-null as long as it is set only through setData.
 */
package base.common.pro.module.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The technicians' names printed on reports, one row each. */
public class TechnicianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> data = new ArrayList<>();

    public TechnicianAdapter(List<String> data) {
        setData(data);
    }

    public void setData(List<String> data) {
        // The caller's list is kept, not copied, so later edits to it show only after
        // notifyDataSetChanged or another setData.
        this.data = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        // 12 dp of padding on every side, converted to pixels with the screen density and
        // truncated.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        name.setPadding(padding, padding, padding, padding);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position));
    }
}
