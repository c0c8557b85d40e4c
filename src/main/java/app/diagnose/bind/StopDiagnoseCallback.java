/*
 * Confirmation handler. On confirm it releases the activity's diagnose resources, stops diagnosis,
 * and finishes the session activity with result 3 and an empty string; cancelling does nothing.
 */
package app.diagnose.bind;

import app.util2.AlertDialogHelper;
import app.diagnose.session.DiagnoseSession;

public class StopDiagnoseCallback implements AlertDialogHelper.AlertCallback {
    public final DialogActions outer;

    public StopDiagnoseCallback(DialogActions outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        DiagnoseDataHandler.getActivity(this.outer.handler).releaseDiagnoseResources();
        this.outer.handler.stopDiagnose();
        DiagnoseSession.getInstance().finishActivityForResult(3, "");
    }

    @Override
    public void onCancel() {
    }
}
