package shared.common.pro.app.diag;

import android.os.Message;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import shared.common.pro.app.diag.tools.TipsDialog;

/**
 * Carries what the ECU handlers of a session hand over: a Message goes to the diagnose service,
 * a text is shown to the user in the tips dialog.
 */
public class ConnectionHelper {
    private final DiagnoseActivity activity;
    private TipsDialog tipsDialog;

    public ConnectionHelper(DiagnoseActivity activity) {
        this.activity = activity;
    }

    public void setTipsDialog(TipsDialog tipsDialog) {
        this.tipsDialog = tipsDialog;
    }

    public void send(Object item) {
        if (item instanceof Message) {
            activity.sendServiceMessage((Message) item);
        } else if (item != null && tipsDialog != null) {
            tipsDialog.showMessage(item.toString());
        }
    }
}
