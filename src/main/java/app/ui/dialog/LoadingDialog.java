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

    // A download or install shown in the dialog: a state line (text, colour, icon) and its progress.
    private CharSequence stateText = "";
    private boolean inProgress = true;

    public void setStateText(int textRes) {
        stateText = getContext().getText(textRes);
        textView.setText(stateText);
    }

    public void setStateColor(int colorRes) {
        textView.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setStateIcon(int drawableRes) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /** Shows the state line followed by the progress in percent, until stopProgress. */
    public void updateProgress(int percent) {
        if (inProgress) {
            textView.setText(stateText + " " + percent + "%");
        }
    }

    public void stopProgress() {
        inProgress = false;
        textView.setText(stateText);
    }

    /** The work has ended: the result stays on show and the user may now close the dialog. */
    public void showResult() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (!isShowing()) {
            show();
        }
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
