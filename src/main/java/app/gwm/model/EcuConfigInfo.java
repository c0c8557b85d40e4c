/*
 * Holds three strings, ecuCode, eigenvalueCode and configInfo, with plain accessors.
 * EcuConfigRequest carries the same three fields plus msg, token and vin.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class EcuConfigInfo extends SerializableBean {
    private String  configInfo;
    private String  ecuCode;
    private String  eigenvalueCode;

    public String  getConfigInfo() {
        return configInfo;
    }

    public String  getEcuCode() {
        return ecuCode;
    }

    public String  getEigenvalueCode() {
        return eigenvalueCode;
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

    @Override
    public String toString() {
        // Labels the output GwmConfigInfoPzz and lists ecuCode first, which differs from the order
        // the fields are declared in. A null field prints as the text null inside quotes.
        return "GwmConfigInfoPzz{" +
                "ecuCode='" + ecuCode + '\'' +
                ", eigenvalueCode='" + eigenvalueCode + '\'' +
                ", configInfo='" + configInfo + '\'' +
                '}';
    }
}
