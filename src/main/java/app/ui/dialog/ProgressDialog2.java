/*
 * Progress dialog with the DialogStyle theme that finds its title, progress text, progress bar,
 * progress area and retry area in progressbar_dialog once, in the constructor. Callers drive it
 * only through the setters, which forward to those views, and through getRetryButton to attach a
 * retry action; switching between progress and retry is done by setting the two areas' visibility.
 * show widens the window to 80% of the activity's display width.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class ProgressDialog2 extends Dialog {
    public Activity activity;

    public TextView progressTextView;

    public TextView titleView;

    public RelativeLayout retryArea;

    public LinearLayout progressArea;

    public ProgressBar progressBar;

    public Button retryButton;

    public ProgressDialog2(Activity activity) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        // The layout is set in the constructor so that every findViewById below and all setters
        // work before show().
        super.setContentView(R.layout.progressbar_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressTextView = (TextView) findViewById(R.id.progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress_item);
        progressArea = (LinearLayout) findViewById(R.id.progress_area);
        retryArea = (RelativeLayout) findViewById(R.id.retry_area);
        retryButton = (Button) findViewById(R.id.retry);
    }

    public Button getRetryButton() {
        return retryButton;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressAreaVisibility(int visibility) {
        progressArea.setVisibility(visibility);
    }

    public void setProgressText(String text) {
        progressTextView.setText(text);
    }

    public void setRetryAreaVisibility(int visibility) {
        retryArea.setVisibility(visibility);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void show() {
        super.show();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 屏幕
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is set after super.show(); for example a display 1280 px wide gives (int)(1280
        // * 0.8) = 1024.
        p.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(p);
    }
}
