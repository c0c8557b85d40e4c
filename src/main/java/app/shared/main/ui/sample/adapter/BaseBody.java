/*
 * Adapts a list of SampleDsInfo entries to two-line rows. getView reuses or inflates a row, then
 * fills the car line and the system line through join, which drops empty parts.
 */
package app.shared.main.ui.sample.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.module.sampleds.model.SampleDsInfo;

import java.util.List;

/**
 * The rows of the shared sample data streams: the car (software, model, year) and the system
 * with the VIN. It shows the caller's list itself, so notifyDataSetChanged shows its changes.
 */
public class BaseBody extends BaseAdapter {
    public final Context context;
    public final List<SampleDsInfo> items;

    public BaseBody(Context context, List<SampleDsInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the view never asks getItem for a row.
        return items == null ? 0 : items.size();
    }

    @Override
    public SampleDsInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_sample_ds, parent, false);
        }
        // The "VIN: " label is added only when a VIN is present. A row without a VIN shows just
        // the system name, and a row with neither shows an empty line.
        SampleDsInfo item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_sample_car)).setText(
                join(item.vehicle_softname, item.model, item.year));
        ((TextView) convertView.findViewById(R.id.tv_sample_system)).setText(
                join(item.system_name, TextUtils.isEmpty(item.vin) ? null : "VIN: " + item.vin));
        return convertView;
    }

    /** The non-empty parts, separated by spaces. */
    static String join(String... parts) {
        // For example, join("Audi ", null, "", "2015") skips the null part and the empty part and
        // gives "Audi 2015": a space goes only between the kept parts, and each kept part is
        // trimmed.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }
}
