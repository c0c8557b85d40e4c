package sky.model;

import app.api.SerializableBean;

/**
 * The offline flash package of an ECU entry (EcuUpgradeInfo): its size in bytes.
 */
public class OfflineEcuPackage extends SerializableBean {
    private long filesize;

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
