/*
 * Lists scan names in the platform's two-line row: text1 holds the system name and text2 a status
 * string chosen by position. setScanFinished stores the flag and redraws, so the top row switches
 * from scanning to scanned.
 */
package app.caricon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;

/**
 * The systems a background scan has reached, newest first: the top one reads as being scanned
 * until the scan is finished, the others as scanned.
 */
public class SystemNameAdapter extends BaseAdapter {
    /**
     * Kept as given, not copied, so changes the caller makes to it show at the next redraw.
     */
    private final ArrayList<String> names;
    private final Context context;
    private boolean scanFinished;

    public SystemNameAdapter(ArrayList<String> names, Context context) {
        this.names = names;
        this.context = context;
    }

    public void setScanFinished(boolean scanFinished) {
        this.scanFinished = scanFinished;
        // Redraws at once so the top row's status follows the flag.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when given, so both texts are set on every call. With names [B, A] and
        // the scan running, row 0 shows B as scanning and row 1 shows A as scanned; once the scan
        // is finished both read as scanned.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(names.get(position));
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                position == 0 && !scanFinished ? R.string.system_scanning : R.string.system_scanned);
        return view;
    }
}
