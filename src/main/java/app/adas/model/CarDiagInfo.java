package app.adas.model;


/*GEN*/
public class CarDiagInfo {
    public String carSoftName;
    public boolean diagnoseStatue;
    public String softVersion;
    public boolean datastreamRecord;

    public String getCarSoftName() {
        return carSoftName;
    }

    public boolean getDiagnoseStatue() {
        return diagnoseStatue;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public boolean isDatastreamRecord() {
        return datastreamRecord;
    }
}
