package app.chery.report;

import app.api.SerializableBean;

import java.util.List;

/**
 * One row of the ECU upgrade list: the ECU, its current and offered versions, whether it is
 * checked or must be updated, where its files go, and its state with the percentage of the step
 * under way. States: 0 ready, 1 address requested, 2 downloading, 3 downloaded, 4 checking,
 * 5 check failed, 6 checked, 7 unpacking, 8 unpacked, 9 unpack failed, 10 sent to flash,
 * 11 flashing, 12 flashed, 13 download failed, 14 flash failed. upgradeType is 1 for an upgrade
 * task of the server, 0 for an initial flash.
 */
public class EcuItem extends SerializableBean {
    private String ecu;
    private String taskCode;
    private String partNumber;
    private String currentAppVer;
    private String currentCalVer;
    private String updateAppVer;
    private String updateCalVer;
    private String remarks;
    private boolean checked;
    private boolean forceUpdate;
    private int state;
    private int updatePercent;
    private int upgradeType;
    private String flashPath;
    private String flashFileZipName;
    private String flashFileZipPath;
    private List<SoftwareVersionInfo> historySoftVersions;
    private transient DownloadPackage cherySoftDownloadBean;

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getCurrentAppVer() {
        return currentAppVer;
    }

    public void setCurrentAppVer(String currentAppVer) {
        this.currentAppVer = currentAppVer;
    }

    public String getCurrentCalVer() {
        return currentCalVer;
    }

    public void setCurrentCalVer(String currentCalVer) {
        this.currentCalVer = currentCalVer;
    }

    public String getUpdateAppVer() {
        return updateAppVer;
    }

    public void setUpdateAppVer(String updateAppVer) {
        this.updateAppVer = updateAppVer;
    }

    public String getUpdateCalVer() {
        return updateCalVer;
    }

    public void setUpdateCalVer(String updateCalVer) {
        this.updateCalVer = updateCalVer;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUpdatePercent() {
        return updatePercent;
    }

    public void setUpdatePercent(int updatePercent) {
        this.updatePercent = updatePercent;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getFlashPath() {
        return flashPath;
    }

    public void setFlashPath(String flashPath) {
        this.flashPath = flashPath;
    }

    public String getFlashFileZipName() {
        return flashFileZipName;
    }

    public void setFlashFileZipName(String flashFileZipName) {
        this.flashFileZipName = flashFileZipName;
    }

    public String getFlashFileZipPath() {
        return flashFileZipPath;
    }

    public void setFlashFileZipPath(String flashFileZipPath) {
        this.flashFileZipPath = flashFileZipPath;
    }

    public List<SoftwareVersionInfo> getHistorySoftVersions() {
        return historySoftVersions;
    }

    public void setHistorySoftVersions(List<SoftwareVersionInfo> historySoftVersions) {
        this.historySoftVersions = historySoftVersions;
    }

    public DownloadPackage getCherySoftDownloadBean() {
        return cherySoftDownloadBean;
    }

    public void setCherySoftDownloadBean(DownloadPackage cherySoftDownloadBean) {
        this.cherySoftDownloadBean = cherySoftDownloadBean;
    }
}
