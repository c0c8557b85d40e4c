package app.core.diag.util.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.adas.model.CarDiagInfo;

/**
 * Draws a report's text as a bitmap to print: black text on white, wrapped to a fixed width (the
 * print framework scales the bitmap to the paper), as tall as the text needs.
 */
public class ReportBitmapRenderer {
    /** width of the bitmap in pixels (a 58 mm receipt printer's dots) */
    public static final int PRINT_WIDTH = 384;
    public static final int TEXT_SIZE = 22;
    public static final int MARGIN = 8;

    /** The report text as a bitmap; carInfo is the car the report is for (its details are in the text). */
    public static Bitmap createReportBitmap(Context context, String reportText, CarDiagInfo carInfo) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        String text = reportText == null ? "" : reportText;
        StaticLayout layout = new StaticLayout(text, paint, PRINT_WIDTH - 2 * MARGIN,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        Bitmap bitmap = Bitmap.createBitmap(PRINT_WIDTH, layout.getHeight() + 2 * MARGIN, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(MARGIN, MARGIN);
        layout.draw(canvas);
        return bitmap;
    }
}
