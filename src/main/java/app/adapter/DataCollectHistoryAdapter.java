/*
 * Shows data collection log records (DataLogItem) as rows with car name, VIN, diagnose start time,
 * upload time, file name, file type, check status and an optional failure reason. setItems swaps
 * in a new list and redraws, and getView maps one record onto one recycled row. The mode chosen at
 * construction decides whether rows work as a selection list. In mode 1 each row shows a checkbox
 * bound to the record's isCheck() and hides the upload time. Any other mode leaves the layout as
 * inflated.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.AppUtils;
import app.model.bean.DataLogItem;

import java.util.List;

/**
 * @ClassName: DataCollectHistoryAdapter
 * @Description: 数据收集的历史数据适配器
 */
public class DataCollectHistoryAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<DataLogItem> items;
    public final int kind = 1;
    /**
     * 1 means selection mode and any other value means a plain list. It is set only in the
     * constructor.
     */
    public int mode = 0;

    public DataCollectHistoryAdapter(Context context) {
        // The single-argument form uses mode 0, a plain list.
        this(context, 0);
    }

    public DataCollectHistoryAdapter(Context context, int isSelectMode) {
        mode = isSelectMode;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is kept by reference. A null list makes the adapter report zero rows.
     */
    public void setItems(List<DataLogItem> logItems) {
        this.items = logItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every getView call and overwritten on each bind.
     */
    public HistoryItemHolder holder;

    public class HistoryItemHolder {
        public TextView carName;
        public TextView vin;
        public TextView createTime;
        public TextView uploadedTime;
        public TextView fileName;
        public TextView fileType;
        public TextView state;
        public TextView reason;
        public CheckBox checkBox;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Inflated with a null root, so the row's root layout attributes are not resolved
            // against the list.
            convertView = inflater.inflate(
                    R.layout.item_data_collect_history, null);
            holder = new HistoryItemHolder();
            holder.carName = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_car_name);
            holder.vin = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_vin);
            holder.createTime = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_create_time);
            holder.uploadedTime = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_uploaded_time);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_filename);
            holder.fileType = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_file_type);
            holder.state = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_state);
            holder.reason = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_reason);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.check_box_select);
            convertView.setTag(holder);
            // Visibility is set only when a row is first inflated. Because mode never changes
            // after construction, recycled rows already carry the right visibility.
            if (1 == mode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.uploadedTime.setVisibility(View.GONE);
            }
        } else {
            holder = (HistoryItemHolder) convertView.getTag();
        }
        DataLogItem item = items.get(position);

        // When the brand is empty the software id is shown in its place.
        holder.carName.setText(TextUtils.isEmpty(item.getCar_brand()) ? item.getSoftware_id() : item.getCar_brand());
        holder.vin.setText(item.getVin());

        // The start time is a string of seconds. It is converted only when it is non-empty and all
        // digits. Otherwise the text is cleared, so a recycled row shows no earlier record's time;
        // for example, "12ab" gives a blank field.
        if (!TextUtils.isEmpty(item.getDiagnose_start_time()) && TextUtils.isDigitsOnly(item.getDiagnose_start_time())) {
            holder.createTime.setText(AppUtils.formatTimeInSeconds(Integer.valueOf(item.getDiagnose_start_time()).intValue(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.createTime.setText("");
        }
        // This branch has no else, so the upload time text is left unchanged when the value is
        // empty or not all digits.
        if (!TextUtils.isEmpty(item.getCreated()) && TextUtils.isDigitsOnly(item.getCreated())) {
            holder.uploadedTime.setText(AppUtils.formatTimeInSeconds(Integer.valueOf(item.getCreated()).intValue(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (!TextUtils.isEmpty(item.getFile_name())) {
            // String.replace removes every ".zip" in the name, not only a trailing one.
            holder.fileName.setText(item.getFile_name().replace(".zip", ""));
        }
        // A file_type of 1 shows the simulation label, and any other value shows playback.
        holder.fileType.setText(item.getFile_type() == 1 ? context.getResources().getString(R.string.simulation) : context.getResources().getString(R.string.play_back));
        // Statuses 0 to 3 each set both a colour and a label. Any other status leaves the row's
        // previous colour and text as they were.
        switch (item.getStatus()) {
            case 0:
                holder.state.setTextColor(context.getResources().getColor(R.color.color_orange_e67a1a));
                holder.state.setText(context.getResources().getString(R.string.not_checked));
                break;
            case 1:
                holder.state.setTextColor(context.getResources().getColor(R.color.color_green_14c921));
                holder.state.setText(context.getResources().getString(R.string.checked_success));
                break;
            case 2:
                holder.state.setTextColor(context.getResources().getColor(R.color.color_FF202A));
                holder.state.setText(context.getResources().getString(R.string.checked_failed));
                break;
            case 3:
                holder.state.setTextColor(context.getResources().getColor(R.color.color_blue_2a85e3));
                holder.state.setText(context.getResources().getString(R.string.to_be_checked));
                break;
            default:
                break;
        }

        // The reason line appears only for status 2 with a non-empty remark, prefixed by the
        // localized failure-reason label. Every other case hides it and clears its text.
        if (!TextUtils.isEmpty(item.getRemark()) && item.getStatus() == 2) {
            holder.reason.setVisibility(View.VISIBLE);
            holder.reason.setText(context.getString(R.string.data_collection_check_fail_reason) + item.getRemark());
        } else {
            holder.reason.setVisibility(View.GONE);
            holder.reason.setText("");
        }
        // Both the activated and checked states follow the record. Because they are reset on each
        // bind, a recycled row does not carry over another record's selection.
        if (1 == mode) {
            if (item.isCheck()) {
                holder.checkBox.setActivated(true);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setActivated(false);
                holder.checkBox.setChecked(false);
            }

        }
        return convertView;
    }
}
