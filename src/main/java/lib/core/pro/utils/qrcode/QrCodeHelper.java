package lib.core.pro.utils.qrcode;

import android.graphics.Bitmap;

import app.util2.AppUtils;

/**
 * QR codes for payment links (zxing through AppUtils).
 */
public class QrCodeHelper {

    /** The content as a width x height QR code; null when it cannot be encoded. */
    public static Bitmap createQrBitmap(int width, int height, String content) {
        return content == null ? null : AppUtils.encodeQrCode(content, width, height);
    }
}
