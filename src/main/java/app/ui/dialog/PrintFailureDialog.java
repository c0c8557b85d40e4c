/*
 * Message-only dialog reporting a print failure, with no custom content view. Its positive button
 * starts WifiPrintSettingActivity through the stored context, and its neutral button has an empty
 * listener, so that button adds no action of its own.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingActivity;

public class PrintFailureDialog extends BaseDialog {
    public Context context;

    @Override
    public View createContent() {
        return null;
    }

    public PrintFailureDialog(Context context) {
        super(context);
        this.context = context;
        setTitle(R.string.print_failure_dialog_title);
        setMessageFromResource(R.string.print_failure_dialog_content);
        setPositiveButton(R.string.print_launch_set_onestep_setbutton, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintFailureDialog.this.context.startActivity(
                        new Intent(PrintFailureDialog.this.context, WifiPrintSettingActivity.class));
            }
        });
        setNeutralButton(R.string.reset_password_button_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
