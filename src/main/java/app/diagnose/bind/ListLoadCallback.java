/*
 * Receives the result of loading the station list. On success it stores the list on the handler
 * and sends the info command with the list size; on error it sends the command with 0. The loading
 * dialog is hidden in both cases.
 */
package app.diagnose.bind;

import app.maintain.station.StationListTask;
import app.maintain.station.SystemItem;
import app.ui.dialog.DialogUtils;

import java.util.List;

public class ListLoadCallback implements StationListTask.StationCallback {
    public final DialogActions outer;

    public ListLoadCallback(DialogActions outer) {
        this.outer = outer;
    }

    @Override
    public void onStationsLoaded(List<SystemItem> list) {
        DiagnoseDataHandler.setOnlineCodeList(this.outer.handler, list);
        DiagnoseDataHandler.invokeSendInfoCommand(this.outer.handler, list.size());
        DialogUtils.hideLoading(DiagnoseDataHandler.getContext(this.outer.handler));
    }

    @Override
    public void onError(int statu) {
        DialogUtils.hideLoading(DiagnoseDataHandler.getContext(this.outer.handler));
        DiagnoseDataHandler.invokeSendInfoCommand(this.outer.handler, 0);
    }
}
