package app.adas.model;


/*GEN*/
public class CarDiagInfo {
    public String carSoftName;
    public static String diagnoseStatue;
    public String softVersion;
    public boolean datastreamRecord;

    // TYPE? getDiagnoseStatue  ['if (diagnoseSession.getDisplay().getDiagnoseStatue() == 0) {', 'if (diagnoseSession.getDisplay().getDiagnoseStatue() == 1) {']

    public String getCarSoftName() {
        return carSoftName;
    }

    public static String getDiagnoseStatue() {
        return diagnoseStatue;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public boolean isDatastreamRecord() {
        return datastreamRecord;
    }
}
