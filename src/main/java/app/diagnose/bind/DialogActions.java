package app.diagnose.bind;

/**
 * What the dialogs and callbacks of a diagnosis page act on: the data handler that sends their
 * answers to the diagnosis program, and whether zero answers go out with a leading zero ("00").
 */
public class DialogActions {
    public final DiagnoseDataHandler handler;
    public boolean prefixFlag;

    public DialogActions(DiagnoseDataHandler handler, boolean prefixFlag) {
        this.handler = handler;
        this.prefixFlag = prefixFlag;
    }
}
