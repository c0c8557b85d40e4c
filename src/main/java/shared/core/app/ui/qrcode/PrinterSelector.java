package shared.core.app.ui.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

import app.util2.AppUtils;

/**
 * The QR code share of a report: shows the saved share setting as a QR code for a phone to scan.
 */
public class PrinterSelector {
    private static PrinterSelector instance;

    public static synchronized PrinterSelector getInstance() {
        if (instance == null) {
            instance = new PrinterSelector();
        }
        return instance;
    }

    /** Nothing is shown while no setting is saved. */
    public void show(String setting, Activity activity) {
        if (TextUtils.isEmpty(setting) || activity == null || activity.isFinishing()) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setImageBitmap(AppUtils.encodeQrCode(setting, 400, 400));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.public_qr_code_share)
                .setView(image)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
