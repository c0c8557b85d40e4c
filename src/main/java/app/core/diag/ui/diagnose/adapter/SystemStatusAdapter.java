/*
 * Lists systems in the platform's two-line layout: the system name on top and, below it, either a
 * no-fault text or the number of fault codes. Rows are recycled through convertView, and the list
 * is kept as given.
 */
package app.core.diag.ui.diagnose.adapter;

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
 * The systems a quick diagnosis has read: each system's name and how many fault codes it holds.
 */
public class SystemStatusAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BasicSystemStatusBean> systems;

    public SystemStatusAdapter(Context context, ArrayList<BasicSystemStatusBean> systems) {
        this.context = context;
        this.systems = systems;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return systems == null ? 0 : systems.size();
    }

    @Override
    public Object getItem(int position) {
        return systems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is offered, since the two-line layout holds no per-row
        // state beyond its two texts.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        BasicSystemStatusBean system = systems.get(position);
        // A null fault list counts as zero faults; three fault codes, for example, format
        // system_fault_count with 3.
        int faults = system.getSystemFaultCodeBean() == null ? 0 : system.getSystemFaultCodeBean().size();
        ((TextView) view.findViewById(android.R.id.text1)).setText(system.getSystemName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(faults == 0
                ? context.getString(R.string.system_no_fault)
                : context.getString(R.string.system_fault_count, faults));
        return view;
    }
}
