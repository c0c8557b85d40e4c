/*
 * Holds the request data for one online programming run as plain fields, each with a getter and a
 * setter, and extends SerializableBean. Setters store values as given, with no checks or
 * conversion, so version numbers and dates stay as the device wrote them. All fields start at null
 * or 0, so a bean built without the device's data holds no values.
 */
package app.diag.main.module.flash.model;

import app.api.SerializableBean;

/**
 * The ECU data that the device sends for a MAS online programming request (JSON): the vehicle,
 * the ECU's part, software and hardware numbers and versions, and updateflag (3 asks for the
 * configuration data alone, 4 for the vehicle's BEC info); the app fills in the user and the
 * versions of the app, the software and the flash layer.
 */
public class FileInfo extends SerializableBean {
    /**
     * Null until set, like every string field here.
     */
    private String userid;
    private String vin;
    private String partnum;
    private String softnum;
    private String hardnum;
    private String sysname;
    /**
     * The _sys and _oem pairs are separate fields with no link between them; setting one leaves
     * the other unchanged.
     */
    private String softver_sys;
    private String hardver_sys;
    private String softver_oem;
    private String hardver_oem;
    /**
     * The production date is kept as text; nothing here parses it or checks its format.
     */
    private String prodate;
    private String vendorcode;
    /**
     * An int that stays 0 when never set, which is neither 3 nor 4.
     */
    private int updateflag;
    /**
     * These three versions start null and stay null until the app sets them.
     */
    private String apkversion;
    private String softversion;
    private String flashversion;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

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

    public String getProdate() {
        return prodate;
    }

    public void setProdate(String prodate) {
        this.prodate = prodate;
    }

    public String getVendorcode() {
        return vendorcode;
    }

    public void setVendorcode(String vendorcode) {
        this.vendorcode = vendorcode;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public String getApkversion() {
        return apkversion;
    }

    public void setApkversion(String apkversion) {
        this.apkversion = apkversion;
    }

    public String getSoftversion() {
        return softversion;
    }

    public void setSoftversion(String softversion) {
        this.softversion = softversion;
    }

    public String getFlashversion() {
        return flashversion;
    }

    public void setFlashversion(String flashversion) {
        this.flashversion = flashversion;
    }
}
