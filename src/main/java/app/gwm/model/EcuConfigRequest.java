/*
 * Holds six strings: the ecuCode, eigenvalueCode and configInfo trio also found in EcuConfigInfo,
 * plus msg, token and vin. It has only the implicit no-argument constructor, so callers fill it
 * through setters, and any field left unset stays null.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class EcuConfigRequest extends SerializableBean {
    private String configInfo;
    private String ecuCode;
    private String eigenvalueCode;
    private String msg;
    /**
     * Nothing in this class fills token or vin; the caller must set them.
     */
    private String token;
    private String vin;

    public String getConfigInfo() {
        return configInfo;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public String getEigenvalueCode() {
        return eigenvalueCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getVin() {
        return vin;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public void setEigenvalueCode(String eigenvalueCode) {
        this.eigenvalueCode = eigenvalueCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
