/*
 * Holds the form fields of a service record posted by the service API, with the date set at
 * construction to the current time shifted to the CET zone and formatted as yyyy-MM-dd HH:mm:ss.
 */
package vehicle.service.model;

import app.api.SerializableBean;
import app.util2.AppUtils;

import java.util.Date;
import java.util.TimeZone;

public class ServiceRecordModel extends SerializableBean {
    /**
     * 车架号
     */
    private String vin;

    /**
     * 车牌号
     */
    private String licencePlate;

    /**
     * 里程
     */
    private String mileage;

    /**
     * 说明
     */
    private String notes;

    /**
     * 当前时间
     */
    private String date;

    /**
     * 表单id
     */
    private String form;

    public ServiceRecordModel() {
        Date currentDate = new Date();

        TimeZone strTimeZone = TimeZone.getDefault();
        TimeZone europeTimeZone = TimeZone.getTimeZone("CET");
        // Both offsets are taken at this instant, so summer time counts; e.g. a device at UTC+8
        // with CET at UTC+1 gives 7 hours, and 15:00 local becomes 08:00 before formatting.
        int offset = strTimeZone.getOffset(currentDate.getTime()) - europeTimeZone.getOffset(currentDate.getTime());
        currentDate = new Date(currentDate.getTime() - offset);
        date = AppUtils.formatDate(currentDate.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    public String getDate() {
        return date;
    }

    public String getForm() {
        return form;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNotes() {
        return notes;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Replaces the construction-time date; createServiceRecord omits the field when this is null
     * or empty.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        return "ServiceRecordModel{" +
                "vin='" + vin + '\'' +
                ", licencePlate='" + licencePlate + '\'' +
                ", mileage='" + mileage + '\'' +
                ", notes='" + notes + '\'' +
                ", date='" + date + '\'' +
                ", form='" + form + '\'' +
                '}';
    }
}
