package app.chery.report;

import app.api.SerializableBean;

import java.util.List;

/**
 * The download packages of a flashing, kept in a report step (FlashStepRecord.ontherInfo).
 */
public class DownloadListBean extends SerializableBean {
    private List<DownloadPackage> cherySoftDownloadBeanList;

    public List<DownloadPackage> getCherySoftDownloadBeanList() {
        return cherySoftDownloadBeanList;
    }

    public void setCherySoftDownloadBeanList(List<DownloadPackage> cherySoftDownloadBeanList) {
        this.cherySoftDownloadBeanList = cherySoftDownloadBeanList;
    }
}
