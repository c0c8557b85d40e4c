/*
 * Shows each scanned system's name and, while showStatus is on, either the no-fault text or its
 * fault-code count, in a two-line platform row. setStatusList replaces the whole list, and it,
 * setDataType and setShowStatus each redraw the list. The fragment is only held for callers to
 * read back.
 */
package lib.core.app.ui.diag.adapter;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

/**
 * The systems of an ADAS scan in scan order, each with its fault count (the count is left out
 * where the status is not shown); while a scan runs, the last row is the system being scanned.
 */
public class SystemScanListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<BasicSystemStatusBean> statusList;
    private Fragment fragment;
    private int dataType;
    /**
     * On by default, so the fault line shows until a caller turns it off.
     */
    private boolean showStatus = true;

    public SystemScanListAdapter(Context context, ArrayList<BasicSystemStatusBean> statusList) {
        this.context = context;
        this.statusList = statusList;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
        notifyDataSetChanged();
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        notifyDataSetChanged();
    }

    public void setStatusList(ArrayList<BasicSystemStatusBean> statusList) {
        this.statusList = statusList;
        notifyDataSetChanged();
    }

    /** The row to keep in view: the latest system of the scan. */
    public int getSelectedPosition() {
        // The last row, or 0 for an empty list so a caller setting the selection never gets -1;
        // e.g. 5 rows give 4.
        return Math.max(getCount() - 1, 0);
    }

    @Override
    public int getCount() {
        return statusList == null ? 0 : statusList.size();
    }

    @Override
    public Object getItem(int position) {
        return statusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their previous visibility, so both branches below set it explicitly.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        BasicSystemStatusBean system = statusList.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(system.getSystemName());
        TextView status = (TextView) view.findViewById(android.R.id.text2);
        if (showStatus) {
            // A null fault list counts as zero, showing the no-fault text; e.g. three codes put 3
            // into the count text.
            int faults = system.getSystemFaultCodeBean() == null ? 0 : system.getSystemFaultCodeBean().size();
            status.setText(faults == 0 ? context.getString(R.string.system_no_fault)
                    : context.getString(R.string.system_fault_count, faults));
            status.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row shrinks to just the name line.
            status.setVisibility(View.GONE);
        }
        return view;
    }
}
