/*
 * Dialog button handler that sends the edit text's contents for the stored command id, prefixed
 * with "1" when prefixFlag is set, then sets the dialog's inherited mShowing flag to true by
 * reflection.
 */
package app.diagnose.bind;

import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.reflect.Field;

public class EditTextConfirmListener implements DialogInterface.OnClickListener {
    public final EditText text;
    public final String commandId;
    public final DialogActions outer;

    public EditTextConfirmListener(DialogActions outer, EditText editText, String commandId) {
        this.outer = outer;
        this.text = editText;
        this.commandId = commandId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sendCrtmp;
        // Each backslash is doubled before sending; for example, a\b becomes a\\b.
        String input = this.text.getText().toString().replace("\\", "\\\\");
        try {
            // The field lookup comes before the send, so if it fails nothing is sent and the
            // exception is only printed.
            Field filed = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            if (this.outer.prefixFlag) {
                sendCrtmp = '1' + input;
            } else {
                sendCrtmp = input;
            }
            this.outer.handler.sendTextCommand(this.commandId, sendCrtmp, 3);
            filed.setAccessible(true);
            filed.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
