/*
 * Supplies rows of ObfcmBean.Item to an AdapterView. getCount and getItem read the list held in
 * data, and getView fills one row (recycled, or newly inflated) with the item's name and its value
 * joined to its unit.
 */
package shared.modules.main.logic.diag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.main.diag.module.diagnose.obfcm.ObfcmBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the OBFCM screen: one line per value read, its name beside its value and unit.
 */
public class ObfcmAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty rather than null, so getCount works before setData is first called, and setData
     * keeps it non-null.
     */
    private List<ObfcmBean.Item> data = new ArrayList<>();

    public ObfcmAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the values shown; null shows none. The caller refreshes the list. */
    public void setData(List<ObfcmBean.Item> data) {
        // Keeps the caller's list itself, so later changes to that list appear after the next
        // refresh.
        this.data = data == null ? new ArrayList<ObfcmBean.Item>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ObfcmBean.Item getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different item once setData swaps the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse; attachToRoot is false because the
        // AdapterView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_row, parent, false);
        }
        ObfcmBean.Item item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_report_row_label)).setText(item.getName());
        // A null or empty unit shows the bare value: value "12.5" with unit "L" gives "12.5 L",
        // and with unit "" gives "12.5".
        String unit = item.getUnit();
        ((TextView) convertView.findViewById(R.id.tv_report_row_value)).setText(
                unit == null || unit.isEmpty() ? item.getValue() : item.getValue() + " " + unit);
        return convertView;
    }
}
