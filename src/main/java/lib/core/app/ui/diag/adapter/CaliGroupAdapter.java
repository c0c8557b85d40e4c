/*
 * Shows each system group's name in a single-text platform row, reusing rows the list hands back.
 */
package lib.core.app.ui.diag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lib.core.app.ui.diag.bean.SystemGroupItem;

import java.util.ArrayList;

/**
 * The ADAS system groups that have calibration functions, by name.
 */
public class CaliGroupAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SystemGroupItem> groups;

    public CaliGroupAdapter(Context context, ArrayList<SystemGroupItem> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView index it directly, so they rely on being
        // called only when getCount is above zero.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the group itself, so a click handler can cast the item back.
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled rows being ones made here, which are plain TextViews from
        // simple_list_item_1.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        SystemGroupItem item = groups.get(position);
        view.setText(item.getName());
        return view;
    }
}
