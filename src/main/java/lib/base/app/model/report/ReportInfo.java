/*
 * Holds a vehicle test report as plain mutable fields, each read and written through its own
 * getter and setter with no checks, so every field stays null until it is set. The systems list is
 * the only nested part: each SystemInfo holds its TestItemInfo list, each item holds its
 * FaultCodeInfo list, and all of these implement Serializable so the whole tree can travel as one
 * serialized object.
 */
package lib.base.app.model.report;

import java.io.Serializable;
import java.util.List;

/**
 * A vehicle test report as the vehicle maker's test app hands it over: the vehicle, the test device,
 * and the result of each tested system. The report screen shows it and the report service writes it
 * to the PDF at its file path.
 */
public class ReportInfo implements Serializable {
    /**
     * The text fields are stored exactly as handed over, and nothing here parses the test time or
     * any other value, so each one keeps whatever format the sender wrote.
     */
    private String reportTitle;
    private String reportNumber;
    private String reportTestTime;
    private String reportVehicleType;
    private String reportMeliageValue;
    private String reportVin;
    private String reportTestItem;
    private String reportDeviceSerialNo;
    private String reportDeviceVersion;
    private String reportVehicleSoftVersion;
    private String reportFilePath;
    /**
     * Java serialization of the report also writes this list, so the list set here must be of a
     * serializable class (an ArrayList is); a null list simply stays null.
     */
    private List<SystemInfo> reportSystems;

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public String getReportTestTime() {
        return reportTestTime;
    }

    public void setReportTestTime(String reportTestTime) {
        this.reportTestTime = reportTestTime;
    }

    public String getReportVehicleType() {
        return reportVehicleType;
    }

    public void setReportVehicleType(String reportVehicleType) {
        this.reportVehicleType = reportVehicleType;
    }

    public String getReportMeliageValue() {
        return reportMeliageValue;
    }

    public void setReportMeliageValue(String reportMeliageValue) {
        this.reportMeliageValue = reportMeliageValue;
    }

    public String getReportVin() {
        return reportVin;
    }

    public void setReportVin(String reportVin) {
        this.reportVin = reportVin;
    }

    public String getReportTestItem() {
        return reportTestItem;
    }

    public void setReportTestItem(String reportTestItem) {
        this.reportTestItem = reportTestItem;
    }

    public String getReportDeviceSerialNo() {
        return reportDeviceSerialNo;
    }

    public void setReportDeviceSerialNo(String reportDeviceSerialNo) {
        this.reportDeviceSerialNo = reportDeviceSerialNo;
    }

    public String getReportDeviceVersion() {
        return reportDeviceVersion;
    }

    public void setReportDeviceVersion(String reportDeviceVersion) {
        this.reportDeviceVersion = reportDeviceVersion;
    }

    public String getReportVehicleSoftVersion() {
        return reportVehicleSoftVersion;
    }

    public void setReportVehicleSoftVersion(String reportVehicleSoftVersion) {
        this.reportVehicleSoftVersion = reportVehicleSoftVersion;
    }

    public String getReportFilePath() {
        return reportFilePath;
    }

    public void setReportFilePath(String reportFilePath) {
        this.reportFilePath = reportFilePath;
    }

    /**
     * Returns the stored list itself, so changes made through it change this report.
     */
    public List<SystemInfo> getReportSystems() {
        return reportSystems;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
     * show up in the report.
     */
    public void setReportSystems(List<SystemInfo> reportSystems) {
        this.reportSystems = reportSystems;
    }
}
