package lib.base.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/** The app's plain dialog, without a system title, that its message and prompt dialogs build on. */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }
}
