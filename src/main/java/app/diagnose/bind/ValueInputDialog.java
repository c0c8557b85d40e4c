/*
 * Numeric input dialog that sends text command "76" with "ff" followed by the confirmed value, for
 * example "ff12.5", or sends "00" on reset, ignoring the reset value.
 */
package app.diagnose.bind;

import android.content.Context;

import app.ui.dialog.InputDialogBase;

public class ValueInputDialog extends InputDialogBase {
    public final DialogActions outer;

    public ValueInputDialog(DialogActions outer, Context context, String title, String value, int minValue, int maxValue, int decimals, String unit) {
        super(context, title, value, minValue, maxValue, decimals, unit);
        this.outer = outer;
    }

    @Override
    public void onConfirm(String value) {
        this.outer.handler.sendTextCommand("76", "ff" + value, 3);
    }

    @Override
    public void onReset(String value) {
        this.outer.handler.sendTextCommand("76", "00", 3);
    }
}
