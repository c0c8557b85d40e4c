/*
 * Keeps one app-wide loading dialog in a static field and swaps its text rather than stacking a
 * second one. Every show entry point ends in the synchronized showLoading(context, message,
 * cancelable, listener), and every dismiss entry point ends in dismissLoading. canShow guards each
 * show against a null context or a finishing Activity, unwrapping ContextWrappers to reach that
 * Activity. An instance instead owns a private loading dialog, built once in the constructor and
 * then shown and closed by its holder. The class also opens a plain OK message, a once-at-a-time
 * sign-in tip, and a toast for failed requests.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;

/**
 * The app-wide busy indicator: one modal loading dialog (a spinner and a message) at a time. Each
 * show replaces the text of the dialog on screen, or opens a new one; each dismiss closes it.
 * The many names below are the ones the screens call; "progress" and "loading" are the same
 * dialog. An instance is a loading dialog of its own, shown and closed by its owner.
 */
public class DialogUtils {
    /**
     * The shared loading dialog, or null once dismissLoading has run.
     */
    private static Dialog loading;
    /**
     * The sign-in tip last opened; it is never cleared, and isShowing tells whether it is still
     * up.
     */
    private static Dialog loginTip;

    private final Dialog dialog;

    /**
     * Builds but does not show; show checks the context again, since the Activity may have started
     * finishing in between.
     */
    public DialogUtils(Context context, boolean cancelable, String message) {
        dialog = build(context, message, cancelable, null);
    }

    public void show() {
        if (dialog != null && canShow(dialog.getContext())) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Null is refused before base is used; a context whose unwrapped base is not an Activity
     * counts as showable.
     */
    private static boolean canShow(Context context) {
        Context base = baseOf(context);
        return context != null && !(base instanceof Activity && ((Activity) base).isFinishing());
    }

    private static Context baseOf(Context context) {
        // Activity is itself a ContextWrapper, so the loop stops there instead of unwrapping past
        // it. A theme wrapper around an Activity yields the Activity, while an application context
        // is returned as is.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static Dialog build(Context context, String message, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.ui_dialog_loading, null);
        ((TextView) content.findViewById(R.id.ui_loading_text)).setText(message);
        d.setContentView(content);
        d.setCancelable(cancelable);
        // Touch outside never closes a loading dialog, even when Back may.
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(cancelListener);
        return d;
    }

    /**
     * Opens the loading dialog with message (the default loading text when empty). While one is
     * shown for the same context only its text changes.
     */
    public static synchronized void showLoading(Context context, String message, boolean cancelable,
                                                DialogInterface.OnCancelListener cancelListener) {
        if (!canShow(context)) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? context.getString(R.string.common_loading_tips) : message;
        // The existing dialog is reused only when it belongs to the same Activity as the caller. A
        // dialog of another screen is closed and rebuilt for this context, so it appears over the
        // caller's window.
        if (loading != null && loading.isShowing() && baseOf(loading.getContext()) == baseOf(context)) {
            ((TextView) loading.findViewById(R.id.ui_loading_text)).setText(text);
            // A reused dialog takes the cancel settings of the latest call, dropping any earlier
            // listener.
            loading.setCancelable(cancelable);
            loading.setOnCancelListener(cancelListener);
            return;
        }
        // Clears the old dialog first, so the field never points at two dialogs and a stale one is
        // not left open.
        dismissLoading();
        loading = build(context, text, cancelable, cancelListener);
        loading.show();
    }

    /** Closes the loading dialog, if one is open. */
    public static synchronized void dismissLoading() {
        if (loading != null) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window was already gone with its activity
            }
            // Runs even when dismiss threw, so the next show builds afresh instead of touching a
            // dead window.
            loading = null;
        }
    }

    public static synchronized boolean isLoadingShowing() {
        return loading != null && loading.isShowing();
    }

    public static boolean isLoadingShown() {
        return isLoadingShowing();
    }

    public static boolean isShowing() {
        return isLoadingShowing();
    }

    /**
     * Calls without a cancelable flag make the dialog non-cancelable, so only a dismiss call
     * closes it.
     */
    public static void showLoading(Context context) {
        showLoading(context, null, false, null);
    }

    public static void showLoading(Context context, String message) {
        showLoading(context, message, false, null);
    }

    public static void showLoading(Context context, int resId) {
        showLoadingRes(context, resId);
    }

    public static void showLoading(Context context, String message, boolean cancelable) {
        showLoading(context, message, cancelable, null);
    }

    public static void show(Context context, String message, boolean cancelable) {
        showLoading(context, message, cancelable, null);
    }

    public static void showCancelableLoading(Context context, String message,
                                             DialogInterface.OnCancelListener cancelListener) {
        showLoading(context, message, true, cancelListener);
    }

    public static void showDefaultLoading(Context context) {
        showLoading(context, null, false, null);
    }

    public static void showLoadingDialog(Context context) {
        showLoading(context, null, false, null);
    }

    public static void showLoadingDialog(Context context, String message) {
        showLoading(context, message, false, null);
    }

    public static void showLoadingDialog(Context context, boolean cancelable) {
        showLoading(context, null, cancelable, null);
    }

    public static void showLoadingDialogWithMessage(Context context, String message) {
        showLoading(context, message, false, null);
    }

    public static void showLoadingMessage(Context context, String message) {
        showLoading(context, message, false, null);
    }

    public static void showLoadingMessage(Context context, String message, boolean cancelable) {
        showLoading(context, message, cancelable, null);
    }

    public static void showLoadingText(Context context, String message) {
        showLoading(context, message, false, null);
    }

    public static void showLoadingText(Context context, int resId) {
        showLoadingRes(context, resId);
    }

    public static void showLoadingRes(Context context, int resId) {
        // getString needs a context, so a null one returns here instead of reaching showLoading.
        if (context != null) {
            showLoading(context, context.getString(resId), false, null);
        }
    }

    /** Shows the loading dialog while the screen works; cancelable tells whether Back closes it. */
    public static void setBusy(Context context, boolean cancelable) {
        showLoading(context, null, cancelable, null);
    }

    public static void showProgress(Context context) {
        showLoading(context, null, false, null);
    }

    public static void showProgress(Context context, String message) {
        showLoading(context, message, false, null);
    }

    public static void showProgress(Context context, String message, boolean cancelable) {
        showLoading(context, message, cancelable, null);
    }

    public static void showProgress(Context context, int resId) {
        showLoadingRes(context, resId);
    }

    public static void showProgressDialog(Context context, String message) {
        showLoading(context, message, false, null);
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        showLoading(context, message, cancelable, null);
    }

    public static void showProgressDialog(Context context, int resId) {
        showLoadingRes(context, resId);
    }

    public static void showDefaultProgressDialog(Context context) {
        showLoading(context, null, false, null);
    }

    /**
     * The context and tag arguments of these dismiss forms are ignored; each closes whatever
     * loading dialog is open, whichever screen opened it.
     */
    public static void dismiss(Context context) {
        dismissLoading();
    }

    public static void dismissDialog(Context context) {
        dismissLoading();
    }

    public static void dismissLoading(Context context) {
        dismissLoading();
    }

    public static void dismissLoading(Context context, String tag) {
        dismissLoading();
    }

    public static void dismissLoadingDialog(Context context) {
        dismissLoading();
    }

    public static void dismissProgress(Context context) {
        dismissLoading();
    }

    public static void dismissProgressDialog(Context context) {
        dismissLoading();
    }

    public static void hideLoading(Context context) {
        dismissLoading();
    }

    /** Leaving a remote session closes whatever loading dialog it had open. */
    public static void exitRemoteDiagnose(Context context) {
        dismissLoading();
    }

    /** A message with an OK button. */
    public static void showMessage(Context context, String message) {
        if (!canShow(context)) {
            return;
        }
        // This dialog is not kept in any field, so repeated calls stack several of them.
        new AlertDialog.Builder(context)
                .setTitle(R.string.common_title_tips)
                .setMessage(message)
                .setPositiveButton(R.string.common_confirm, null)
                .show();
    }

    public static void showTip(Context context, String message) {
        showMessage(context, message);
    }

    /** A failed request closes the loading dialog and tells the user the network failed. */
    public static void showRequestFailed(Context context) {
        // Closes the loading dialog first, so the busy indicator does not outlive the failed
        // request.
        dismissLoading();
        ToastUtils.show(context, R.string.common_network_error);
    }

    public static synchronized boolean isLoginTipShown() {
        return loginTip != null && loginTip.isShowing();
    }

    /** Tells the user to sign in; shown once until the user closes it. */
    public static synchronized void showLoginTip(Context context) {
        // A second call while the tip is up does nothing. Once the user closes it, isShowing turns
        // false and the next call opens a new one.
        if (!canShow(context) || isLoginTipShown()) {
            return;
        }
        // With a null listener, the positive button only closes the tip through AlertDialog's
        // default handling.
        loginTip = new AlertDialog.Builder(context)
                .setTitle(R.string.common_title_tips)
                .setMessage(R.string.login_tip)
                .setPositiveButton(R.string.common_confirm, null)
                .show();
    }
}
