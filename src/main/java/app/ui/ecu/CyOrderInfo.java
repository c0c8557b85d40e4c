/*
 * A single-choice list adapter. selectedPosition holds the chosen row, each row's click listener
 * writes it and redraws the list, and getSelectedItem reads it back. Each row shows the part
 * software number followed by its remark.
 */
package app.ui.ecu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import app.gwm.model.PartsDiagnosticItem;

/**
 * The ECU software packages the service offers, one row each; a tap selects one row.
 */
public class CyOrderInfo extends BaseAdapter {
    public final Context context;
    public final List<PartsDiagnosticItem> items;
    /**
     * -1 means nothing is selected. The value is not reset when items change, so getSelectedItem
     * range-checks it.
     */
    public int selectedPosition = -1;

    public CyOrderInfo(Context context, List<PartsDiagnosticItem> items) {
        this.context = context;
        this.items = items;
    }

    /** the selected package, or null */
    public PartsDiagnosticItem getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= items.size()) {
            return null;
        }
        return items.get(selectedPosition);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here.
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row can be cast back to CheckedTextView because every row is inflated from
        // the single-choice layout.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
        }
        PartsDiagnosticItem item = items.get(position);
        String remark = item.getRemark();
        // Two spaces separate the number and the remark, so number A1 with remark new gives "A1
        // new". A null or empty remark adds nothing.
        row.setText(item.getPartsoftNO() + (remark == null || remark.isEmpty() ? "" : "  " + remark));
        row.setChecked(position == selectedPosition);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged redraws all rows, so the old check mark clears and only
                // this row shows as checked.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
