/*
 * Backs a list of cloud reports with the platform's two-line row. The first line joins series,
 * models and model years, and the second joins VIN, plate number and record date, leaving out
 * blank parts. setData replaces the list and redraws it. A tap on a row passes only its position
 * to the registered listener, which looks the report up itself.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.maintain.station.CloudReport;

/**
 * The diagnose reports kept on the cloud for a device: vehicle, VIN and date of each; a tap
 * opens the report.
 */
public class ReportAdapter extends BaseAdapter {
    public interface OnReportClickListener {
        void onReportClick(int position);
    }

    public final Context context;
    public List<CloudReport> reports = new ArrayList<>();
    public OnReportClickListener listener;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setOnReportClickListener(OnReportClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CloudReport> reports) {
        // A null list becomes an empty one, so getCount and getView need no null checks. A list
        // that is given is kept as it is, not copied.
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
        // Ids are list positions, so they change whenever setData brings a list in another order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused by the list, so each bind rewrites both texts and the click
            // listener; a reused row then shows no stale report.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CloudReport report = reports.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(join(report.getVehicle_series(),
                report.getModels(), report.getModel_years()));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(join(report.getVin(),
                report.getPlate_number(), report.getRec_date_str()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows are drawn still
                // gets taps; with none set, a tap does nothing.
                if (listener != null) {
                    listener.onReportClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Joins the non-null, non-empty parts with two spaces. For example, ("A4", null, "2015") gives
     * "A4  2015", and all-blank parts give "".
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
