package app.base.pro.module.report.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A report of the report server's list: vehicle, VIN, model year, time (rec_date, epoch
 * milliseconds) and the address of its document; check marks it in the list.
 */
public class Commands implements Serializable {
    private String vehicle_series;
    private String vin;
    private String model_years;
    private long rec_date;
    private String report_url;
    private boolean check;

    public String getVehicle_series() {
        return vehicle_series;
    }

    public String getVin() {
        return vin;
    }

    public String getModel_years() {
        return model_years;
    }

    public long getRec_date() {
        return rec_date;
    }

    /** rec_date as yyyy-MM-dd HH:mm. */
    public String getRec_date_str() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(rec_date));
    }

    public String getReport_url() {
        return report_url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
