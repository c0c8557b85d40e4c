/*
 * Fills a grid from its own copy of the check items, showing each cell's point and result and
 * colouring the result through colorOf. The colours stay 0 until setResultColors is called, and
 * both setters notify the grid so visible cells are redrawn.
 */
package app.lib.pro.ui.ecology.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import app.diag.checkitem.CheckItem;

/**
 * The fault points a tester added, one cell each: the point and its result, in the colour of the
 * result's importance (normal, to deal with as suggested, must be dealt with).
 */
public class CustomItemGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setData copies into this list, so later changes to the caller's list show only after setData
     * is called again.
     */
    private final List<CheckItem> items = new ArrayList<>();
    private int normalColor;
    private int warningColor;
    private int errorColor;

    public CustomItemGridAdapter(Context context, List<CheckItem> items) {
        this.context = context;
        setData(items);
    }

    public void setResultColors(int normalColor, int warningColor, int errorColor) {
        this.normalColor = normalColor;
        this.warningColor = warningColor;
        this.errorColor = errorColor;
        notifyDataSetChanged();
    }

    public void setData(List<CheckItem> data) {
        items.clear();
        // A null list leaves the grid empty with a count of 0.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it comes, and every field is set again below, so no old
        // text or colour remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_check_point, parent, false);
        }
        CheckItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_check_point)).setText(item.getInspection_sub_item());
        TextView result = (TextView) convertView.findViewById(R.id.tv_check_result);
        result.setText(item.getResult_option());
        result.setTextColor(colorOf(item.getImportance_id()));
        return convertView;
    }

    /**
     * Importance ids are compared with string resource ids: status_suggest_deal gives
     * warningColor, status_deal gives errorColor, and any other value, including 0, gives
     * normalColor.
     */
    int colorOf(int importanceId) {
        if (importanceId == R.string.status_suggest_deal) {
            return warningColor;
        }
        if (importanceId == R.string.status_deal) {
            return errorColor;
        }
        return normalColor;
    }
}
