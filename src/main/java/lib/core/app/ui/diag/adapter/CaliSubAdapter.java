/*
 * Lists calibration function names in single-text platform rows; setSubItems swaps in a whole new
 * list and tells the list view to redraw.
 */
package lib.core.app.ui.diag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lib.core.app.ui.diag.bean.SubItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The calibration functions of the chosen system group, by title.
 */
public class CaliSubAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so the list shows no rows before the first setSubItems; a later null is treated
     * as empty by getCount.
     */
    private List<SubItemBean> subItems = new ArrayList<>();

    public CaliSubAdapter(Context context) {
        this.context = context;
    }

    public void setSubItems(List<SubItemBean> subItems) {
        this.subItems = subItems;
        // Without this the list view keeps showing the old rows until something else forces a
        // redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subItems == null ? 0 : subItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the function bean itself, so a click handler can cast the item back.
        return subItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids shift whenever setSubItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled rows being ones made here, which are plain TextViews from
        // simple_list_item_1.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        SubItemBean item = subItems.get(position);
        view.setText(item.getName());
        return view;
    }
}
