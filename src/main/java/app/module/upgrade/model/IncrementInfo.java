/*
 * Describes one increment package of a software: the version it upgrades from, its id, its path,
 * its size and its MD5. Each field has a plain getter and setter that stores the value unchecked.
 */
package app.module.upgrade.model;

import app.api.SerializableBean;

/**
 * An increment package of a software: from which version it upgrades, its id, file, size and MD5.
 */
public class IncrementInfo extends SerializableBean {
    private String id;
    /**
     * versionFrom is text, so any comparison with an installed version is textual unless the
     * caller parses it.
     */
    private String versionFrom;
    private String incrementPath;
    /**
     * fileSize is a long and is 0 until set.
     */
    private long fileSize;
    private String md5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersionFrom() {
        return versionFrom;
    }

    public void setVersionFrom(String versionFrom) {
        this.versionFrom = versionFrom;
    }

    public String getIncrementPath() {
        return incrementPath;
    }

    public void setIncrementPath(String incrementPath) {
        this.incrementPath = incrementPath;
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
}
