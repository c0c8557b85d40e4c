package app.chery.report;

import app.api.SerializableBean;

/**
 * One ECU of the initial-flash answer: the ECU, the address (folder) its files are fetched from
 * and the package size in bytes.
 */
public class InitialDownloadItem extends SerializableBean {
    private String ecu;
    private String address;
    private long attachmentSize;

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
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
