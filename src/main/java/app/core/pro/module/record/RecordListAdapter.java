/*
 * The list is shared, not copied: getData hands out the same instance, so changes made through it
 * show only after notifyDataSetChanged. setSelection keeps selectedPosition, which getView
 * highlights, in step with each record's check flag; setData and clearSelection both go through
 * it. appendData grows the list page by page.
 */
package app.core.pro.module.record;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.diagnose.business.condition.DiagnoseRecord;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.Map;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.activity.diagnose.adapter.DefaultRecordAdapter;
import app.core.base.util.lang.LanguageUtil;

/**
 * Saved diagnose data records (local, online or in the cloud): time, vehicle, remark and
 * condition values. One row at a time is selected (its record checked) to be handed back to the
 * diagnosis.
 */
public class RecordListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Never null after the constructor or setData, which turn a null list into an empty one.
     */
    public ArrayList<DiagnoseRecord> records;
    /** Records of the cloud, whose files dataManager fetches. */
    public final boolean cloud;
    public DataManager dataManager;
    /**
     * -1 when no row is selected; setSelection stores only an index inside the list.
     */
    public int selectedPosition = -1;

    public RecordListAdapter(Context context, ArrayList<DiagnoseRecord> records, boolean cloud) {
        this.context = context;
        this.records = records == null ? new ArrayList<DiagnoseRecord>() : records;
        this.cloud = cloud;
    }

    /** The query part of the data web pages' address: this device and the app's language. */
    public static String buildUrlParams(Context context) {
        return "serial_no=" + PreferenceHelper.getInstance(context).getString("serialNo")
                + "&lan=" + LanguageUtil.getLanguageCode();
    }

    public void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public ArrayList<DiagnoseRecord> getData() {
        return records;
    }

    public void setData(ArrayList<DiagnoseRecord> records) {
        this.records = records == null ? new ArrayList<DiagnoseRecord>() : records;
        clearSelection();
    }

    /** Adds a further page; a filtered page (filtered) leaves out the records already shown. */
    public void appendData(ArrayList<DiagnoseRecord> more, boolean filtered) {
        if (more != null) {
            for (DiagnoseRecord record : more) {
                // Filtered, the check runs against the growing list, so a page repeating an id
                // adds it once: shown A and B, page B, C, C gives A, B, C; unfiltered it gives A,
                // B, B, C, C.
                if (!filtered || !containsId(record.getId())) {
                    records.add(record);
                }
            }
        }
        // Notifies even when more is null or nothing was added.
        notifyDataSetChanged();
    }

    public final boolean containsId(String id) {
        for (DiagnoseRecord record : records) {
            // A null id never matches, so a record without an id is always added.
            if (id != null && id.equals(record.getId())) {
                return true;
            }
        }
        return false;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelection(int position) {
        for (int i = 0; i < records.size(); i++) {
            records.get(i).check = i == position;
        }
        // Every record's check is rewritten, so an out-of-range position such as 5 with 3 records
        // unchecks all and stores -1.
        selectedPosition = position >= 0 && position < records.size() ? position : -1;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelection(-1);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_record, parent, false);
        }
        DiagnoseRecord record = records.get(position);
        String time = record.getCreate_time();
        // A create time of digits only is read as seconds since the epoch and multiplied by 1000
        // for the milliseconds DateFormat takes; any other text is shown unchanged.
        if (time != null && time.matches("\\d+")) {
            time = DateFormat.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(time) * 1000).toString();
        }
        ((TextView) convertView.findViewById(R.id.tv_record_date)).setText(time);
        ((TextView) convertView.findViewById(R.id.tv_record_car)).setText(DefaultRecordAdapter.join(
                record.brand, record.model, record.year, record.getVin()));
        StringBuilder details = new StringBuilder(record.getRemark() == null ? "" : record.getRemark());
        if (record.conditions != null) {
            for (Map.Entry<Integer, String> condition : record.conditions.entrySet()) {
                // Two spaces go before a value only when text precedes it: an empty remark with
                // conditions A, B gives "A  B", remark R gives "R  A  B"; order follows the map's
                // iteration.
                details.append(details.length() > 0 ? "  " : "").append(condition.getValue());
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_record_dtc)).setText(details);
        // Set in both cases because convertView may be a recycled row still coloured as selected.
        convertView.setBackgroundColor(position == selectedPosition ? Color.rgb(200, 225, 255) : Color.TRANSPARENT);
        return convertView;
    }
}
