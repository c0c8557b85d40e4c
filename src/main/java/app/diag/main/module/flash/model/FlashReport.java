/*
 * Holds one programming report as plain fields, each with a getter and a setter, and extends
 * SerializableBean. Every field except the two counts and the two lists is a string stored exactly
 * as given. The two fault code lists start as empty ArrayLists, and each has its own count field.
 * Nothing here ties a count to its list or checks any value.
 */
package app.diag.main.module.flash.model;

import app.api.SerializableBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a MAS online programming as the device reports it (JSON): the ECU's data, the
 * vehicle, the times of the checks and of the flashing, its result, the mileage and the fault codes
 * before and after; the app adds the device and Android ids and the file id.
 */
public class FlashReport extends SerializableBean {
    private String vin;
    private String partnum;
    private String softnum;
    private String hardnum;
    private String sysname;
    private String softver_sys;
    private String hardver_sys;
    private String softver_oem;
    private String hardver_oem;
    private String vendorcode;
    private String prodate;
    private String vehicletype;
    /**
     * The check times and the start and end times are plain strings; nothing here parses them or
     * checks that the end follows the start.
     */
    private String beforechecktime;
    private String afterchecktime;
    /**
     * deviceid and androidid start null, and the report carries them only once they are set.
     */
    private String deviceid;
    private String androidid;
    private String fileid;
    /**
     * The result is free text; this class gives no meaning to any value.
     */
    private String result;
    private String starttime;
    private String endtime;
    /**
     * Mileage is a string, so nothing checks that it is a number.
     */
    private String totalmileage;
    /**
     * The count is its own field, not the list's size: a report can hold beforeDTCcount 3 with an
     * empty list unless the writer keeps the two equal.
     */
    private int beforeDTCcount;
    /**
     * Starts as an empty list, so getBeforeDTClist is not null unless a null list is set.
     */
    private List<DtcInfo> beforeDTClist = new ArrayList<DtcInfo>();
    /**
     * The same rule holds here: afterDTCcount and afterDTClist are kept apart.
     */
    private int afterDTCcount;
    private List<DtcInfo> afterDTClist = new ArrayList<DtcInfo>();

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPartnum() {
        return partnum;
    }

    public void setPartnum(String partnum) {
        this.partnum = partnum;
    }

    public String getSoftnum() {
        return softnum;
    }

    public void setSoftnum(String softnum) {
        this.softnum = softnum;
    }

    public String getHardnum() {
        return hardnum;
    }

    public void setHardnum(String hardnum) {
        this.hardnum = hardnum;
    }

    public String getSysname() {
        return sysname;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public String getSoftver_sys() {
        return softver_sys;
    }

    public void setSoftver_sys(String softver_sys) {
        this.softver_sys = softver_sys;
    }

    public String getHardver_sys() {
        return hardver_sys;
    }

    public void setHardver_sys(String hardver_sys) {
        this.hardver_sys = hardver_sys;
    }

    public String getSoftver_oem() {
        return softver_oem;
    }

    public void setSoftver_oem(String softver_oem) {
        this.softver_oem = softver_oem;
    }

    public String getHardver_oem() {
        return hardver_oem;
    }

    public void setHardver_oem(String hardver_oem) {
        this.hardver_oem = hardver_oem;
    }

    public String getVendorcode() {
        return vendorcode;
    }

    public void setVendorcode(String vendorcode) {
        this.vendorcode = vendorcode;
    }

    public String getProdate() {
        return prodate;
    }

    public void setProdate(String prodate) {
        this.prodate = prodate;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getBeforechecktime() {
        return beforechecktime;
    }

    public void setBeforechecktime(String beforechecktime) {
        this.beforechecktime = beforechecktime;
    }

    public String getAfterchecktime() {
        return afterchecktime;
    }

    public void setAfterchecktime(String afterchecktime) {
        this.afterchecktime = afterchecktime;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTotalmileage() {
        return totalmileage;
    }

    public void setTotalmileage(String totalmileage) {
        this.totalmileage = totalmileage;
    }

    public int getBeforeDTCcount() {
        return beforeDTCcount;
    }

    public void setBeforeDTCcount(int beforeDTCcount) {
        // Any int is accepted, negatives included.
        this.beforeDTCcount = beforeDTCcount;
    }

    public List<DtcInfo> getBeforeDTClist() {
        // Returns the stored list itself: adding a DtcInfo to it changes this report, and the
        // count field does not follow.
        return beforeDTClist;
    }

    public void setBeforeDTClist(List<DtcInfo> beforeDTClist) {
        // Stores the given list without copying, so later changes by the caller show up in the
        // report; passing null makes the getter return null.
        this.beforeDTClist = beforeDTClist;
    }

    public int getAfterDTCcount() {
        return afterDTCcount;
    }

    public void setAfterDTCcount(int afterDTCcount) {
        this.afterDTCcount = afterDTCcount;
    }

    public List<DtcInfo> getAfterDTClist() {
        // Like the before list, the live list is returned.
        return afterDTClist;
    }

    public void setAfterDTClist(List<DtcInfo> afterDTClist) {
        this.afterDTClist = afterDTClist;
    }
}
