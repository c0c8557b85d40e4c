/*
 * Shows each topology system's name in a single-text platform row, reusing rows the grid hands
 * back.
 */
package lib.core.app.ui.diag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;

import java.util.ArrayList;

/**
 * The systems of the vehicle topology as a grid of names; a tap selects the system.
 */
public class SystemGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference and never replaced, so a caller that changes this list must call
     * notifyDataSetChanged itself.
     */
    private final ArrayList<BasicSysListTopSystemInfoBean> systems;

    public SystemGridAdapter(Context context, ArrayList<BasicSysListTopSystemInfoBean> systems) {
        this.context = context;
        this.systems = systems;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView index it directly, so they rely on being
        // called only when getCount is above zero.
        return systems == null ? 0 : systems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the system bean itself, so the tap handler can cast it back to pick the system.
        return systems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled cells being ones made here, which are plain TextViews from
        // simple_list_item_1.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        BasicSysListTopSystemInfoBean item = systems.get(position);
        view.setText(item.getSystemName());
        return view;
    }
}
