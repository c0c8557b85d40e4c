package app.gwm.model;

/**
 * One configuration word of an ECU as the configuration word service answers it.
 */
public class ConfWordItem {
    private String ecuCode;
    private String configInfo;
    private String eigenvalueCode;

    public String getEcuCode() { return ecuCode; }
    public void setEcuCode(String ecuCode) { this.ecuCode = ecuCode; }
    public String getConfigInfo() { return configInfo; }
    public void setConfigInfo(String configInfo) { this.configInfo = configInfo; }
    public String getEigenvalueCode() { return eigenvalueCode; }
    public void setEigenvalueCode(String eigenvalueCode) { this.eigenvalueCode = eigenvalueCode; }
}
