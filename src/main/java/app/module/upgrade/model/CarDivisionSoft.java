/*
 * Describes one downloadable division of a diagnostic software together with its row state in an
 * upgrade list. Server fields (package and sub-package keys, name, version, file, size, MD5 and
 * download addresses) sit beside the list's own fields (type, state, progress, checked, must).
 * Each has a plain getter and setter that stores the value without any check.
 */
package app.module.upgrade.model;

import app.api.SerializableBean;

/**
 * One division (sub-package) of a diagnostic software: its package and sub-package keys, name,
 * version, file, size, MD5 and download addresses, with its row state in the upgrade list.
 */
public class CarDivisionSoft extends SerializableBean {
    private String softPackageId;
    private String softSubPackKey;
    private String spfId;
    private String spfNameDesc;
    private String vNum;
    private String fileName;
    /**
     * fileSize is a long, so sizes beyond the int range fit; it is 0 until set.
     */
    private long fileSize;
    /**
     * md5 is only stored here; no file is hashed or compared in this class.
     */
    private String md5;
    /**
     * url and cdnAllURL are two separate addresses; this class does not choose between them.
     */
    private String url;
    private String cdnAllURL;
    private String maxOldVersion;
    /**
     * type, state and progress are plain ints with no range check; their meanings come from the
     * code that sets them.
     */
    private int type;
    private int state;
    private int progress;
    /**
     * checked and must are false until set, so a new row starts unselected and optional.
     */
    private boolean checked;
    private boolean must;

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getSoftSubPackKey() {
        return softSubPackKey;
    }

    public void setSoftSubPackKey(String softSubPackKey) {
        this.softSubPackKey = softSubPackKey;
    }

    public String getSpfId() {
        return spfId;
    }

    public void setSpfId(String spfId) {
        this.spfId = spfId;
    }

    public String getSpfNameDesc() {
        return spfNameDesc;
    }

    public void setSpfNameDesc(String spfNameDesc) {
        this.spfNameDesc = spfNameDesc;
    }

    /**
     * Reads back the value that setVNum stores.
     */
    public String getvNum() {
        return vNum;
    }

    public void setVNum(String vNum) {
        this.vNum = vNum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCdnAllURL() {
        return cdnAllURL;
    }

    public void setCdnAllURL(String cdnAllURL) {
        this.cdnAllURL = cdnAllURL;
    }

    public String getMaxOldVersion() {
        return maxOldVersion;
    }

    public void setMaxOldVersion(String maxOldVersion) {
        this.maxOldVersion = maxOldVersion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }
}
