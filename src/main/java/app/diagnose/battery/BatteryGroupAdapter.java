/*
 * Backs an expandable list in which every group is a header row (a title, plus an abnormal label
 * and icon shown only in abnormal mode) and every group owns exactly one child, a GridView.
 * Binding that child builds an inner BatteryItemAdapter over the group's FunctionBatteryInfoBean
 * list, so each bean becomes one grid cell. The grid's column count comes from the fragment's
 * window percent and the screen size. Cell icons and colours come from each bean's getRang_sta
 * value and its MAX/Min flags, and setGroups swaps the whole group list and triggers a rebind of
 * the visible rows.
 */
package app.diagnose.battery;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionGroupBatterybean;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;
import com.iwall.cybersdk.R;

import app.util2.StringUtils;

import java.util.ArrayList;

public class BatteryGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final BaseFuncMultiProgressFragment fragment;
    private final LayoutInflater inflater;
    /**
     * May be null: getGroupCount then reports zero groups, so the list never asks for a group or
     * child and the direct indexing elsewhere is not reached.
     */
    private ArrayList<FunctionGroupBatterybean> groups;

    /**
     * Set once at construction; smallText is applied only when a row or cell is first inflated,
     * while scaleText is applied on every header bind.
     */
    private final boolean smallText;
    private final boolean scaleText;
    private final boolean abnormalMode;

    /**
     * Resolved once in the constructor and shared by the header and the inner cell adapter, so a
     * theme change needs a new adapter instance.
     */
    private final int whiteColor;
    private final int blackColor;
    private final int orangeColor;

    public BatteryGroupAdapter(Context context, ArrayList<FunctionGroupBatterybean> groups, BaseFuncMultiProgressFragment fragment, boolean abnormalMode, boolean smallText, boolean scaleText) {
        this.groups = groups;
        this.context = context;
        this.abnormalMode = abnormalMode;
        this.fragment = fragment;
        this.smallText = smallText;
        this.scaleText = scaleText;

        this.inflater = LayoutInflater.from(context);

        this.blackColor = context.getResources().getColor(R.color.black);
        this.orangeColor = context.getResources().getColor(com.renvenix.x431.diag.R.color.orange_503);
        this.whiteColor = context.getResources().getColor(R.color.white);
    }

    public ArrayList<FunctionGroupBatterybean> getGroups() {
        return groups;
    }

    /**
     * Stores the given list reference as is and refreshes, so later edits to that same list show
     * only after another notifyDataSetChanged.
     */
    public void setGroups(ArrayList<FunctionGroupBatterybean> groups){
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Because getChildrenCount always reports one child, the list only asks for childPosition
        // 0, which returns the group's first bean rather than the grid's whole data.
        return groups.get(groupPosition).getFunctionBatteryInfoBeanArrayList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;

        // A recycled child view keeps its GridView in the tag, so the findViewById lookup runs
        // once per inflated view.
        if(convertView==null){
            holder = new ChildHolder();
            convertView = inflater.inflate(com.renvenix.x431.diag.R.layout.battery_icon_item_apdater, null);
            holder.gridView = (GridView) convertView.findViewById(com.renvenix.x431.diag.R.id.no_scrooll_gridview);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder) convertView.getTag();
        }

        //init scroll GridView
        BatteryItemAdapter batteryItemAdapter = new BatteryItemAdapter(groups.get(groupPosition).getFunctionBatteryInfoBeanArrayList());
        // A fresh BatteryItemAdapter is attached on every bind, so a recycled child view never
        // keeps showing cells from the group it held before.
        holder.gridView.setAdapter(batteryItemAdapter);
        int mWindowPercent = fragment.getWindowPercent();
        int numColumns ;

        // Window percents map to columns as 33 to 4, 50 to 6, 67 to 10 and 100 to 14; any other
        // value, for example 40, falls through to 8.
        switch (mWindowPercent) {
            case 33:
                numColumns = 4;
                break;
            case 50:
                numColumns = 6;
                break;
            case 67:
                numColumns = 10;
                break;
            case 100:
                numColumns = 14;
                break;
            default:
                numColumns = 8;
                break;
        }

        // Small screens override the mapping, so a window percent of 100 still gives 8 columns
        // there instead of 14.
        if(!StringUtils.isLargeScreen(this.context)){
            numColumns = 8;
        }
        holder.gridView.setNumColumns(numColumns);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //每个group下面只有一个孩子，都为gridview
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The null check keeps an adapter built with no groups from throwing when the list first
        // measures it.
        return groups==null ? 0 :groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if(convertView==null){
            holder = new GroupHolder();
            convertView = inflater.inflate(com.renvenix.x431.diag.R.layout.battery_icon_group_item, null);
            holder.titleView = convertView.findViewById(com.renvenix.x431.diag.R.id.tv_title_item_info);
            holder.abnormalView = convertView.findViewById(com.renvenix.x431.diag.R.id.tv_abnormal);
            holder.abnormalIcon = convertView.findViewById(com.renvenix.x431.diag.R.id.image_abnormal);
            // Runs only at inflation; when scaleText is also set, the per-bind size below replaces
            // this 14sp, giving 16 on large screens and 12 otherwise.
            if(smallText){
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            convertView.setTag(holder);
        }else{
            holder = (GroupHolder) convertView.getTag();
        }

        FunctionGroupBatterybean functionGroupBatterybean = groups.get(groupPosition);

        // Set on every bind, not just at inflation, so a recycled header always matches
        // abnormalMode.
        holder.abnormalView.setVisibility(abnormalMode ? View.VISIBLE : View.GONE);
        holder.abnormalIcon.setVisibility(abnormalMode ? View.VISIBLE : View.GONE);
        holder.titleView.setText(functionGroupBatterybean.getGroup_title_info());
        if(scaleText){
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.isLargeScreen(context) ? 16 : 12);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when setGroups changes the list, so they are
        // reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list does not treat the grid row as a clickable
        // child.
        return false;
    }

    static class GroupHolder {
        TextView titleView;
        TextView abnormalView;
        ImageView abnormalIcon;
    }

    static class ChildHolder {
        GridView gridView;
    }

    /**
     * Non-static so cells can read the outer context, smallText flag, fragment and the colours
     * resolved once by the outer constructor.
     */
    class BatteryItemAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final ArrayList<FunctionBatteryInfoBean> items;

        public BatteryItemAdapter(ArrayList<FunctionBatteryInfoBean> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing; negative positions are not
            // guarded.
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ItemHolder {
            ImageView iconView;
            TextView nameView;
            TextView valueView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;

            if (convertView == null) {
                holder = new ItemHolder();
                convertView = inflater.inflate(com.renvenix.x431.diag.R.layout.battery_vol_temp_item, null);
                holder.iconView = convertView.findViewById(com.renvenix.x431.diag.R.id.image_battery_icon);
                holder.valueView = convertView.findViewById(com.renvenix.x431.diag.R.id.tv_battery_value);
                holder.nameView = convertView.findViewById(com.renvenix.x431.diag.R.id.tv_battery_name);
                convertView.setTag(holder);

                // Applied only when the cell is inflated; recycled cells keep these sizes because
                // smallText never changes for this adapter.
                if (smallText) {
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            FunctionBatteryInfoBean bean = items.get(position);
            // The compact flag is read from the fragment at each bind, so a mode change shows on
            // cells as they are rebound.
            holder.valueView.setText(bean.getValueAndUnit(fragment.isCompactMode()));
            holder.nameView.setText(bean.getName());
            // A getRang_sta of 0 gives the white icon with black name and value; any other value
            // gives the yellow icon, an orange name and a white value.
            holder.iconView.setImageResource(bean.getRang_sta() == 0 ? com.renvenix.x431.diag.R.drawable.battery_write_bg : com.renvenix.x431.diag.R.drawable.battery_yellow_bg);
            holder.nameView.setTextColor(bean.getRang_sta() == 0 ? blackColor : orangeColor);
            holder.valueView.setTextColor(bean.getRang_sta() == 0 ? blackColor : whiteColor);

            // The MAX check runs first, so a bean flagged both MAX and Min gets the red icon;
            // either flag replaces the icon and value colour but leaves the name colour from
            // getRang_sta.
            if (bean.isMAXBean()) {
                holder.iconView.setImageResource(com.renvenix.x431.diag.R.drawable.battery_red2_bg);
                holder.valueView.setTextColor(whiteColor);
            } else if (bean.isMinBean()) {
                holder.iconView.setImageResource(com.renvenix.x431.diag.R.drawable.battery_blue_bg);
                holder.valueView.setTextColor(whiteColor);
            }

            return convertView;
        }
    }
}
