package app.chery.report;

import app.api.SerializableBean;

import java.util.List;

/**
 * The ECU list of a flashing, kept in a report step (FlashStepRecord.ontherInfo).
 */
public class EcuListBean extends SerializableBean {
    private List<EcuItem> cheryEcuList;

    public List<EcuItem> getCheryEcuList() {
        return cheryEcuList;
    }

    public void setCheryEcuList(List<EcuItem> cheryEcuList) {
        this.cheryEcuList = cheryEcuList;
    }
}
