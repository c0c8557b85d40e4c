package app.feature.diagnose.model;

/**
 * Where the running diagnosis stands: its status (0 idle, 1 running), the title path of the page
 * shown, the software in use and whether a data stream is being recorded.
 */
public class DiagnoseState {
    public int diagnoseStatue;
    public String allTitle = "";
    public String carSoftName = "";
    public boolean datastreamRecord;

    public int getDiagnoseStatue() {
        return diagnoseStatue;
    }

    public void setDiagnoseStatue(int diagnoseStatue) {
        this.diagnoseStatue = diagnoseStatue;
    }

    public String getAllTitle() {
        return allTitle;
    }

    public void setAllTitle(String allTitle) {
        this.allTitle = allTitle;
    }

    public String getCarSoftName() {
        return carSoftName;
    }

    public void setCarSoftName(String carSoftName) {
        this.carSoftName = carSoftName;
    }

    public boolean isDatastreamRecord() {
        return datastreamRecord;
    }

    public void setDatastreamRecord(boolean datastreamRecord) {
        this.datastreamRecord = datastreamRecord;
    }
}
