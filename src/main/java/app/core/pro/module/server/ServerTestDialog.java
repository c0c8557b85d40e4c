package app.core.pro.module.server;

import android.app.Dialog;

/**
 * The dialog that tests the diagnose servers; only one shows at a time.
 */
public class ServerTestDialog {
    private static Dialog current;

    public static synchronized void register(Dialog dialog) {
        current = dialog;
    }

    public static synchronized void dismissDialog() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
