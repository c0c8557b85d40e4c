/*
 * Dialog button handler that sends the text "0" for the stored command id, then sets the dialog's
 * inherited mShowing flag to true by reflection.
 */
package app.diagnose.bind;

import android.content.DialogInterface;

import java.lang.reflect.Field;

public class CancelSendListener implements DialogInterface.OnClickListener {
    public final String commandId;
    public final DialogActions outer;

    public CancelSendListener(DialogActions outer, String commandId) {
        this.outer = outer;
        this.commandId = commandId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.outer.handler.sendTextCommand(this.commandId, "0", 3);
            // This runs after the send, so if the field lookup fails the command has still gone
            // out and the exception is only printed.
            Field filed = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            filed.setAccessible(true);
            filed.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
