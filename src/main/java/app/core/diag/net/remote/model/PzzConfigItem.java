package app.core.diag.net.remote.model;

/**
 * A configuration word handed to the diagnosis side: ECU, configuration and eigenvalue code.
 */
public class PzzConfigItem {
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
