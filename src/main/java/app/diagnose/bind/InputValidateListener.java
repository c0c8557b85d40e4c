/*
 * Dialog button handler that sends the entered value, or the field's hint when the field is empty,
 * for the stored command id. If the result is still empty, a toast appears and the dialog stays
 * open. Otherwise the value is sent, prefixed with "1" when prefixFlag is set.
 */
package app.diagnose.bind;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ClearEditText;

import java.lang.reflect.Field;

public class InputValidateListener implements DialogInterface.OnClickListener {
    public final ClearEditText input;
    public final String commandId;
    public final DialogActions outer;

    public InputValidateListener(DialogActions outer, ClearEditText clearEditText, String commandId) {
        this.outer = outer;
        this.input = clearEditText;
        this.commandId = commandId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sendCmtmp;
        String val = this.input.getText().toString();
        if (TextUtils.isEmpty(val)) {
            // The hint acts as a default, so confirming an empty field sends the hint text.
            val = this.input.getHint().toString();
        }
        try {
            // mShowing decides whether the dialog closes after this click
            Field filed = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            filed.setAccessible(true);
            if (val.equals("")) {
                Toast.makeText(DiagnoseDataHandler.getContext(this.outer.handler), R.string.dialog_input_no_null, Toast.LENGTH_SHORT).show();
                // Setting mShowing to false makes the dialog treat itself as already hidden, so it
                // stays on screen for another try.
                filed.set(dialog, Boolean.valueOf(false));
                return;
            }
            if (this.outer.prefixFlag) {
                sendCmtmp = '1' + val;
            } else {
                sendCmtmp = val;
            }
            this.outer.handler.sendTextCommand(this.commandId, sendCmtmp, 3);
            filed.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
