package app.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.core.diag.util.render.ReportBitmapRenderer;
import core.util.ToastUtils;

/**
 * Pictures to print: the workshop header (the print information the user set: name, address,
 * phone, e-mail) and pictures put together, and the message of a print job's result.
 */
public class BitmapUtil {
    /** The print job results (MenuTitleHelper's): handed to the printer, or no printer set up (4095). */
    public static final int PRINT_OK = 0;
    public static final int PRINTER_NOT_CONNECTED = 0xfff;
    /** Preference keys of the print information, with the labels the header shows them under. */
    public static final String[] HEADER_KEYS = {"print_shop_name", "print_shop_address", "print_shop_phone", "print_shop_email"};
    public static final int[] HEADER_LABELS = {R.string.print_shop_name, R.string.print_shop_address,
            R.string.print_shop_phone, R.string.print_shop_email};

    /** The header lines that have a value, as a print-width picture; null when none is set. */
    public static Bitmap createHeaderBitmap(Context context) {
        StringBuilder text = new StringBuilder();
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        for (int i = 0; i < HEADER_KEYS.length; i++) {
            String value = prefs.getString(HEADER_KEYS[i]);
            if (!TextUtils.isEmpty(value)) {
                text.append(text.length() > 0 ? "\n" : "").append(context.getString(HEADER_LABELS[i])).append(": ").append(value);
            }
        }
        if (text.length() == 0) {
            return null;
        }
        int margin = ReportBitmapRenderer.MARGIN;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(ReportBitmapRenderer.TEXT_SIZE);
        StaticLayout layout = new StaticLayout(text, paint, ReportBitmapRenderer.PRINT_WIDTH - 2 * margin,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        Bitmap bitmap = Bitmap.createBitmap(ReportBitmapRenderer.PRINT_WIDTH, layout.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(margin, margin);
        layout.draw(canvas);
        return bitmap;
    }

    /** first above second, on white; a missing picture leaves the other. */
    public static Bitmap mergeBitmaps(Bitmap first, Bitmap second) {
        return combineBitmaps(first, second, false, false, false, false);
    }

    /**
     * Two pictures in one on white: second below first (beside it when horizontal), centred on
     * the other axis when center is set; the sources are recycled as asked. A missing picture
     * leaves the other.
     */
    public static Bitmap combineBitmaps(Bitmap first, Bitmap second, boolean horizontal, boolean center,
                                        boolean recycleFirst, boolean recycleSecond) {
        if (first == null || second == null) {
            return first == null ? second : first;
        }
        int width = horizontal ? first.getWidth() + second.getWidth() : Math.max(first.getWidth(), second.getWidth());
        int height = horizontal ? Math.max(first.getHeight(), second.getHeight()) : first.getHeight() + second.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        if (horizontal) {
            canvas.drawBitmap(first, 0, center ? (height - first.getHeight()) / 2f : 0, null);
            canvas.drawBitmap(second, first.getWidth(), center ? (height - second.getHeight()) / 2f : 0, null);
        } else {
            canvas.drawBitmap(first, center ? (width - first.getWidth()) / 2f : 0, 0, null);
            canvas.drawBitmap(second, center ? (width - second.getWidth()) / 2f : 0, first.getHeight(), null);
        }
        if (recycleFirst) {
            first.recycle();
        }
        if (recycleSecond) {
            second.recycle();
        }
        return result;
    }

    /**
     * Tells the user how a print job went: handed to the printer, or failed. A missing printer
     * (PRINTER_NOT_CONNECTED) is left to the caller, which offers the printer settings.
     */
    public static void showPrintResult(Context context, Integer result) {
        if (context == null || result == null || result == PRINTER_NOT_CONNECTED) {
            return;
        }
        ToastUtils.show(context, result == PRINT_OK ? R.string.printing_tip : R.string.print_error_fail);
    }

    public static void handlePrintResult(Activity activity, Integer result) {
        showPrintResult(activity, result);
    }
}
