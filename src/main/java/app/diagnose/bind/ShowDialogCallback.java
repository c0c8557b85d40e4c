/*
 * Result callback. On success it builds a MapSelectDialog from the stored map and flag, stores it
 * as the handler's progress dialog and shows it. On failure it sends text command "75" with "ff".
 */
package app.diagnose.bind;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.ui.dialog.MapSelectDialog;

import java.util.Map;

public class ShowDialogCallback implements DiagnoseActivity.ResultCallback {
    public final boolean flag;
    public final Map map;
    public final DialogActions outer;

    public ShowDialogCallback(DialogActions outer, Map map, boolean flag) {
        this.outer = outer;
        this.map = map;
        this.flag = flag;
    }

    @Override
    public void onSuccess(Object object) {
        DiagnoseDataHandler.setProgressDialog(this.outer.handler, new MapSelectDialog(DiagnoseDataHandler.getContext(this.outer.handler), 2, this.map, this.flag, DiagnoseDataHandler.getActivity(this.outer.handler)));
        // This reads back the dialog that was just stored, so the one shown is the same instance
        // the handler keeps.
        DiagnoseDataHandler.getProgressDialog(this.outer.handler).show();
    }

    @Override
    public void onFailure(Object object) {
        this.outer.handler.sendTextCommand("75", "ff", 3);
    }
}
