/*
 * Lists SoftSerialInfo entries in a RecyclerView, one row each with a running number, the software
 * name and the start and end of its free period. setSofts swaps the list reference and rebinds all
 * rows, and a null list counts as empty.
 */
package app.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.order.model.SoftSerialInfo;

import java.util.List;

public class ZenlaNoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<SoftSerialInfo> softs;

    public ZenlaNoAdapter(Context mContext, List<SoftSerialInfo> softs) {
        context = mContext;
        this.softs = softs;
    }

    public void setSofts(List<SoftSerialInfo> softInfoList) {
        softs = softInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return softs != null ? softs.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the slot and not the software entry.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_order_soft_info_item, parent, false);
        return new SoftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoftViewHolder viewHolder = (SoftViewHolder) holder;
        SoftSerialInfo soft = softs.get(position);
        // The number comes from the position and not from the item, counting from one: position 0
        // shows "1", position 4 shows "5".
        viewHolder.serialNumberTv.setText((position + 1) + "");
        viewHolder.softNameTv.setText(soft.getSoftName());
        viewHolder.freeStartTimeTv.setText(soft.getFreeStartTime());
        viewHolder.freeEndTimeTv.setText(soft.getFreeEndTime());
    }


    /**
     * Caches the four text views of a row so onBindViewHolder does not search the view tree again.
     */
    public class SoftViewHolder extends RecyclerView.ViewHolder {
        public TextView serialNumberTv;
        public TextView softNameTv;
        public TextView freeStartTimeTv;
        public TextView freeEndTimeTv;

        public SoftViewHolder(View view) {
            super(view);
            serialNumberTv = view.findViewById(R.id.order_soft_serial_number);
            softNameTv = view.findViewById(R.id.order_soft_name);
            freeStartTimeTv = view.findViewById(R.id.order_soft_free_start_time);
            freeEndTimeTv = view.findViewById(R.id.order_soft_free_end_time);
        }
    }
}
