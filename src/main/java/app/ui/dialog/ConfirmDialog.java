/*
 * Asks a yes/no question in an AlertDialog and reports the answer through two overridable
 * callbacks. Every short show form fills in missing texts from resources and funnels into the full
 * form, which builds the dialog. Each instance keeps only the dialog it opened last. A new show
 * first closes that one.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renvenix.x431.diag.R;

/**
 * A yes/no question. Callers subclass it (mostly anonymously) and override onConfirm and
 * onCancel; show/showDialog open it with a title, a message and two buttons. The positive
 * button calls onConfirm, the negative one, and Back where the dialog is cancelable, call
 * onCancel. The boolean of the short forms tells whether Back and a touch outside close it.
 */
public class ConfirmDialog {
    /**
     * The last dialog this instance built, or null until a show gets past its context check.
     */
    private AlertDialog dialog;

    /** The user chose the positive button. */
    public void onConfirm() {
    }

    /** The user chose the negative button or backed out. */
    public void onCancel() {
    }

    public void show(Context context, CharSequence title, CharSequence message, CharSequence confirmText,
                     CharSequence cancelText, boolean cancelable, boolean cancelOnTouchOutside) {
        // A null context or a finishing Activity would fail to host a window, so the call is
        // dropped without showing anything or calling back.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Closes this instance's earlier dialog before the field is overwritten, so a second show
        // replaces the first rather than stacking on it.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog closes itself after a button click, so the callback runs
                        // with the dialog already going away.
                        onConfirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // The qualifier is needed because an unqualified onCancel here would name
                        // the listener's own method and call itself.
                        ConfirmDialog.this.onCancel();
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        // On an Android Dialog, setCanceledOnTouchOutside(true) also turns cancelable back on, so
        // the AND keeps a non-cancelable dialog closed to Back: for example, cancelable false with
        // cancelOnTouchOutside true gives false.
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        dialog.show();
    }

    /**
     * Uses the common confirm and cancel texts, and the one flag governs both Back and touch
     * outside.
     */
    public void show(Context context, String title, String message, boolean cancelable) {
        if (context != null) {
            show(context, title, message, context.getString(R.string.common_confirm),
                    context.getString(R.string.common_cancel), cancelable, cancelable);
        }
    }

    /**
     * Resolves both strings through the context before delegating, so a null context shows
     * nothing.
     */
    public void show(Context context, int titleRes, int messageRes, boolean cancelable) {
        if (context != null) {
            show(context, context.getString(titleRes), context.getString(messageRes), cancelable);
        }
    }

    public void show(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes, boolean cancelable) {
        if (context != null) {
            show(context, context.getString(titleRes), context.getString(messageRes), context.getString(confirmRes),
                    context.getString(cancelRes), cancelable, cancelable);
        }
    }

    /**
     * The flags go through unchanged here, so this is the only short form that can allow Back
     * while keeping touch outside off.
     */
    public void show(Context context, String title, String message, int confirmRes, int cancelRes,
                     boolean cancelable, boolean cancelOnTouchOutside) {
        if (context != null) {
            show(context, title, message, context.getString(confirmRes), context.getString(cancelRes),
                    cancelable, cancelOnTouchOutside);
        }
    }

    /**
     * showDialog and showConfirm add no behaviour and are other names for the matching show.
     */
    public void showDialog(Context context, String title, String message, boolean cancelable) {
        show(context, title, message, cancelable);
    }

    public void showDialog(Context context, int titleRes, int messageRes, boolean cancelable) {
        show(context, titleRes, messageRes, cancelable);
    }

    public void showConfirm(Context context, int titleRes, int messageRes, boolean cancelable) {
        show(context, titleRes, messageRes, cancelable);
    }

    public boolean isShowing() {
        // Stays false before the first show and after dismiss, because the field keeps the closed
        // dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
