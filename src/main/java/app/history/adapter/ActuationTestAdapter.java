/*
 * Feeds a list view from a list of actuation items: setItems swaps in the list and tells the view
 * to redraw, and getView fills a two-line platform row with each item's name and result.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.diag.module.history.model.ActuationItem;

/**
 * The actuation (active) tests run on a recorded vehicle: each test's name over its result.
 */
public class ActuationTestAdapter extends BaseAdapter {
    public final Context context;
    public List<ActuationItem> items = new ArrayList<>();

    public ActuationTestAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ActuationItem> items) {
        // A null list becomes an empty one, so getCount and getView never meet null.
        this.items = items == null ? new ArrayList<ActuationItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated; its texts are
        // overwritten below either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ActuationItem item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getResult());
        return convertView;
    }
}
