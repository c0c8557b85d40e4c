/*
 * A plain holder of the five values given to each start check in diagnoseInit; every field starts
 * null and changes only through its setter.
 */
package com.renvenix.diagnosemodule;

/**
 * What the start checks (edge logic) of a diagnose session are told: device, software, version,
 * library path and language.
 */
public class DiagnoseEdgeParameters {
    /**
     * Serial number of the device the session runs on.
     */
    private String serialNo;
    private String softPackageid;
    private String softVersion;
    /**
     * Path of the diagnose library the session uses, set by the caller before the checks run.
     */
    private String diagnosePath;
    private String diagnoseLanguage;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSoftPackageid() {
        return softPackageid;
    }

    public void setSoftPackageid(String softPackageid) {
        this.softPackageid = softPackageid;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getDiagnosePath() {
        return diagnosePath;
    }

    public void setDiagnosePath(String diagnosePath) {
        this.diagnosePath = diagnosePath;
    }

    public String getDiagnoseLanguage() {
        return diagnoseLanguage;
    }

    public void setDiagnoseLanguage(String diagnoseLanguage) {
        this.diagnoseLanguage = diagnoseLanguage;
    }
}
