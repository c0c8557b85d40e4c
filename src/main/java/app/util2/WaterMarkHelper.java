package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * The watermark of reports, when the product configuration switches it on (report_watermark):
 * behind the report page on screen, under every page of the PDF (a tiled image or the app's name
 * across the page), for the report types the configuration lists (report_watermark_types, comma
 * separated; all types when it names none).
 */
public class WaterMarkHelper {
    public static final String KEY_ENABLED = "report_watermark";
    public static final String KEY_TYPES = "report_watermark_types";

    /** The next step of a report once its format is settled. */
    public interface NextCallback extends PrintPrep.ReadyCallback {
    }

    public static boolean isWaterMarkEnabled() {
        Context context = NetworkUtils.appContext();
        return context != null && NetworkUtils.hasProductFeature(context, KEY_ENABLED);
    }

    /** Whether reports of this type carry the watermark. */
    public static boolean isAllowedMode(int reportType) {
        Context context = NetworkUtils.appContext();
        String types = context == null ? "" : NetworkUtils.getAssetProperty(context, KEY_TYPES);
        if (TextUtils.isEmpty(types)) {
            return true;
        }
        for (String type : types.split(",")) {
            if (type.trim().equals(String.valueOf(reportType))) {
                return true;
            }
        }
        return false;
    }

    /** Runs the report's next step on the screen's thread, while the screen is still shown. */
    public static void checkReportFormatThen(Activity activity, PrintPrep.ReadyCallback callback) {
        PrintPrep.checkReportFormatThen(activity, callback);
    }

    /** The text of the watermark: the app's name. */
    public static String getWatermarkText(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** A tiled background with the watermark text, for a report shown on screen. */
    public static Drawable createWatermarkDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (160 * density);
        Bitmap tile = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x22000000);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.rotate(-30, size / 2f, size / 2f);
        canvas.drawText(getWatermarkText(context), size / 2f, size / 2f, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), tile);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    /** Tiles an image under the content of every PDF page. */
    public static class ImageWatermarkPageEvent extends PdfPageEventHelper {
        private final Image image;

        public ImageWatermarkPageEvent(Image image) {
            this.image = image;
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            Rectangle page = document.getPageSize();
            float width = image.getScaledWidth();
            float height = image.getScaledHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            PdfContentByte under = writer.getDirectContentUnder();
            try {
                for (float y = 0; y < page.getHeight(); y += height) {
                    for (float x = 0; x < page.getWidth(); x += width) {
                        under.addImage(image, width, 0, 0, height, x, y);
                    }
                }
            } catch (com.lowagie.text.DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** Writes the app's name in light grey across every PDF page, under its content. */
    public static class TextWatermarkPageEvent extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            Context context = NetworkUtils.appContext();
            String text = context == null ? "" : getWatermarkText(context);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Rectangle page = document.getPageSize();
            try {
                BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
                PdfContentByte under = writer.getDirectContentUnder();
                under.saveState();
                under.setGrayFill(0.85f);
                under.beginText();
                under.setFontAndSize(font, 48);
                under.showTextAligned(Element.ALIGN_CENTER, text, page.getWidth() / 2, page.getHeight() / 2, 45);
                under.endText();
                under.restoreState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
