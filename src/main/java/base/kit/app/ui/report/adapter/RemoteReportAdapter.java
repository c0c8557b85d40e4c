/*
 * Checks live on each CloudReport; the list starts empty for setItems to fill, and with no handler
 * given, check changes post no messages.
 */
package base.kit.app.ui.report.adapter;

import android.content.Context;

import app.maintain.station.CloudReport;

/** The reports kept on the server: the vehicle (series and VIN) and the date of the record. */
public class RemoteReportAdapter extends CheckListAdapter<CloudReport> {
    public RemoteReportAdapter(Context context, boolean pickMode) {
        super(context, null, null, pickMode);
    }

    @Override
    public boolean isChecked(CloudReport item) {
        return item.isCheck();
    }

    @Override
    public void setChecked(CloudReport item, boolean checked) {
        item.setCheck(checked);
    }

    @Override
    public String getName(CloudReport item) {
        // Series "S3" with no VIN gives "S3"; no series with VIN "V1" gives " V1", with a leading
        // space.
        String vin = item.getVin() == null ? "" : " " + item.getVin();
        return (item.getVehicle_series() == null ? "" : item.getVehicle_series()) + vin;
    }

    @Override
    public String getTime(CloudReport item) {
        return item.getRec_date_str();
    }
}
