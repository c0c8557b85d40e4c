package app.feature.diagnose.model;

import app.diagnose.session.DiagnoseSession;

/**
 * The diagnose state of the session: the running diagnosis itself is described by CarDiagInfo
 * (DiagnoseSession.getDiagnoseState()); reset() clears the session's type, stage and screen when
 * the diagnose screen lets the device go.
 */
public class DiagnoseState {
    public static void reset() {
        DiagnoseSession.getInstance().clearDiagnoseState();
    }
}
