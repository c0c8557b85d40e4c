/*
 * Base list adapter that records the last position requested in getView, unless fixedPosition or
 * frozen is set, and leaves view building to subclasses through createView.
 */
package app.caricon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ReportBaseAdapter extends BaseAdapter {

    public int position = -1;
    public boolean fixedPosition = false;
    public boolean frozen = false;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!fixedPosition && !frozen) {
            // 位置0重复请求时直接复用已有视图
            if (this.position == 0 && position == 0 && convertView != null) {
                return convertView;
            }
            this.position = position;
        }
        return createView(position, convertView, parent);
    }

    public abstract View createView(int position, View convertView, ViewGroup parent);

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
