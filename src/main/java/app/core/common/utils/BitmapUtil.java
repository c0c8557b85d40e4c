package app.core.common.utils;

import android.content.Context;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;

public class BitmapUtil {

    /** Print job answers: done, and no printer set up or reachable. */
    private static final int PRINT_OK = 0;
    private static final int PRINTER_NOT_CONNECTED = 0xfff;

    /**
     * Tells the user that a print job failed. A missing printer (4095) is left to the callers, which
     * offer the printer settings instead.
     */
    public static void showPrintResult(Context context, Integer result) {
        if (context != null && result != null && result != PRINT_OK && result != PRINTER_NOT_CONNECTED) {
            ToastUtils.show(context, R.string.print_error_fail);
        }
    }
}
