package app.maintain.station;

/**
 * A diagnosis report kept on the cloud, as the report list service answers it; "check" is the
 * selection state of its row in the report lists.
 */
public class CloudReport {
    /** Number of fault codes in the report. */
    public String dtcnumber;
    public String model_years;
    public String models;
    public String plate_number;
    /** When the report was saved, in seconds since 1970 (decimal text). */
    public String rec_date;
    /** rec_date as the server formats it for display. */
    public String rec_date_str;
    public String report_type;
    /** Where the report can be viewed. */
    public String report_url;
    public String serial_number;
    public String softpackageid;
    /** Number of systems diagnosed. */
    public String sysnumber;
    public String vehicle_info;
    public String vehicle_series;
    public String vin;
    public boolean check;

    public String getDtcnumber() {
        return dtcnumber;
    }

    public String getModel_years() {
        return model_years;
    }

    public String getModels() {
        return models;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getRec_date() {
        return rec_date;
    }

    public String getRec_date_str() {
        return rec_date_str;
    }

    public String getReport_type() {
        return report_type;
    }

    public String getReport_url() {
        return report_url;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getSoftpackageid() {
        return softpackageid;
    }

    public String getSysnumber() {
        return sysnumber;
    }

    public String getVehicle_info() {
        return vehicle_info;
    }

    public String getVehicle_series() {
        return vehicle_series;
    }

    public String getVin() {
        return vin;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
