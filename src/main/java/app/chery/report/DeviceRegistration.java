/*
 * Serializable holder for a device registration record. It keeps the registration date, the
 * hardware purchase date, the serial number and a code as raw strings, plus a list of InfoItem
 * entries. Nothing is parsed or checked, and setters store whatever reference they receive, null
 * included.
 */
package app.chery.report;

import java.io.Serializable;
import java.util.List;

public class DeviceRegistration implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible, so change it only when breaking that compatibility on purpose.
     */
    private static final long serialVersionUID = 4317584561972286789L;
    private String registrationDate;
    private String hardWarePurDate;
    private String serialNo;
    private String code;
    private List<InfoItem> infos;

    public String getCode() {
        return code;
    }

    public String getHardWarePurDate() {
        return hardWarePurDate;
    }

    public List<InfoItem> getInfos() {
        return infos;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHardWarePurDate(String hardWarePurDate) {
        this.hardWarePurDate = hardWarePurDate;
    }

    public void setInfos(List<InfoItem> infos) {
        this.infos = infos;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
