/*
 * Shows a yes/cancel alert with the default title and reports the choice through
 * ResultCallback.onResult, always with a null second argument.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renvenix.x431.diag.R;

import app.base.common.callback.ResultCallback;

/** Asks the user to choose: yes answers the callback with 0, no (or closing the dialog) with 1. */
public class ChoiceDialog {
    public static final int CHOICE_YES = 0;
    public static final int CHOICE_NO = 1;

    public final Activity activity;
    public final ResultCallback callback;

    public ChoiceDialog(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns the dialog already showing; closing it with dismiss reports nothing to the callback.
     */
    public AlertDialog show() {
        return new AlertDialog.Builder(activity).setTitle(R.string.dialog_title_default)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button closes the dialog without cancelling it, so a yes reports
                        // only CHOICE_YES.
                        callback.onResult(CHOICE_YES, null);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling instead of dismissing fires the cancel listener, so the
                        // cancel button and the back key both reach the same CHOICE_NO report.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onResult(CHOICE_NO, null);
                    }
                }).show();
    }
}
