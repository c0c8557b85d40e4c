package app.feature.diagnose.model;


/*GEN*/
public class DiagnoseState {
    public String diagnoseStatue;

    // TYPE? getDiagnoseStatue  ['return getDiagnoseState() != null && getDiagnoseState().getDiagnoseStatue() == 0;']

    public String getDiagnoseStatue() {
        return diagnoseStatue;
    }
}
