package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * A modal wait dialog with an optional title, a message beside a spinner and, when showProgress
 * is set, a 0..100 progress bar that the owner moves (see getProgressBar).
 */
public class LoadingDialog2 extends Dialog {
    private final ProgressBar progressBar;

    public LoadingDialog2(Context context, boolean cancelable, String title, String message, boolean showProgress) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_dialog_loading2);
        TextView titleView = (TextView) findViewById(R.id.ui_loading2_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.ui_loading2_message)).setText(message);
        progressBar = (ProgressBar) findViewById(R.id.ui_loading2_progress);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        setCancelable(cancelable);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
