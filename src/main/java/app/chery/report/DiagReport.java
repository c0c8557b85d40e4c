/*
 * Mutable bean for one diagnostic or upgrade report. It holds string fields for the vehicle, the
 * test device, the test and the upgrade outcome, plus a map of FlashStepRecord entries keyed by
 * step id. The map is only ever supplied through setReportFlashProcess and is never created here,
 * so it must be set to a non-null, mutable map before getCheryFlashProcessBean or
 * removeCheryFlashProcessBean is called. getCheryFlashProcessBean works as get-or-create, so
 * callers can fill in one step's record in place over several calls.
 */
package app.chery.report;

import app.api.SerializableBean;

import java.util.Map;

public class DiagReport extends SerializableBean {


    private String mUpgradeReuslt;

    public String getUpgradeReuslt() {
        return mUpgradeReuslt;
    }

    public void setUpgradeReuslt(String upgradeReuslt) {
        mUpgradeReuslt = upgradeReuslt;
    }

    private String reportDeviceSerialNo;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    private String brand;
    public String getReportDeviceSerialNo() {
        return reportDeviceSerialNo;
    }

    public void setReportDeviceSerialNo(String reportDeviceSerialNo) {
        this.reportDeviceSerialNo = reportDeviceSerialNo;
    }

    private String reportNumber;
    private String reportErp;
    private String reportDeviceVersion;

    public String getReportDeviceVersion() {
        return reportDeviceVersion;
    }

    public void setReportDeviceVersion(String reportDeviceVersion) {
        this.reportDeviceVersion = reportDeviceVersion;
    }

    public String getReportErp() {
        return reportErp;
    }

    public void setReportErp(String reportErp) {
        this.reportErp = reportErp;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    private String reportFileName;
    private String reportFilePath;
    /**
     * Keys are caller-chosen step ids; values are the same FlashStepRecord instances that callers
     * edit after fetching them, so the map always reflects their latest edits.
     */
    private Map<String, FlashStepRecord> reportFlashProcess;
    private String reportTitle;
    private String reportVehicleType;
    private String reportVin;
    private String reportVehicleSoftVersion;
    private String reportTestTime;
    private String reportTestItem;

    public String getReportFileName() {
        return reportFileName;
    }

    public void setReportFileName(String reportFileName) {
        this.reportFileName = reportFileName;
    }

    public String getReportFilePath() {
        return reportFilePath;
    }

    public void setReportFilePath(String reportFilePath) {
        this.reportFilePath = reportFilePath;
    }

    public void setReportFlashProcess(Map<String, FlashStepRecord> reportFlashProcess) {
        this.reportFlashProcess = reportFlashProcess;
    }

    public Map<String, FlashStepRecord> getReportFlashProcess() {
        return reportFlashProcess;
    }

    /**
     * Removes the entry only when get returns a non-null record, so an absent id does nothing; if
     * the supplied map allows null values, a key mapped to null stays in place.
     */
    public void removeCheryFlashProcessBean(String id){
        FlashStepRecord record = reportFlashProcess.get(id);
        if(record != null){
            reportFlashProcess.remove(id);
        }
    }
    /**
     * Example: with an empty map, the first call for "ecu1" stores and returns a new
     * FlashStepRecord, and a second call for "ecu1" returns that same instance, so edits made
     * through either reference land in the map.
     */
    public FlashStepRecord getCheryFlashProcessBean(String id) {
        FlashStepRecord record = reportFlashProcess.get(id);
        if (record != null) {
            return record;
        } else {
            // The new record's own fields start as null strings and a false flag until the caller
            // sets them.
            FlashStepRecord stepRecord = new FlashStepRecord();
            reportFlashProcess.put(id, stepRecord);
            return stepRecord;
        }
    }


    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportVehicleType() {
        return reportVehicleType;
    }

    public void setReportVehicleType(String reportVehicleType) {
        this.reportVehicleType = reportVehicleType;
    }

    public String getReportVin() {
        return reportVin;
    }

    public void setReportVin(String reportVin) {
        this.reportVin = reportVin;
    }

    public String getReportVehicleSoftVersion() {
        return reportVehicleSoftVersion;
    }

    public void setReportVehicleSoftVersion(String reportVehicleSoftVersion) {
        this.reportVehicleSoftVersion = reportVehicleSoftVersion;
    }

    public String getReportTestTime() {
        return reportTestTime;
    }

    public void setReportTestTime(String reportTestTime) {
        this.reportTestTime = reportTestTime;
    }

    public String getReportTestItem() {
        return reportTestItem;
    }

    public void setReportTestItem(String reportTestItem) {
        this.reportTestItem = reportTestItem;
    }

}
