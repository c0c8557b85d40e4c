package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Message, confirm and retry dialogs of one screen. One dialog per helper is shown at a time: a
 * new one closes the previous. The callback hears which button was pressed; Back counts as
 * cancel. with(context) gives the helper last made for that context.
 */
public class AlertDialogHelper {
    private static final Map<Context, WeakReference<AlertDialogHelper>> HELPERS = new WeakHashMap<>();

    public final Context context;
    private AlertDialog dialog;

    /** Button choices of the dialogs; each has a default that does nothing. */
    public interface AlertCallback {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onRetry() {
        }
    }

    public AlertDialogHelper(Context context) {
        this.context = context;
        synchronized (HELPERS) {
            HELPERS.put(context, new WeakReference<>(this));
        }
    }

    public static AlertDialogHelper with(Context context) {
        synchronized (HELPERS) {
            WeakReference<AlertDialogHelper> ref = HELPERS.get(context);
            AlertDialogHelper helper = ref != null ? ref.get() : null;
            return helper != null ? helper : new AlertDialogHelper(context);
        }
    }

    private boolean canShow() {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /**
     * Opens a dialog; a null label leaves its button out. The positive button calls onRetry
     * when retry is set, otherwise onConfirm.
     */
    public void show(String title, String message, String positive, String negative, boolean cancelable,
                     final boolean retry, final AlertCallback callback) {
        if (!canShow()) {
            return;
        }
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback == null) {
                        return;
                    }
                    if (retry) {
                        callback.onRetry();
                    } else {
                        callback.onConfirm();
                    }
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private String text(int resId) {
        return context.getString(resId);
    }

    /** A message with an OK button. */
    public void showMessage(String message, AlertCallback callback) {
        if (context != null) {
            show(null, message, text(R.string.btn_confirm), null, true, false, callback);
        }
    }

    public void show(String message, AlertCallback callback) {
        showMessage(message, callback);
    }

    /** A question with OK and Cancel. */
    public void showConfirm(String message, AlertCallback callback) {
        if (context != null) {
            show(null, message, text(R.string.btn_confirm), text(R.string.common_cancel), true, false, callback);
        }
    }

    public void show(int messageRes, AlertCallback callback) {
        if (context != null) {
            showConfirm(text(messageRes), callback);
        }
    }

    public void showAlert(String message, AlertCallback callback) {
        showConfirm(message, callback);
    }

    /** A question with a titled dialog; showCancel adds the Cancel button. */
    public void showConfirm(String title, String positive, String message, boolean cancelable, boolean showCancel,
                            AlertCallback callback) {
        if (context != null) {
            show(title, message, positive, showCancel ? text(R.string.common_cancel) : null, cancelable, false, callback);
        }
    }

    /** A titled message with one button. */
    public void showTip(String message, int titleRes, int buttonRes, boolean cancelable, AlertCallback callback) {
        if (context != null) {
            show(text(titleRes), message, text(buttonRes), null, cancelable, false, callback);
        }
    }

    public void showDialog(String message, int titleRes, int buttonRes, boolean cancelable, AlertCallback callback) {
        showTip(message, titleRes, buttonRes, cancelable, callback);
    }

    /** A failure with Retry (onRetry) and Cancel (onCancel). */
    public void showRetryDialog(String message, AlertCallback callback) {
        if (context != null) {
            show(null, message, text(R.string.retry), text(R.string.common_cancel), false, true, callback);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
