/*
 * Feeds a list of battery-pack rows, each showing a bean's name, value and unit in three separate
 * text views. All three are painted in the theme text colour while getRang_sta is 0 and in red
 * otherwise. Value and unit formatting follows the fragment's compact-mode flag, read at each
 * bind, and setItems swaps the backing list and triggers a rebind.
 */
package app.diagnose.battery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;

import app.log.Logger;
import app.util2.AppUtils;

import java.util.ArrayList;

public class BatteryPackAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<FunctionBatteryInfoBean> items;
    private final BaseFuncMultiProgressFragment fragment;
    /**
     * Read from the theme attribute rather than a fixed colour, so in-range rows follow the
     * current theme's text colour.
     */
    private final int textColor;
    private final int redColor;

    public BatteryPackAdapter(Context context, ArrayList<FunctionBatteryInfoBean> items, BaseFuncMultiProgressFragment fragment) {
        this.items = items;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.redColor = context.getResources().getColor(R.color.red_500);
        this.textColor = AppUtils.getAttrColor(context, R.attr.theme_TextColor);
    }

    public ArrayList<FunctionBatteryInfoBean> getItems() {
        return items;
    }

    /**
     * Stores the given list reference as is and refreshes, so rows rebind from the new list.
     */
    public void setItems(ArrayList<FunctionBatteryInfoBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the group adapter there is no null check, so the list passed in must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the end instead of throwing; negative positions are not
        // guarded.
        return position<items.size()?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class PackHolder {
        ImageView dsButton;
        TextView nameView;
        TextView valueView;
        TextView unitView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackHolder holder;

        // A recycled row already carries its four views in the tag, so lookups happen only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new PackHolder();
            convertView = inflater.inflate(R.layout.battery_pack_info_item, null);
            holder.dsButton = convertView.findViewById(R.id.image_ds_btn);
            holder.unitView = convertView.findViewById(R.id.tv_battery_unit);
            holder.valueView = convertView.findViewById(R.id.tv_battery_value);
            holder.nameView = convertView.findViewById(R.id.tv_battery_name);
            convertView.setTag(holder);
        } else {
            holder = (PackHolder) convertView.getTag();
        }

        FunctionBatteryInfoBean bean = items.get(position);
        // The same choice colours name, value and unit, so an out-of-range bean, any non-zero
        // getRang_sta, turns the whole row red.
        holder.nameView.setTextColor(bean.getRang_sta() == 0 ? textColor : redColor);
        holder.valueView.setTextColor(bean.getRang_sta() == 0 ? textColor : redColor);
        holder.unitView.setTextColor(bean.getRang_sta() == 0 ? textColor : redColor);
        holder.nameView.setText(bean.getName());
        // Value and unit are fetched separately with the same compact flag, so both halves follow
        // one formatting mode.
        holder.valueView.setText(bean.getValue(fragment.isCompactMode()));
        holder.unitView.setText(bean.getUnit(fragment.isCompactMode()));
        // A new listener is set on each bind, replacing the one a recycled row carried, so clicks
        // are not stacked.
        holder.dsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("mingyu","btn_ds click");
            }
        });

        return convertView;
    }
}
