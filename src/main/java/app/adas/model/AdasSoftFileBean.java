package app.adas.model;

import android.content.Context;
import app.api.SerializableBean;
import app.http.handler.DownloadParam;
import common.http.client.RequestParams;
import app.util2.PathUtils;

public class AdasSoftFileBean extends SerializableBean {
    private String adasAlias;
    private int adasApplicationType;
    private int adasConfFileDetailId;
    private int adasConfFileId;
    private String adasConfFileName;
    private String adasManufacturer;
    private String adasPicUrl;
    private String adasProductPlatform;
    private int adasProductPlatformId;
    private int adasSequenceNumber;
    /**
     * Starts true in the constructor, so a freshly built bean counts as selected until
     * setChecked(false) is called.
     */
    private boolean checked;
    private String confFileVersionNo;
    private String curSoftPackageId;
    private String downloadUrl;
    private String fileName;
    private int fileSize;
    private String lanId;
    private int localFlag;
    private String localMaxVersion;
    private String md5Sign;
    private int progress;
    private String refSoftPackageIds;
    private String serialNo;
    private String softDesc;
    /**
     * Volatile, so a state written on one thread is visible to another thread reading getState. It
     * is a boxed Integer, so setState(null) is accepted, and a caller that unboxes getState()
     * would then throw NullPointerException.
     */
    private volatile Integer state;
    
    public AdasSoftFileBean() {
        this.checked = true;
        this.state = 0;
    }
    
    /**
     * Both values go out as strings: serialNo as stored, possibly null, and the int detail id in
     * decimal, which is 0 when it was never set.
     */
    public final RequestParams buildRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("serialNo", this.serialNo);
        requestParams.put("adasConfFileDetailId", String.valueOf(this.adasConfFileDetailId));
        return requestParams;
    }

    public String getAdasAlias() {
        return adasAlias;
    }

    public int getAdasApplicationType() {
        return adasApplicationType;
    }

    public int getAdasConfFileDetailId() {
        return adasConfFileDetailId;
    }

    public int getAdasConfFileId() {
        return adasConfFileId;
    }

    public String getAdasConfFileName() {
        return adasConfFileName;
    }

    public String getAdasManufacturer() {
        return adasManufacturer;
    }

    public String getAdasPicUrl() {
        return adasPicUrl;
    }

    public String getAdasProductPlatform() {
        return adasProductPlatform;
    }

    public int getAdasProductPlatformId() {
        return adasProductPlatformId;
    }

    public int getAdasSequenceNumber() {
        return adasSequenceNumber;
    }

    public String getConfFileVersionNo() {
        return confFileVersionNo;
    }

    public String getCurSoftPackageId() {
        return curSoftPackageId;
    }

    /**
     * Joins four fields with underscores after turning each dot of the version into an underscore.
     * For example, package P1, version 1.2.3, alias CAM and language EN give P1_1_2_3_CAM_EN.zip.
     * A null version throws NullPointerException, while any other null field appears as the text
     * null.
     */
    public String getDownloadFileName() {
        return getCurSoftPackageId() + "_" + getConfFileVersionNo().replace(".", "_") + "_" + getAdasAlias() + "_" + getLanId() + ".zip";
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getLanId() {
        return lanId;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public String getLocalMaxVersion() {
        return localMaxVersion;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getRefSoftPackageIds() {
        return refSoftPackageIds;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSoftDesc() {
        return softDesc;
    }

    public Integer getState() {
        return this.state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAdasAlias(String adasAlias) {
        this.adasAlias = adasAlias;
    }

    public void setAdasApplicationType(int adasApplicationType) {
        this.adasApplicationType = adasApplicationType;
    }

    public void setAdasConfFileDetailId(int adasConfFileDetailId) {
        this.adasConfFileDetailId = adasConfFileDetailId;
    }

    public void setAdasConfFileId(int adasConfFileId) {
        this.adasConfFileId = adasConfFileId;
    }

    public void setAdasConfFileName(String adasConfFileName) {
        this.adasConfFileName = adasConfFileName;
    }

    public void setAdasManufacturer(String adasManufacturer) {
        this.adasManufacturer = adasManufacturer;
    }

    public void setAdasPicUrl(String adasPicUrl) {
        this.adasPicUrl = adasPicUrl;
    }

    public void setAdasProductPlatform(String adasProductPlatform) {
        this.adasProductPlatform = adasProductPlatform;
    }

    public void setAdasProductPlatformId(int adasProductPlatformId) {
        this.adasProductPlatformId = adasProductPlatformId;
    }

    public void setAdasSequenceNumber(int adasSequenceNumber) {
        this.adasSequenceNumber = adasSequenceNumber;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setConfFileVersionNo(String confFileVersionNo) {
        this.confFileVersionNo = confFileVersionNo;
    }

    public void setCurSoftPackageId(String curSoftPackageId) {
        this.curSoftPackageId = curSoftPackageId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }

    public void setLocalMaxVersion(String localMaxVersion) {
        this.localMaxVersion = localMaxVersion;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRefSoftPackageIds(String refSoftPackageIds) {
        this.refSoftPackageIds = refSoftPackageIds;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSoftDesc(String softDesc) {
        this.softDesc = softDesc;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Builds a fresh DownloadParam for this file and, as a side effect, resets this bean to a
     * not-started state, so calling it again restarts the bean's progress at 0.
     */
    public DownloadParam toDownloadParam(Context context) {
        DownloadParam param = new DownloadParam();
        // Runs first so the bean's fileName matches the name given to the param; if the version is
        // null, this throws before any field of the bean has changed.
        setFileName(getDownloadFileName());
        // The bean and the param are both put back to state 0 and the bean's progress to 0, so
        // values from an earlier download are not carried over.
        setState(0);
        setProgress(0);
        param.setContext(context);
        param.setRequestParams(buildRequestParams());
        // Computed again rather than read from fileName; it yields the same text because nothing
        // between the two calls touches the fields it reads.
        param.setFileName(getDownloadFileName());
        param.setFileSize(getFileSize());
        param.setDownloadUrl(getDownloadUrl());
        param.setState(0);
        param.setVersion(getConfFileVersionNo());
        // The save directory is taken from PathUtils rather than from any field of the bean.
        param.setSavePath(PathUtils.getDownloadPath());
        param.setMd5(getMd5Sign());
        // The file id is the same detail id sent in buildRequestParams, as a decimal string.
        param.setFileId(String.valueOf(getAdasConfFileDetailId()));
        return param;
    }

    public String toString() {
        // Lists every field, including serialNo and downloadUrl, with string fields in single
        // quotes and nulls printed as null.
        return "AdasSoftFileBean{curSoftPackageId='" + this.curSoftPackageId + '\'' + ", refSoftPackageIds='" + this.refSoftPackageIds + '\'' + ", adasConfFileDetailId=" + this.adasConfFileDetailId + ", adasConfFileId=" + this.adasConfFileId + ", adasConfFileName='" + this.adasConfFileName + '\'' + ", lanId='" + this.lanId + '\'' + ", softDesc='" + this.softDesc + '\'' + ", md5Sign='" + this.md5Sign + '\'' + ", fileSize=" + this.fileSize + ", adasProductPlatformId=" + this.adasProductPlatformId + ", confFileVersionNo='" + this.confFileVersionNo + '\'' + ", adasProductPlatform='" + this.adasProductPlatform + '\'' + ", adasAlias='" + this.adasAlias + '\'' + ", adasPicUrl='" + this.adasPicUrl + '\'' + ", adasApplicationType=" + this.adasApplicationType + ", adasSequenceNumber=" + this.adasSequenceNumber + ", adasManufacturer='" + this.adasManufacturer + '\'' + ", checked=" + this.checked + ", progress=" + this.progress + ", state=" + this.state + ", fileName='" + this.fileName + '\'' + ", serialNo='" + this.serialNo + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", localMaxVersion='" + this.localMaxVersion + '\'' + ", localFlag=" + this.localFlag + '}';
    }
}
