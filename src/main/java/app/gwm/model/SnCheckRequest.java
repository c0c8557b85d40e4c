/*
 * Holds four strings, sn, checkCode, vin and confTypeCode, set together by one constructor and
 * changeable through setters. With no no-argument constructor, it must be built with all four
 * values.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class SnCheckRequest extends SerializableBean {

    /**
     * Java serialization compares this value when it reads an instance back; changing it breaks
     * forms written earlier.
     */
    private static final long serialVersionUID = -2259187817755261791L;

    private String sn;
    private String checkCode;
    private String vin;
    private String confTypeCode;

    /**
     * The parameters follow field order and are all strings, so a swapped pair is not caught when
     * compiling.
     */
    public SnCheckRequest(String sn, String checkCode, String vin, String confTypeCode) {
        this.sn = sn;
        this.checkCode = checkCode;
        this.vin = vin;
        this.confTypeCode = confTypeCode;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getConfTypeCode() {
        return confTypeCode;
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

    public void setConfTypeCode(String confTypeCode) {
        this.confTypeCode = confTypeCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
