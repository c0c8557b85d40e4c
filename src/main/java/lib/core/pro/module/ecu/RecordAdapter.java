package lib.core.pro.module.ecu;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.app.diagnose.business.condition.DiagnoseRecord;

import java.util.ArrayList;

import app.core.common.prefs.PreferenceHelper;

/**
 * The ECU data records the user uploaded: make, VIN, file and date of each. With checks shown a
 * tap ticks a record; in remote select mode only one record is ticked at a time.
 */
public class RecordAdapter extends BaseAdapter {
    private final Context context;
    private final boolean showCheck;
    private final boolean singleSelect;
    /** Every record loaded so far, page after page. */
    private ArrayList<DiagnoseRecord> records;
    /** The records shown: all of them, or those matching a search. */
    private ArrayList<DiagnoseRecord> shown;
    private QueryHelper queryHelper;

    public RecordAdapter(Context context, ArrayList<DiagnoseRecord> records, boolean showCheck) {
        this(context, records, showCheck, false);
    }

    public RecordAdapter(Context context, ArrayList<DiagnoseRecord> records, boolean showCheck, boolean singleSelect) {
        this.context = context;
        this.records = records == null ? new ArrayList<DiagnoseRecord>() : records;
        this.shown = this.records;
        this.showCheck = showCheck;
        this.singleSelect = singleSelect;
    }

    /** The user's identity for the data service and its pages: serial number, user id and token. */
    public static String getQueryParams(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        return "sn=" + Uri.encode(prefs.getString("serialNo")) + "&userId=" + Uri.encode(prefs.getString("user_id"))
                + "&token=" + Uri.encode(prefs.getString("token"));
    }

    public void setQueryHelper(QueryHelper queryHelper) {
        this.queryHelper = queryHelper;
    }

    /** Shows exactly these records; a list that is not a search result becomes the loaded list. */
    public void showRecords(ArrayList<DiagnoseRecord> list) {
        shown = list == null ? new ArrayList<DiagnoseRecord>() : list;
        if (list != null && !isSubsetOfLoaded(list)) {
            records = list;
        }
        notifyDataSetChanged();
    }

    /** Adds a further page; while a search is shown the caller filters the grown list again. */
    public void appendRecords(ArrayList<DiagnoseRecord> page, boolean searching) {
        if (page != null) {
            records.addAll(page);
        }
        if (!searching) {
            shown = records;
        }
        notifyDataSetChanged();
    }

    public ArrayList<DiagnoseRecord> getRecords() {
        return records;
    }

    private boolean isSubsetOfLoaded(ArrayList<DiagnoseRecord> list) {
        return list != records && records.containsAll(list);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final DiagnoseRecord record = shown.get(position);
        CheckedTextView row = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        row.setText(record.getVehicleMake() + "  " + record.getVehicleVin() + "\n" + record.getFilename()
                + "\n" + record.getCreateDate());
        row.setCheckMarkDrawable(showCheck ? android.R.drawable.checkbox_off_background : 0);
        if (showCheck) {
            row.setCheckMarkDrawable(record.isChecked() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            row.setChecked(record.isChecked());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !record.isChecked();
                    if (singleSelect && checked) {
                        for (DiagnoseRecord other : records) {
                            other.setChecked(false);
                        }
                    }
                    record.setChecked(checked);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}
