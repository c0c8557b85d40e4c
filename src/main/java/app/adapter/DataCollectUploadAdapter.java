/*
 * Lists session files waiting for upload, always in selection mode, reusing the data collection
 * history row layout. Each SessionFile carries its own checked flag. isAllChecked and
 * getCheckedItems read those flags, and setAllChecked writes them all and redraws. The list is
 * kept by reference and replaced through setItems, and getView fills each row from one SessionFile
 * with a fixed "to be uploaded" status.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.AppUtils;
import platform.core.app.utils.session.SessionFileManager.SessionFile;

import java.util.ArrayList;
import java.util.List;

public class DataCollectUploadAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;

    public List<SessionFile> items;

    public DataCollectUploadAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Every item is visited even after the first unchecked one is found. An empty list gives true.
     */
    public Boolean isAllChecked() {
        Boolean result = true;
        for (SessionFile item : items) {
            if (!item.isChecked()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns null when no list was set, and otherwise a new list (possibly empty) of the checked
     * items in their original order.
     */
    public List<SessionFile> getCheckedItems() {
        if (items == null) {
            return null;
        }
        List<SessionFile> checkedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                checkedItems.add(items.get(i));
            }
        }
        return checkedItems;
    }

    /**
     * Sets the same flag on every item, then redraws so each visible checkbox matches.
     */
    public void setAllChecked(boolean isChecked) {
        for (SessionFile item : items) {
            item.setChecked(isChecked);
        }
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

    public UploadItemHolder holder;

    public class UploadItemHolder {
        public TextView carName;
        public TextView vin;
        public TextView createTime;
        public TextView uploadedTime;
        public TextView fileName;
        public TextView fileType;
        public TextView state;
        public CheckBox checkBox;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Inflated with a null root, so the row's root layout attributes are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_data_collect_history, null);
            holder = new UploadItemHolder();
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
            holder.state = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_state);
            holder.fileType = (TextView) convertView
                    .findViewById(R.id.tv_data_collect_file_type);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.check_box_select);
            convertView.setTag(holder);
            // Every row shows the checkbox and hides the upload time. These are set once at
            // inflation and stay correct on recycled rows because they never vary.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.uploadedTime.setVisibility(View.GONE);
        } else {
            holder = (UploadItemHolder) convertView.getTag();
        }

        SessionFile item = items.get(position);

        // Make and VIN are set on every bind, so a recycled row never keeps another file's values.
        holder.carName.setText(item.getVehicleMake());
        holder.vin.setText(item.getVehicleVin());
        // A create date of 0 means unset and clears the text.
        if (0L != item.getCreateDate()) {
            // The long create date goes to formatTime, not to the seconds-based formatter used by
            // the history adapter.
            holder.createTime.setText(AppUtils.formatTime(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.createTime.setText("");
        }
        // String.replace removes every ".dat" in the file name.
        holder.fileName.setText(item.getFilename().replace(".dat", ""));
        // Here a file_type of 0 shows the simulation label and any other value shows playback. The
        // history adapter uses the opposite mapping, where 1 means simulation.
        holder.fileType.setText(item.getFile_type() == 0 ? context.getResources().getString(R.string.simulation) : context.getResources().getString(R.string.play_back));
        //待上传
        holder.state.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
        holder.state.setText(context.getResources().getString(R.string.to_be_uploaded));

        // The checkbox follows the item's flag on every bind, since rows are recycled.
        if (item.isChecked()) {
            holder.checkBox.setActivated(true);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setActivated(false);
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * The list is kept by reference, and the list is redrawn right away.
     */
    public void setItems(List<SessionFile> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
