package app.ui.dialog;

import android.content.Context;

/**
 * The wait dialog of a diagnosis step: a loading dialog whose cancel button (Back) may be
 * offered or withheld.
 */
public class WaitDialog extends LoadingDialog {
    public boolean showCancelButton = true;

    public WaitDialog(Context context) {
        super(context);
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        setCancelable(showCancelButton);
    }
}
