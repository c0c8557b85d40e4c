/*
 * Lists cloud reports as rows with a checkbox, creation time, VIN and vehicle name, and acts as a
 * single selection: checking one report unchecks the others. The caller supplies the list through
 * setReports; until then the adapter reports no rows. Each checkbox change goes to setItemChecked,
 * which updates the reports' flags and refreshes the list. getCheckedItem then returns the
 * selected report. During a bind the checkbox listener is detached before its state is set, so
 * binding does not count as a user change.
 */
package diag.report.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.maintain.station.CloudReport;
import app.util2.ClientConfig;

import java.util.List;

public class ReportListAdapter extends BaseAdapter {

    public List<CloudReport> reports;
    public ViewHolder holder;
    public LayoutInflater inflater;
    public Context context;

    public ReportListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    // Checking an item unchecks all the others
    public final void setItemChecked(int position, boolean isChecked) {
        if(position>=reports.size()){
            return;
        }
        reports.get(position).setCheck(isChecked);

        if(isChecked){
            for (int i = 0; i < reports.size(); i++) {
                if (i != position) {
                    reports.get(i).setCheck(false);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the first checked report, or null if none is checked or no list is set.
     */
    public CloudReport getCheckedItem() {
        if (reports == null) {
            return null;
        }
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i).isCheck()) {
                return reports.get(i);
            }
        }
        return null;
    }


    @Override
    public int getCount() {
        return reports == null ? 0 : reports.size();
    }

    @Override
    public Object getItem(int position) {
        // Yields null when no list is set, matching a count of zero.
        return reports == null ? null : reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_create_report, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_create_report);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.vinView = (TextView) convertView.findViewById(R.id.tv_vin);
            holder.carNameView = (TextView) convertView.findViewById(R.id.tv_car_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CloudReport item = reports.get(position);
        // The record date is parsed as whole seconds and scaled to milliseconds for formatting, so
        // "60" becomes 60000 ms.
        long createTime = Integer.valueOf(item.getRec_date());
        // Without detaching, setting the state of a recycled checkbox would fire the listener made
        // for the position it showed before and change that report's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isCheck());
        if (TextUtils.isEmpty(item.getVin())) {
            holder.vinView.setVisibility(View.GONE);
        } else {
            holder.vinView.setVisibility(View.VISIBLE);
            holder.vinView.setText(item.getVin());
        }
        holder.carNameView.setText(item.getVehicle_series());
        holder.timeView.setText(ClientConfig.formatTime(createTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // The listener captures this bind's position, so a toggle updates the report now shown in
        // the row.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(position, isChecked);
            }
        });

        // "TP" reports show their vehicle info instead of the series, or the literal "TPMS" when
        // that info is empty.
        String rptTp = "TP";
        String rptType = item.getReport_type();
        if (rptTp.equals(rptType)) {
            if(!TextUtils.isEmpty(item.getVehicle_info())){
                holder.carNameView.setText(item.getVehicle_info());
            }else{
                holder.carNameView.setText("TPMS");
            }
        }
        return convertView;
    }

    public void setReports(List<CloudReport> reports) {
        // Stored by reference, so later changes to the caller's list need another refresh to
        // appear.
        this.reports = reports;
        notifyDataSetChanged();
    }


    /**
     * Caches one row's views, stored as that row's tag.
     */
    public class ViewHolder {
        public TextView timeView;
        public TextView vinView;
        public TextView carNameView;
        public CheckBox checkBox;
    }
}
