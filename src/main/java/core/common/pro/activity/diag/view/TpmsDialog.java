package core.common.pro.activity.diag.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Prompt of the TPMS gun diagnose: tells the user what to do with the tool next.
 */
public class TpmsDialog extends AlertDialog {
    public TpmsDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
