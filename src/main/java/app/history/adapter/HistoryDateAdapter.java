/*
 * Lists date texts in a plain one-line row, appends a record count looked up by date in an
 * optional map, and tints the row at the selection index. The dates, the count map and the
 * selection are separate pieces of state set by separate calls.
 */
package app.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The record dates of the history with the number of records of each; the selected date is
 * highlighted.
 */
public class HistoryDateAdapter extends BaseAdapter {
    public final Context context;
    public List<String> dates = new ArrayList<>();
    public Map<String, Integer> countMap;
    public int selection = -1;

    public HistoryDateAdapter(Context context, List<String> dates) {
        this.context = context;
        setSerialNumbers(dates);
    }

    /** The dates to list (null clears them). */
    public void setSerialNumbers(List<String> dates) {
        // Unlike setSelection, this does not call notifyDataSetChanged, so the caller must refresh
        // the list after changing the dates.
        this.dates = dates == null ? new ArrayList<String>() : dates;
    }

    /** Number of records per date (null: no counts shown). */
    public void setCountMap(Map<String, Integer> countMap) {
        // This does not redraw either; the counts appear once the list next binds its rows.
        this.countMap = countMap;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String date = dates.get(position);
        Integer count = countMap == null ? null : countMap.get(date);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        // A date missing from the map shows bare; with the map {"2024-05-17": 3}, that date shows
        // "2024-05-17 (3)".
        text.setText(count == null ? date : date + " (" + count + ")");
        convertView.setBackgroundColor(position == selection ? Color.rgb(0xCF, 0xE8, 0xFC) : Color.TRANSPARENT);
        return convertView;
    }
}
