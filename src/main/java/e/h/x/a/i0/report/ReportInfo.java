/*
 * Carries a report's header values (customer, vin, make, model, country, tester, sn, package id,
 * time, several int and boolean flags and a report URL) and serializes them with an Expose-only
 * Gson. All thirteen fields are @Expose, so each is written, and vin, make and model are renamed
 * on output.
 */
package e.h.x.a.i0.report;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.api.SerializableBean;

public class ReportInfo extends SerializableBean {

    @Expose
    private String customer;

    /**
     * Emitted under the capitalized key Vin, and Make and Model below are handled the same way.
     * Every other field keeps its own name as its key.
     */
    @Expose
    @SerializedName("Vin")
    private String vin;

    @Expose
    @SerializedName("Make")
    private String make;

    @Expose
    @SerializedName("Model")
    private String model;

    @Expose
    private String country;

    @Expose
    private String tester;

    @Expose
    private String sn;

    @Expose
    private String softpackageId;

    /**
     * Primitive fields are never null, so time, signature, type and isUploadObfcm are always
     * written, as 0 or false when unset.
     */
    @Expose
    private long time;

    @Expose
    private int signature;

    @Expose
    private int type;

    /**
     * The JSON key is isUploadObfcm, the field name, even though the setter is named
     * setUploadObfcm.
     */
    @Expose
    private boolean isUploadObfcm;

    @Expose
    private String reportUrl;

    public String getCustomer() {
        return customer;
    }

    public String getVin() {
        return vin;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getCountry() {
        return country;
    }

    public String getTester() {
        return tester;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftpackageId() {
        return softpackageId;
    }

    public long getTime() {
        return time;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getSignature() {
        return signature;
    }

    public int getType() {
        return type;
    }

    public boolean isUploadObfcm() {
        return isUploadObfcm;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTester(String tester) {
        this.tester = tester;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftpackageId(String softpackageId) {
        this.softpackageId = softpackageId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSignature(int signature) {
        this.signature = signature;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadObfcm(boolean uploadObfcm) {
        this.isUploadObfcm = uploadObfcm;
    }

    /**
     * A fresh Gson is built per call, as in FullReportInfo, and an empty string rather than null
     * comes back if serialization throws.
     */
    public String toJson() {
        String result = "";
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            result = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
