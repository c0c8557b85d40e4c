/*
 * Each instance wraps one Dialog, and its show and dismiss check isShowing first, so repeated
 * calls do nothing extra. The static methods forward to the app-wide loading dialog and do not
 * touch any instance's dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * A wait dialog owned by one screen (show, setMessage, dismiss), and static helpers for the
 * app-wide loading dialog of DialogUtils.
 */
public class ProgressDialogUtil {
    private final Dialog dialog;
    private final TextView messageView;

    public ProgressDialogUtil(Context context, boolean cancelable, String message, boolean cancelOnTouchOutside) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ui_dialog_loading);
        messageView = (TextView) dialog.findViewById(R.id.ui_loading_text);
        messageView.setText(message);
        dialog.setCancelable(cancelable);
        // A touch outside cancels only when the dialog is cancelable at all. With cancelable false
        // and cancelOnTouchOutside true, the dialog still stays open.
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Can be called while the dialog is showing; the text updates in place.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showLoading(Context context, String message) {
        DialogUtils.showLoading(context, message);
    }

    /**
     * The context is not used: both static dismiss methods close the same shared dialog.
     */
    public static void dismissLoading(Context context) {
        DialogUtils.dismissLoading();
    }

    public static void dismiss(Context context) {
        DialogUtils.dismissLoading();
    }
}
