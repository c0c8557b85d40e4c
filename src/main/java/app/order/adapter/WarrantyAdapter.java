/*
 * Shows OrderInfo rows in a RecyclerView, each with the purchased item name, the software free
 * time and an operation label. When the adapter is built as clickable, the operation label turns
 * blue and tapping it opens OrderSoftInfoActivity for that row's package code. setWarranties swaps
 * the whole list reference and rebinds every row.
 */
package app.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.order.OrderSoftInfoActivity;

import app.order.model.OrderInfo;

import java.util.List;

public class WarrantyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<OrderInfo> warranties;
    /**
     * Fixed at construction; onBindViewHolder checks it to decide whether the operation label gets
     * the blue colour and the tap handler.
     */
    public boolean clickable;

    public WarrantyAdapter(Context mContext, List<OrderInfo> orderInfoList, boolean clickable) {
        context = mContext;
        warranties = orderInfoList;
        this.clickable = clickable;
    }

    public void setWarranties(List<OrderInfo> orderInfoList) {
        warranties = orderInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows and get() is never reached.
        return warranties != null ? warranties.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot and not the OrderInfo placed in
        // it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_order_info_item, parent, false);
        return new WarrantyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WarrantyViewHolder viewHolder = (WarrantyViewHolder) holder;
        OrderInfo warranty = warranties.get(position);
        viewHolder.nameTv.setText(warranty.getOrderPurchasedItemName());
        viewHolder.freeTimeTv.setText(warranty.getSoftwareFreeTime());
        viewHolder.operationTv.setText(warranty.getOrderOperation());
        // Only clickable adapters set the colour and listener here.
        if (clickable) {
            viewHolder.operationTv.setTextColor(context.getResources().getColor(R.color.text_blue));
            // The lambda captures this row's warranty, so a tap opens the package of the row that
            // was bound at that position.
            viewHolder.operationTv.setOnClickListener(v -> openSoftInfo(warranty, v));
        }
    }

    private void openSoftInfo(OrderInfo warranty, View v) {
        // The details screen gets the package code under the "packageCode" extra and is started
        // from the adapter's context.
        Intent intent = new Intent(context, OrderSoftInfoActivity.class);
        intent.putExtra("packageCode", warranty.getPackageCode());
        context.startActivity(intent);
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text.
     */
    public class WarrantyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView freeTimeTv;
        public TextView operationTv;

        public WarrantyViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.orderPurchasedItemNameTv);
            freeTimeTv = view.findViewById(R.id.softwareFreeTimeTv);
            operationTv = view.findViewById(R.id.orderOperationTv);
        }
    }
}
