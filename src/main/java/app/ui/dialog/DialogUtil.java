package app.ui.dialog;

import android.content.Context;

/** Closing what a diagnosis left open when it ends. */
public class DialogUtil {

    /** Closes the app-wide loading dialog and the diagnosis dialogs. */
    public static void dismissAll(Context context) {
        DialogUtils.dismissLoading(context);
        DiagnoseDialogHelper.dismissAll();
    }
}
