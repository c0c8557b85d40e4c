package app.core.common.utils;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.core.pro.util.menu.MenuTitleHelper;
import core.util.ToastUtils;

public class BitmapUtil {

    /**
     * Tells the user that a print job failed. A missing printer (4095) is left to the callers, which
     * offer the printer settings instead.
     */
    public static void showPrintResult(Context context, Integer result) {
        if (context != null && result != null && result != MenuTitleHelper.PRINT_OK
                && result != MenuTitleHelper.PRINTER_NOT_CONNECTED) {
            ToastUtils.show(context, R.string.print_error_fail);
        }
    }
}
