/*
 * A mutable holder for one file download, with a getter and setter for each field: the source (URL
 * and request parameters), the target (save path and file name), the expected size and MD5, a
 * version, a file id and an integer state. Nothing here checks the fields or ties them to each
 * other. Callers fill them in through the setters and read them back.
 */
package app.http.handler;

import android.content.Context;

import common.http.client.RequestParams;

/**
 * What one file download needs: where from (URL and request parameters), where to (path and name),
 * the expected size and MD5, and its state while it runs.
 */
public class DownloadParam {
    private Context context;
    private RequestParams requestParams;
    private String downloadUrl;
    private String savePath;
    private String fileName;
    /**
     * An int, so the expected size can be at most 2147483647 bytes. It stays 0 until setFileSize
     * is called.
     */
    private int fileSize;
    private String md5;
    private String version;
    private String fileId;
    /**
     * The state has no named values here and is never checked. It starts at 0.
     */
    private int state;

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public RequestParams getRequestParams() { return requestParams; }
    public void setRequestParams(RequestParams requestParams) { this.requestParams = requestParams; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public int getFileSize() { return fileSize; }
    public void setFileSize(int fileSize) { this.fileSize = fileSize; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    /**
     * The output leaves out the context and the request parameters. It shows only the plain
     * values, and a field never set prints as null.
     */
    @Override
    public String toString() {
        return "DownloadParam{url=" + downloadUrl + ", savePath=" + savePath + ", fileName=" + fileName + ", fileSize=" + fileSize
                + ", md5=" + md5 + ", version=" + version + ", fileId=" + fileId + ", state=" + state + "}";
    }
}
