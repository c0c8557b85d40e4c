/*
 * Feeds cells that show a battery icon, a name and a combined value-with-unit string for each
 * FunctionBatteryInfoBean. The icon and colours are picked per bean from getRang_sta and then
 * overridden by its MAX or Min flag. This mirrors the inner cell adapter of BatteryGroupAdapter,
 * except that in-range names use the theme text colour and small text sets both labels to 12sp.
 * setItems swaps the backing list and triggers a rebind.
 */
package app.diagnose.battery;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;

import app.util2.AppUtils;

import java.util.ArrayList;

public class BatteryVolTempAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<FunctionBatteryInfoBean> items;
    private final boolean smallText;
    private final int whiteColor;
    private final int blackColor;
    private final int orangeColor;
    /**
     * Theme attribute colour used only for in-range names; values keep black or white so they stay
     * readable on the icon backgrounds.
     */
    private final int textColor;
    private final BaseFuncMultiProgressFragment fragment;

    public BatteryVolTempAdapter(Context context, ArrayList<FunctionBatteryInfoBean> items, BaseFuncMultiProgressFragment fragment, boolean smallText) {
        this.items = items;
        this.smallText = smallText;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.orangeColor = context.getResources().getColor(R.color.orange_503);
        this.whiteColor = context.getResources().getColor(com.iwall.cybersdk.R.color.white);
        this.blackColor = context.getResources().getColor(com.iwall.cybersdk.R.color.black);
        this.textColor = AppUtils.getAttrColor(context, R.attr.theme_TextColor);

    }

    /**
     * Replaces the list reference as given and refreshes the view.
     */
    public void setItems(ArrayList<FunctionBatteryInfoBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, because the size is read without a check.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end instead of throwing; negative positions are not guarded.
        return position<items.size()?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class VolTempHolder {
        ImageView iconView;
        TextView nameView;
        TextView valueView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VolTempHolder holder;
        if (convertView == null) {
            holder = new VolTempHolder();
            convertView = inflater.inflate(R.layout.battery_vol_temp_item, null);
            holder.nameView = convertView.findViewById(R.id.tv_battery_name);
            holder.valueView = convertView.findViewById(R.id.tv_battery_value);
            holder.iconView = convertView.findViewById(R.id.image_battery_icon);

            // Applied at inflation only, which holds because smallText is final, so recycled cells
            // already carry the right sizes.
            if(smallText){
                holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            convertView.setTag(holder);
        } else {
            holder = (VolTempHolder) convertView.getTag();
        }

        FunctionBatteryInfoBean bean = items.get(position);
        holder.nameView.setText(bean.getName());
        holder.valueView.setText(bean.getValueAndUnit(fragment.isCompactMode()));

        // A getRang_sta of 0 gives the white icon, theme-coloured name and black value; any other
        // value gives the yellow icon, an orange name and a white value.
        holder.iconView.setImageResource(bean.getRang_sta() == 0 ? R.drawable.battery_write_bg : R.drawable.battery_yellow_bg);
        holder.nameView.setTextColor(bean.getRang_sta() == 0 ? textColor : orangeColor);
        holder.valueView.setTextColor(bean.getRang_sta() == 0 ? blackColor : whiteColor);
        // MAX is tested before Min, so a bean with both flags shows red; either flag overrides the
        // icon and value colour but keeps the name colour set above.
        if (bean.isMAXBean()) {
            holder.iconView.setImageResource(R.drawable.battery_red2_bg);
            holder.valueView.setTextColor(whiteColor);
        } else if (bean.isMinBean()) {
            holder.iconView.setImageResource(R.drawable.battery_blue_bg);
            holder.valueView.setTextColor(whiteColor);
        }

        return convertView;
    }
}
