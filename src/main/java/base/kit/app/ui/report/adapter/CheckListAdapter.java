/*
 * Subclasses decide where each item's check lives and supply its name and time; the base keeps the
 * items and draws the rows. Every change of the checks, whether from a tap or from checkFirst,
 * clearCheck or checkAll, ends in changed. changed refreshes the list and, when a handler is
 * given, reports the checked count to it.
 */
package base.kit.app.ui.report.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the report lists: a check box (hidden while a report is being picked), the report's
 * name and its time. Each change of the checks is posted to the page's handler (message 0, arg1
 * the number checked) so it can update its bottom buttons.
 */
public abstract class CheckListAdapter<T> extends BaseAdapter {
    public final Context context;
    public final Handler handler;
    public final boolean pickMode;
    /**
     * Never null as long as it is set only through the constructor or setItems; the caller's list
     * is kept, not copied.
     */
    public List<T> items = new ArrayList<>();

    public CheckListAdapter(Context context, List<T> items, Handler handler, boolean pickMode) {
        this.context = context;
        this.handler = handler;
        this.pickMode = pickMode;
        if (items != null) {
            this.items = items;
        }
    }

    public abstract boolean isChecked(T item);

    public abstract void setChecked(T item, boolean checked);

    public abstract String getName(T item);

    public abstract String getTime(T item);

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public int getCheckedCount() {
        int count = 0;
        for (T item : items) {
            if (isChecked(item)) {
                count++;
            }
        }
        return count;
    }

    /** One character per row, "1" for checked and "0" for not; "0110" checks rows 1 and 2. */
    public String getCheckState() {
        StringBuilder sb = new StringBuilder();
        for (T item : items) {
            sb.append(isChecked(item) ? '1' : '0');
        }
        return sb.toString();
    }

    public void clearCheck() {
        checkFirst(0);
    }

    public void checkAll() {
        checkFirst(items.size());
    }

    /** Checks the first count rows and clears the rest. */
    public void checkFirst(int count) {
        // A count of 0 or less clears every row, and a count at or above the size checks them all;
        // checkFirst(2) on four rows gives the state "1100".
        for (int i = 0; i < items.size(); i++) {
            setChecked(items.get(i), i < count);
        }
        changed();
    }

    public final void changed() {
        notifyDataSetChanged();
        if (handler != null) {
            // Sent after the refresh; with no handler, as in RemoteReportAdapter, only the list is
            // refreshed.
            handler.obtainMessage(0, getCheckedCount(), 0).sendToTarget();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the rows, not the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when it is a LinearLayout built by newRow; children 0, 1 and 2
        // must stay the check box, the name and the time, in that order.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow();
        final T item = items.get(position);
        CheckBox check = (CheckBox) row.getChildAt(0);
        check.setVisibility(pickMode ? View.GONE : View.VISIBLE);
        // The old listener is removed first; otherwise setting the recycled box's state would call
        // setChecked on the item the row showed before and post a change.
        check.setOnCheckedChangeListener(null);
        check.setChecked(isChecked(item));
        check.setOnCheckedChangeListener((button, checked) -> {
            setChecked(item, checked);
            changed();
        });
        ((TextView) row.getChildAt(1)).setText(getName(item));
        ((TextView) row.getChildAt(2)).setText(getTime(item));
        return row;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        CheckBox check = new CheckBox(context);
        // Left unfocusable so that the ListView still receives row clicks.
        check.setFocusable(false);
        row.addView(check);
        TextView name = new TextView(context);
        // Zero width with weight 1 lets the name take whatever space the check box and the time
        // leave.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new TextView(context));
        return row;
    }
}
