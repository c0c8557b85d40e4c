/*
 * Holds six strings, sn, checkCode, vin, ecuType, result and confwordCode, all set by one
 * constructor. Because a constructor with arguments is declared, Java supplies no no-argument one,
 * so every instance is built with all six values. SnCheckRequest and PasswordChangeRequest also
 * start with sn and checkCode.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class EcuConfwordRequest extends SerializableBean {

    /**
     * Java serialization compares this value when it reads an instance back, so changing it makes
     * forms written earlier unreadable.
     */
    private static final long serialVersionUID = -7851500224118445833L;

    private String sn;
    private String checkCode;
    private String vin;
    private String ecuType;
    private String result;
    private String confwordCode;

    /**
     * The arguments follow field order and are all strings, so a swapped pair still compiles
     * without error.
     */
    public EcuConfwordRequest(String sn, String checkCode, String vin, String ecuType, String result, String confwordCode) {
        this.sn = sn;
        this.checkCode = checkCode;
        this.vin = vin;
        this.ecuType = ecuType;
        this.result = result;
        this.confwordCode = confwordCode;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getConfwordCode() {
        return confwordCode;
    }

    public String getEcuType() {
        return ecuType;
    }

    public String getResult() {
        return result;
    }

    public String getSn() {
        return sn;
    }

    public String getVin() {
        return vin;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setConfwordCode(String confwordCode) {
        this.confwordCode = confwordCode;
    }

    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
