package app.chery.report;

import app.api.SerializableBean;

/**
 * One upgrade task of an ECU from the upgrade-task answer: its task code, the versions it brings,
 * its order among the ECU's tasks (index), "1" in isForceUpdate for a forced update and "2" in
 * isWholePackage for a whole package (else a differential one).
 */
public class DetailItem extends SerializableBean {
    private String ecu;
    private String code;
    private String index;
    private String isForceUpdate;
    private String isWholePackage;
    private String partNumber;
    private String appSoftWareVer;
    private String calSoftWareVer;

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getIsWholePackage() {
        return isWholePackage;
    }

    public void setIsWholePackage(String isWholePackage) {
        this.isWholePackage = isWholePackage;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getAppSoftWareVer() {
        return appSoftWareVer;
    }

    public void setAppSoftWareVer(String appSoftWareVer) {
        this.appSoftWareVer = appSoftWareVer;
    }

    public String getCalSoftWareVer() {
        return calSoftWareVer;
    }

    public void setCalSoftWareVer(String calSoftWareVer) {
        this.calSoftWareVer = calSoftWareVer;
    }
}
