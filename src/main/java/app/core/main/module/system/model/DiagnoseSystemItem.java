package app.core.main.module.system.model;


/*GEN*/
public class DiagnoseSystemItem {
    public String baseSoftPackageId;
    public String softPackageId;
    public String systemId;
    public String version;
    public String downloadVersionDetailId;
    public String serialNo;

    // TYPE? getBaseSoftPackageId  ['queryBuilder.where(Properties.DivisionSoftPackageId.eq(diagnoseSystemItem.getSoftPackageId()), Properties.BaseSoftPackageId.eq(diagnoseSystemItem.getBaseSoftPackageId()), Properties.SerialNo.eq(serialNo));', 'item.setBaseSoftPackageId(diagnoseSystemItem.getBaseSoftPackageId());']

    // TYPE? getSoftPackageId  ['queryBuilder.where(Properties.DivisionSoftPackageId.eq(diagnoseSystemItem.getSoftPackageId()), Properties.BaseSoftPackageId.eq(diagnoseSystemItem.getBaseSoftPackageId()), Properties.SerialNo.eq(serialNo));', 'item.setDivisionSoftPackageId(diagnoseSystemItem.getSoftPackageId());']

    // TYPE? getVersion  ['item.setMaxversion(diagnoseSystemItem.getVersion());', 'item.setVersionlist(diagnoseSystemItem.getVersion());']

    public String getBaseSoftPackageId() {
        return baseSoftPackageId;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getVersion() {
        return version;
    }

    public void setDownloadVersionDetailId(String downloadVersionDetailId) {
        this.downloadVersionDetailId = downloadVersionDetailId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
