package core.kit.pro.utils.stats;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mobstat.StatService;

import java.io.ByteArrayOutputStream;

/**
 * Page statistics: a screen reports when the user leaves it (the page name is the screen's), which
 * is handed to the statistics service. Also turns a picture into PNG bytes for the PDF reports.
 */
public class PageStatistics {

    public static void onPageEnd(Context context, String pageName) {
        StatService.onPageEnd(context, pageName);
    }

    public static void onPageLeave(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    public static void onPagePause(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    public static void onPause(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    public static void endPage(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    public static void recordPage(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    public static void recordPageEnd(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    /** The picture as PNG bytes. */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
