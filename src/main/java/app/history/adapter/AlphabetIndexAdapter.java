/*
 * A list adapter that shows one text row per string in items and highlights the row at
 * selectedPosition. When the device language is Chinese, each item is treated as a vehicle UID and
 * shown as that vehicle's car name from vehicles. The row layout and text colours depend on device
 * flags read once in the constructor. setItems refreshes later through a handler message, while
 * setSelectedPosition refreshes at once.
 */
package app.history.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.util2.AppUtils;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;

public class AlphabetIndexAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<String> items;
    /**
     * A value of -1 means no row is selected; getSelectedItem treats any index outside items the
     * same way.
     */
    public int selectedPosition = -1;
    /**
     * 字母数组
     */
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * When true and padLayout is false, rows use the throttle layout and getView leaves the text
     * colour unchanged, except when matcoTheme colours a selected row.
     */
    public boolean compactLayout = false;
    public Handler handler;
    public boolean isChinese = false;
    /**
     * Holds the holder of the most recent getView call only; each row keeps its own holder in its
     * tag.
     */
    public ViewHolder viewHolder;
    public int matcoTextColor;
    public ArrayList<VehicleInfo> vehicles;
    public boolean padLayout;
    public boolean matcoTheme;

    public AlphabetIndexAdapter(Context context) {
        this.context = context;
        // Only this flag decides whether getView passes items through resolveCarName.
        isChinese = LanguageUtil.getLanguage().equalsIgnoreCase("zh");
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<String>();
        // The no-argument Handler binds to the looper of the constructing thread, so the adapter
        // must be created on a looper thread; refreshes queued by setItems run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
        // getView tests padLayout before compactLayout, so when both are true the pad layout and
        // colours win.
        compactLayout = GDApplication.isThrottle()||GDApplication.isPadx();
        padLayout = GDApplication.isPadxPro();
        matcoTheme=GDApplication.isMaximus4();
        if(matcoTheme){
            // Read only under this flag; otherwise the colour stays 0 and is never applied.
            matcoTextColor= AppUtils.getAttrColor(context, R.attr.matco_text_color);
        }
    }

    public void resetSelection(){
         selectedPosition = -1;
    }

    public class ViewHolder {
        /**
         * 项目名称显示控件
         */
        public TextView indexText;
    }

    /**
     * Linear search that stops at the first vehicle whose UID equals uid. It returns that
     * vehicle's car name, or the uid itself when the name is empty, vehicles is null or nothing
     * matches. For example, with no match, "X" comes back as "X".
     */
    public final String resolveCarName(String uid) {
        if (vehicles == null) {
            return uid;
        }
        for (VehicleInfo vehicle : vehicles) {
            if (vehicle.getVehicleUID().equals(uid)) {
                uid = TextUtils.isEmpty(vehicle.getCar_name()) ? uid : vehicle.getCar_name();
                break;
            }
        }
        return uid;
    }
    /**
     * A stale index, such as 5 after items shrank to 3 entries, gives "" and resets the selection,
     * which also triggers a refresh.
     */
    public String getSelectedItem() {
        if (items != null && selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        setSelectedPosition(-1);
        return "";
    }

    @Override
    public int getCount() {

        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across setItems.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Rows are recycled, so the layout is chosen only when a new row is inflated; the
            // holder caches the text view to avoid repeated lookups.
            convertView = padLayout ?inflater.inflate(R.layout.history_diag_a_z_index_item_padx23,null):(compactLayout ? inflater.inflate(R.layout.history_diag_a_z_index_item_throttle, null) : inflater.inflate(R.layout.history_diag_a_z_index_item, null));
            viewHolder.indexText = convertView.findViewById(R.id.tv_show_index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.indexText.setText(isChinese ? resolveCarName(items.get(position)) : items.get(position));
        if (selectedPosition == position) {
            convertView.setActivated(true);
            if(padLayout){
                viewHolder.indexText.setTextColor(context.getResources().getColor(R.color.classic_blue));
            }else if(matcoTheme){
                viewHolder.indexText.setTextColor(matcoTextColor);
            }else if (!compactLayout) {
                viewHolder.indexText.setTextColor(context.getResources().getColor(R.color.yellow_orange));
            }
        } else {
            convertView.setActivated(false);
            // Recycled rows may carry a highlight colour, so unselected rows are reset: white on
            // pad, black unless compact.
            if(padLayout){
                viewHolder.indexText.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            }else if (!compactLayout) {
                viewHolder.indexText.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
            }
        }

        return convertView;
    }

    /**
     * Refreshes synchronously, unlike setItems, which queues its refresh on the handler.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    /**
     * The list is kept by reference, so later changes made by the caller show up on the next
     * redraw.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        handler.sendMessage(new Message());
    }

    /**
     * No refresh here; resolved names appear only on the next redraw, for example after setItems
     * or setSelectedPosition.
     */
    public void setVehicles(ArrayList<VehicleInfo> vehicles) {
        this.vehicles = vehicles;

    }

}
