package app.core.pro.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;

/**
 * The wait shown while the connector links or takes a new setting. getDownloadBinVersion ends the
 * wait and gives the firmware version known for the connector now linked, which decides whether
 * its firmware must be downloaded.
 */
public class ProgressTipDialog extends ProgressDialog {
    private final Context context;

    public ProgressTipDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(false);
        setIndeterminate(true);
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    public String getDownloadBinVersion() {
        if (isShowing()) {
            dismiss();
        }
        String serial = DeviceManager.getInstance().serialNo;
        return PreferenceHelper.getInstance(context).getString("bin_version_" + (serial == null ? "" : serial), "");
    }
}
