/*
 * Adapts a list of cloud condition reports to rows. setReportList replaces the list and redraws.
 * getView fills each row with the date, the vehicle (plate, series and model year) and the counts
 * of systems and fault codes. A tap passes the row's position to the report list fragment, which
 * opens that report. If no fragment has been given through setReportListFragment, taps do nothing.
 */
package app.shared.main.ui.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.ReportListFragment;

import java.util.ArrayList;
import java.util.List;

import app.core.pro.activity.diagnose.adapter.DefaultRecordAdapter;
import app.maintain.station.CloudReport;

/**
 * The condition reports of a vehicle, newest first; a tap opens the report in the list's page.
 */
public class RecordListAdapter extends BaseAdapter {
    public final Context context;
    public List<CloudReport> reports = new ArrayList<>();
    public ReportListFragment reportListFragment;

    public RecordListAdapter(Context context) {
        this.context = context;
    }

    public void setReportListFragment(ReportListFragment fragment) {
        this.reportListFragment = fragment;
    }

    public void setReportList(List<CloudReport> reports) {
        // A null list becomes an empty one, so getCount and getView have a list to read. A
        // non-null list is kept as given, not copied, so the caller's later changes to it show
        // after notifyDataSetChanged.
        this.reports = reports == null ? new ArrayList<CloudReport>() : reports;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a report only until the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is used as it is, so every text below is set again on each call;
            // otherwise values from an earlier report would stay on screen.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_record, parent, false);
        }
        CloudReport report = reports.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_date)).setText(report.getRec_date_str());
        ((TextView) convertView.findViewById(R.id.tv_record_car)).setText(DefaultRecordAdapter.join(
                report.getPlate_number(), report.getVehicle_series(), report.getModel_years()));
        ((TextView) convertView.findViewById(R.id.tv_record_dtc)).setText(context.getString(R.string.record_dtc_count,
                report.getSysnumber(), report.getDtcnumber()));
        // A new listener is set on each bind so that it captures this row's position. The fragment
        // is read at tap time, so a fragment set after the rows were drawn still receives the
        // taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportListFragment != null) {
                    reportListFragment.openReport(position);
                }
            }
        });
        return convertView;
    }
}
