/*
 * VIN entry dialog that answers the stored command id through the shared handler. Dismissing it
 * sends a cancel value, confirming sends the VIN as text, and scanning only closes the dialog. It
 * also updates the global VIN fields in DiagnoseConstants when the matching AppUtils settings are
 * enabled.
 */
package app.diagnose.bind;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import app.ui.dialog.VinInputDialog;
import app.util2.AppUtils;
import core.util.ToastUtils;

public class DiagnoseVinInputDialog extends VinInputDialog {
    public final String code;
    public final String commandId;
    public final DialogActions outer;

    public DiagnoseVinInputDialog(DialogActions outer, Context context, String title, String content, int inputType, boolean showScan, boolean showCancel, String commandId, String code) {
        super(context, title, content, inputType, showScan, showCancel);
        this.outer = outer;
        this.commandId = commandId;
        this.code = code;
    }

    @Override
    public void onDismiss() {
        dismissSilently();
        // The cancel value is "0", or "00" when prefixFlag is set, because "0" + 0 concatenates;
        // code "220" overrides both with "-1".
        String vinScanCode = "0";
        if (this.outer.prefixFlag) {
            vinScanCode = "0" + 0;
        }
        if (this.code.equals("220")) {
            vinScanCode = "-1";
        }
        if (AppUtils.isVinScanEnabled(this.ownerContext)) {
            DiagnoseConstants.VIN_SCAN_CODE = "";
        }
        this.outer.handler.sendTextCommand(this.commandId, vinScanCode, 3);
    }

    @Override
    public void onScan() {
        dismissSilently();
    }

    @Override
    public void onVinConfirmed(String message) {
        // Empty input returns before dismissSilently, so the dialog stays open with a toast.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this.ownerContext, R.string.dialog_input_no_null);
            return;
        }
        // The confirmed VIN is kept in VIN_CODE only when that setting is on, and any pending scan
        // code is cleared.
        if (AppUtils.isVinCodeEnabled(this.ownerContext)) {
            DiagnoseConstants.VIN_CODE = message;
        }
        if (AppUtils.isVinScanEnabled(this.ownerContext)) {
            DiagnoseConstants.VIN_SCAN_CODE = "";
        }
        String content = message;
        dismissSilently();
        if (this.outer.prefixFlag) {
            // With prefixFlag set, "1" is prepended, so a VIN ABC becomes 1ABC; adding the char
            // '1' to a String concatenates rather than adds.
            content = '1' + message;
        }
        this.outer.handler.sendTextCommand(this.commandId, content, 3);
    }
}
