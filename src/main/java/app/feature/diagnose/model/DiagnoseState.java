package app.feature.diagnose.model;


/*GEN*/
public class DiagnoseState {
    public static String diagnoseStatue;

    // TYPE? getDiagnoseStatue  ['return getDiagnoseState() != null && getDiagnoseState().getDiagnoseStatue() == 0;']

    public static String getDiagnoseStatue() {
        return diagnoseStatue;
    }
}
