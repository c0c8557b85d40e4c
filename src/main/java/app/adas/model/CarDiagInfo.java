package app.adas.model;

/**
 * The diagnosis that runs now: its status (0 idle, 1 running, above 1 ending), the device serial
 * numbers, the software (package, name, version, language), the VIN and the state of the screen
 * (selected menu entry, data stream recording, printing).
 */
public class CarDiagInfo {
    public int diagnoseStatue;
    public String serialNum;
    public String subSn;
    public String randCode;
    public String softPackageid = "";
    public String carSoftName;
    public String softVersion;
    public String softLan;
    public String appVersion;
    public String areaID;
    public String vin;
    public int vid = -1;
    public int dataStreamCount;
    public int menuSelectIndex;
    public boolean printing;
    public boolean datastreamRecord;
    /** The menu path of the running diagnosis, as the diagnosis last titled it. */
    public String allTitle = "";
    /** The version of the TPMS download bin in the device. */
    public String binVersion;
    /** Whether the emission check's data stream is running; cleared when its data is cleared. */
    public boolean epDatastream;

    public int getDiagnoseStatue() {
        return diagnoseStatue;
    }

    public void setDiagnoseStatue(int diagnoseStatue) {
        this.diagnoseStatue = diagnoseStatue;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getSubSn() {
        return subSn;
    }

    public String getRandCode() {
        return randCode;
    }

    /** The copy serial number and its random code that a key programming session got from the server. */
    public void setCopySn(String subSn, String randCode) {
        this.subSn = subSn;
        this.randCode = randCode;
    }

    /** A device is bound once the server gave it a copy serial number. */
    public boolean isBinding() {
        return subSn != null && !subSn.isEmpty();
    }

    public String getSoftPackageid() {
        return softPackageid;
    }

    public void setSoftPackageid(String softPackageid) {
        this.softPackageid = softPackageid;
    }

    public String getCarSoftName() {
        return carSoftName;
    }

    public void setCarSoftName(String carSoftName) {
        this.carSoftName = carSoftName;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setSoftLan(String softLan) {
        this.softLan = softLan;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVID(int vid) {
        this.vid = vid;
    }

    public void setDataStreamCount(int dataStreamCount) {
        this.dataStreamCount = dataStreamCount;
    }

    public void setMenuSelectIndex(int menuSelectIndex) {
        this.menuSelectIndex = menuSelectIndex;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    public boolean isDatastreamRecord() {
        return datastreamRecord;
    }

    public void setDatastreamRecord(boolean datastreamRecord) {
        this.datastreamRecord = datastreamRecord;
    }

    public String getSoftLan() {
        return softLan;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getVin() {
        return vin;
    }

    public int getVID() {
        return vid;
    }

    public String getBinVersion() {
        return binVersion;
    }

    public void setBinVersion(String binVersion) {
        this.binVersion = binVersion;
    }

    public String getAllTitle() {
        return allTitle;
    }

    public void setAllTitle(String allTitle) {
        this.allTitle = allTitle;
    }

    public void setEPDatastream(boolean epDatastream) {
        this.epDatastream = epDatastream;
    }
}
