/*
 * Dialog button handler that sends a zero answer for the stored command id, then sets the dialog's
 * inherited mShowing flag to true by reflection.
 */
package app.diagnose.bind;

import android.content.DialogInterface;

import java.lang.reflect.Field;

public class ZeroConfirmListener implements DialogInterface.OnClickListener {
    public final String code;
    public final String commandId;
    public final DialogActions outer;

    public ZeroConfirmListener(DialogActions outer, String code, String commandId) {
        this.outer = outer;
        this.code = code;
        this.commandId = commandId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sendCmtmp;
        try {
            // It sends "00" when prefixFlag is set, because "0" + 0 concatenates, and "0"
            // otherwise; code "220" overrides both with "-1".
            if (this.outer.prefixFlag) {
                sendCmtmp = "0" + 0;
            } else {
                sendCmtmp = "0";
            }
            if (this.code.equals("220")) {
                sendCmtmp = "-1";
            }
            this.outer.handler.sendTextCommand(this.commandId, sendCmtmp, 3);
            Field filed = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            filed.setAccessible(true);
            filed.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
