package app.core.pro.module.server;

import android.content.Context;

import app.ui.dialog.MessageDialog;

/**
 * Tells the user that the link to the diagnose server was lost and is being made again.
 */
public class ReconnectDialogHelper {
    public static void show(Context context) {
        new MessageDialog(context).showMessageCancelable(com.renvenix.x431.diag.R.string.dialog_title_default,
                com.renvenix.x431.diag.R.string.server_reconnect_tip, true);
    }
}
