/*
 * Renders each CloudReport held by RecordAdapter as an item_repair_record row and passes row taps
 * to the fragment set on the base class. Rows are recycled through convertView, and the car line
 * is built by join, which drops blank parts.
 */
package app.core.pro.activity.diagnose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.maintain.station.CloudReport;

/**
 * The repair records of a vehicle, one row each (date, car, systems and fault codes); a tap opens
 * the record's report.
 */
public class DefaultRecordAdapter extends RecordAdapter {

    public DefaultRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is given; a recycled row keeps its old
        // listener until it is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_record, parent, false);
        }
        CloudReport record = records.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_date)).setText(record.getRec_date_str());
        ((TextView) convertView.findViewById(R.id.tv_record_car)).setText(join(record.getVehicle_series(),
                record.getModels(), record.getModel_years()));
        ((TextView) convertView.findViewById(R.id.tv_record_dtc)).setText(context.getString(R.string.record_dtc_count,
                record.getSysnumber(), record.getDtcnumber()));
        // The listener is set again on every bind, so a recycled row opens the report at its
        // current position rather than the position it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.openReportPage(position);
                }
            }
        });
        return convertView;
    }

    /** The non-empty parts, separated by spaces. */
    public static String join(String... parts) {
        // Each part is trimmed, and a space goes in only before the second and later kept parts;
        // for example (" A6 ", null, "", "2019") gives "A6 2019", and input that is all blank
        // gives "".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                builder.append(builder.length() > 0 ? " " : "").append(part.trim());
            }
        }
        return builder.toString();
    }
}
