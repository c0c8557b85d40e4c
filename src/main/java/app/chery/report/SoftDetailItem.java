package app.chery.report;

import app.api.SerializableBean;

/**
 * One file of an upgrade task from the download-address answer: the task it belongs to, its file
 * type (code, e.g. "Zip_Sw"), its name, its address on the file server and its size in bytes.
 */
public class SoftDetailItem extends SerializableBean {
    private String taskCode;
    private String code;
    private String fileName;
    private String address;
    private long attachmentSize;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getAttachmentSize() {
        return attachmentSize;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.attachmentSize = attachmentSize;
    }
}
