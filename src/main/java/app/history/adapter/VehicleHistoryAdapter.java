/*
 * Shows vehicle history records, each with time, year and name, VIN, a trouble-code count and
 * selection state. All positions refer to filteredVehicles, a possibly narrowed view over the full
 * list: filterByTime keeps the records whose timestamp starts with a given prefix. Selection is
 * stored on each VehicleInfo as 0 or 1 and changed through toggleSelection, selectAll and
 * clearSelection, each of which refreshes the list. Row clicks are forwarded to the
 * HistoryRecordBase callback, which must be set before a filter can produce an empty result or a
 * select box is tapped. The layout and colors depend on one of three display modes chosen at
 * construction.
 */
package app.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.util2.AppUtils;
import app.history.ui.HistoryRecordBase;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录车辆信息适配器
 */
public class VehicleHistoryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VehicleInfo> vehicles;
    /**
     * Starts as the same list object as vehicles; after filtering it is a new list holding the
     * same item objects, so selection changes also show in the full list.
     */
    private List<VehicleInfo> filteredVehicles;

    private VehicleHolder holder;
    private HistoryRecordBase callback;

    /**
     * When true, the row button and detail clicks toggle selection instead of calling the
     * callback.
     */
    private boolean selectionMode = false;

    private boolean proMode = false;

    /**
     * 适配Pad X-23的历史记录样式
     */
    private boolean padMode = false;

    /**
     * The checked-box background is resolved from the theme once, rather than on every bind.
     */
    private int checkedBgRes;

    private int timeColor;
    private int textColorMain;
    private int textColorDim;
    private int dtcColorRed;

    /**
     * When true, rows show the vehicle UID instead of the car name, except for the one name that
     * is mapped specially.
     */
    private boolean useUid;

    public VehicleHistoryAdapter(Context context, List<VehicleInfo> vehicles) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.vehicles = vehicles;
        this.filteredVehicles = vehicles;

        // padMode is tested before proMode here and in getView, so it wins when both hold.
        proMode = GDApplication.isThrottle() || GDApplication.isPadx();
        padMode = GDApplication.isPadxPro();
        checkedBgRes = AppUtils.getThemeResId(context, R.attr.matco_check_box_checked);
        useUid = !LanguageUtil.getCurrentLanguage().equalsIgnoreCase("zh")
                || AppUtils.shouldUseShortNames(context);


        if (padMode) {
            dtcColorRed = context.getResources().getColor(R.color.red_500);
            textColorDim = context.getResources().getColor(R.color.color_999999);
            textColorMain = context.getResources().getColor(com.iwall.cybersdk.R.color.white);
            timeColor = context.getResources().getColor(R.color.color_999999);
        } else if (proMode) {
            int diagnoseMainTextColor = AppUtils.getThemeColor(context, R.attr.diagnoseMainTextColor);
            dtcColorRed = context.getResources().getColor(R.color.red_500);
            textColorDim = diagnoseMainTextColor;
            textColorMain = diagnoseMainTextColor;
            timeColor = diagnoseMainTextColor;
        } else {
            dtcColorRed = context.getResources().getColor(R.color.red_500);
            textColorDim = context.getResources().getColor(com.iwall.cybersdk.R.color.black);
            textColorMain = context.getResources().getColor(com.iwall.cybersdk.R.color.black);
            timeColor = context.getResources().getColor(com.iwall.cybersdk.R.color.black);
        }
    }

    /**
     * Example: with timestamps in "yyyy-MM-dd HH:mm:ss" form, a year-and-month prefix keeps every
     * record from that month. A null argument or null vehicles list leaves the previous filter in
     * place.
     */
    public void filterByTime(String serialNumber) {
        if (vehicles != null && serialNumber != null) {
            filteredVehicles = new ArrayList<VehicleInfo>();
            for (int i = 0; i < vehicles.size(); i++) {
                if (vehicles.get(i).getTimeStamp().startsWith(serialNumber)) {
                    filteredVehicles.add(vehicles.get(i));
                }
            }
        }
        // Any empty result calls back to the callback, including one left by an earlier filter, so
        // a callback must be set by then.
        if(filteredVehicles.size() == 0) {
            callback.onSerialNumberSelected(serialNumber);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (filteredVehicles != null) {
            return filteredVehicles.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int arg0) {
        if(filteredVehicles!=null&&filteredVehicles.size()>=arg0){
            return filteredVehicles.get(arg0);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final VehicleInfo vehicle = (VehicleInfo) getItem(position);
        if (convertView == null) {
            holder = new VehicleHolder();

            int layoutRes;
            // padMode takes its own layout; otherwise proMode chooses between two layouts, and the
            // default mode uses a third.
            if (padMode) {
                layoutRes = R.layout.history_diag_info_gridview_item_padx23;
            } else if (proMode) {
                if (GDApplication.isPadx()) {
                    layoutRes = R.layout.history_diag_info_gridview_item_padx;
                } else {
                    layoutRes = R.layout.history_diag_info_gridview_item_throttle;
                }
            } else {
                layoutRes = R.layout.history_diag_info_grideview_item;
            }
            convertView = inflater.inflate(layoutRes, null);

            holder.selectBox = (ImageView) convertView.findViewById(R.id.cb_item_select);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_show_time);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_show_info);
            holder.vinText = (TextView) convertView.findViewById(R.id.tv_show_vin);
            holder.dtcText = (TextView) convertView.findViewById(R.id.tv_show_dtc);
            holder.quickDiagnoseButton = (TextView) convertView.findViewById(R.id.btn_quick_diagnose);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.btn_history_detail);
            convertView.setTag(holder);
        } else {
            holder = (VehicleHolder) convertView.getTag();
        }
        // Uses the car name, falling back to the trimmed UID when it is empty. One literal name is
        // mapped to a fixed display name; otherwise useUid picks the UID. The two placeholder
        // names are blanked, so a year of "2015" shows as "2015 ".
        String carName = TextUtils.isEmpty(vehicle.getCar_name()) ? vehicle.getVehicleUID().trim() : vehicle.getCar_name();
        if ("BENZ".equalsIgnoreCase(carName)) {
            carName = "MERCEDES";
        } else {
            carName = useUid ? vehicle.getVehicleUID().trim() : carName;
        }
        if ("ECUAID".equals(carName) || "电控助手".equals(carName)) {
            carName = "";
        }
        String carInfo = vehicle.getYear() + " " + carName;
        holder.infoText.setText(carInfo);
        holder.vinText.setText(vehicle.getVIN());
        holder.timeText.setText(formatTimeStamp(vehicle.getTimeStamp()));
        // Example: "0" shows no_dtc in the dim color, "1" shows the singular label and "3" the
        // plural, both in red. Non-numeric text clears the label but leaves its previous color.
        if (!TextUtils.isEmpty(vehicle.getNumDTC()) && TextUtils.isDigitsOnly(vehicle.getNumDTC())) {
            int dtc = Integer.valueOf(vehicle.getNumDTC());
            if (dtc != 0) {
                if (dtc != 1) {
                    holder.dtcText.setTextColor(dtcColorRed);
                    holder.dtcText.setText(vehicle.getNumDTC() + " " + context.getResources().getString(R.string.dtcs));
                } else {
                    holder.dtcText.setTextColor(dtcColorRed);
                    holder.dtcText.setText(vehicle.getNumDTC() + " " + context.getResources().getString(R.string.dtc));
                }
            } else {
                holder.dtcText.setTextColor(textColorDim);
                holder.dtcText.setText(context.getResources().getString(R.string.no_dtc));
            }
        } else {
            holder.dtcText.setText("");
        }
        holder.timeText.setTextColor(timeColor);
        // Listeners are rebound on each bind so they capture this row's position and vehicle, not
        // the position of the recycled view.
        holder.quickDiagnoseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    toggleSelection(position);
                } else if (callback != null) {
                    callback.checkPurchase(vehicle);
                }

            }
        });
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    toggleSelection(position);
                } else if (callback != null) {
                    // The second argument is true only for the default layout, where none of the
                    // three device checks holds.
                    callback.openVehicleRecord(vehicle,
                            !GDApplication.isThrottle() && !GDApplication.isPadx() && !GDApplication.isPadxPro());
                }

            }
        });
        // Tapping the box toggles the row and then asks the callback to switch edit mode, so the
        // callback must be set.
        holder.selectBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSelection(position);
                callback.toggleEditMode();
            }
        });

        // The pad layout shows selection through the activated state; the others swap the box's
        // background.
        if (padMode) {
            holder.selectBox.setActivated(isSelected(position));
        } else {
            holder.selectBox.setBackgroundResource(isSelected(position) ? checkedBgRes : R.drawable.matco_check_box_normal);
        }

        return convertView;
    }

    public List<VehicleInfo> getFilteredVehicles() {
        return filteredVehicles;
    }

    public class VehicleHolder {
        ImageView selectBox;
        TextView timeText;
        TextView infoText;
        TextView vinText;
        TextView dtcText;
        TextView quickDiagnoseButton;
        LinearLayout detailLayout;

    }

    /**
     * In US format, "yyyy-MM-dd HH:mm:ss" is reordered to "MM/dd/yyyy HH:mm:ss". Input without a
     * space or without two dashes throws inside the try, and the original string is returned
     * unchanged.
     */
    public final String formatTimeStamp(String str) {
        try {
            String date_str = str;
            if (AppUtils.isUsDateFormat(context)) {
                // "yyyy-MM-dd HH:mm:ss" -> "MM/dd/yyyy HH:mm:ss"
                String[] values = date_str.split(" ");
                String[] date = values[0].split("-");
                date_str = date[1] + "/" + date[2] + "/" + date[0] + " " + values[1];
            }
            return date_str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * A select state of 1 means selected; any other value counts as unselected.
     */
    public final boolean isSelected(int pos) {
        return filteredVehicles != null && filteredVehicles.size() > 0 && filteredVehicles.get(pos).getSelectState() == 1;

    }

    public void selectAll() {
        if (filteredVehicles != null && filteredVehicles.size() > 0) {
            for (int i = 0; i < filteredVehicles.size(); i++) {
                filteredVehicles.get(i).setSelectState(1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces both lists and drops any filter, without refreshing the list.
     */
    public void setVehicles(List<VehicleInfo> vs) {
        this.vehicles = vs;
        this.filteredVehicles = vs;
    }

    public void setCallback(HistoryRecordBase func) {
        this.callback = func;
    }

    /**
     * Flips 0 to 1, and any other value to 0, then refreshes the list.
     */
    public void toggleSelection(int position) {
        int state = filteredVehicles.get(position).getSelectState() == 0 ? 1 : 0;
        filteredVehicles.get(position).setSelectState(state);
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes only when there are items to clear.
     */
    public void clearSelection() {
        if (filteredVehicles != null && filteredVehicles.size() > 0) {
            for (int i = 0; i < filteredVehicles.size(); i++) {
                filteredVehicles.get(i).setSelectState(0);
            }
            this.notifyDataSetChanged();
        }
    }
}
