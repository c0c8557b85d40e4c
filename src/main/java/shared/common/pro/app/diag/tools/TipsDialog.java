package shared.common.pro.app.diag.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain tips dialog with a title and a message that the connection helper fills; it is not shown
 * once its screen is finishing.
 */
public class TipsDialog extends AlertDialog {
    private final Activity owner;

    public TipsDialog(Context context, boolean cancelable, String title, String message, Activity owner) {
        super(context);
        this.owner = owner;
        setTitle(title);
        setMessage(message);
        setCancelable(cancelable);
    }

    public void showMessage(String message) {
        setMessage(message);
        show();
    }

    @Override
    public void show() {
        if (owner != null && owner.isFinishing()) {
            return;
        }
        super.show();
    }
}
