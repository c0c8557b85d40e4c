/*
 * Bean for one software version entry: the ECU, application and calibration software versions, a
 * task code and an update time, all kept as unparsed strings. It extends BaseResponse and is the
 * element type of SoftwareHistory's list.
 */
package app.chery.report;

public class SoftwareVersionInfo extends BaseResponse {
    private String ecu;
    private String appSoftWareVer;
    private String calSoftWareVer;

    private String taskCode;

    /**
     * Stored as text; no date format is checked or parsed here.
     */
    private String updateTime;
    public String getAppSoftWareVer() {
        return appSoftWareVer;
    }

    public String getCalSoftWareVer() {
        return calSoftWareVer;
    }

    public String getEcu() {
        return ecu;
    }

    public void setAppSoftWareVer(String appSoftWareVer) {
        this.appSoftWareVer = appSoftWareVer;
    }

    public void setCalSoftWareVer(String calSoftWareVer) {
        this.calSoftWareVer = calSoftWareVer;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
