package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * A modal wait dialog whose owner learns how the user left it: onClose(true) when the user
 * cancelled it with Back, onClose(false) when Back was pressed while it may not be cancelled.
 * The static helpers show and close the app-wide loading dialog of DialogUtils.
 */
public class LoadingDialog extends Dialog {
    private final TextView textView;
    private boolean cancelable = true;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_dialog_loading);
        textView = (TextView) findViewById(R.id.ui_loading_text);
        textView.setText(R.string.common_loading_tips);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onClose(true);
            }
        });
    }

    /** Called when the user leaves the dialog; cancelled tells whether it was closed. */
    public void onClose(boolean cancelled) {
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        } else {
            onClose(false);
        }
    }

    public void setTitleText(String text) {
        textView.setText(text);
    }

    public static void show(Context context, String message) {
        DialogUtils.showLoading(context, message);
    }

    public static void showLoading(Context context) {
        DialogUtils.showLoading(context);
    }

    public static void dismiss(Context context) {
        DialogUtils.dismissLoading();
    }

    public static void dismissLoading(Context context) {
        DialogUtils.dismissLoading();
    }
}
