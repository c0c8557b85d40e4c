/*
 * Checks BitmapUtil's stacking of pictures for printing, the optional shop header, and the toast
 * shown for a print result.
 */
package app.core.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.common.prefs.PreferenceHelper;
import app.core.diag.util.render.ReportBitmapRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintPicturesTest {

    @Test
    public void picturesAreStackedAndAMissingOneLeavesTheOther() {
        Bitmap header = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        Bitmap report = Bitmap.createBitmap(384, 50, Bitmap.Config.ARGB_8888);
        // Merging stacks the pictures vertically: the width is the wider 384 and the height is 20
        // + 50 = 70.
        Bitmap merged = BitmapUtil.mergeBitmaps(header, report);
        assertEquals(384, merged.getWidth());
        assertEquals(70, merged.getHeight());
        // With a null header, the report bitmap itself comes back.
        assertSame(report, BitmapUtil.mergeBitmaps(null, report));
        // With these flags the two pictures sit side by side: 100 + 384 = 484 wide.
        assertEquals(484, BitmapUtil.combineBitmaps(header, report, true, true, false, false).getWidth());
    }

    @Test
    public void headerShowsOnlyWithPrintInformationAndResultsTellTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        // With no print information saved, no header is drawn.
        assertNull(BitmapUtil.createHeaderBitmap(context));
        // Saving a shop name is enough for a header to be drawn, at the full PRINT_WIDTH.
        PreferenceHelper.getInstance(context).putString("print_shop_name", "Garage Nord");
        Bitmap header = BitmapUtil.createHeaderBitmap(context);
        assertNotNull(header);
        assertEquals(ReportBitmapRenderer.PRINT_WIDTH, header.getWidth());

        BitmapUtil.showPrintResult(context, BitmapUtil.PRINTER_NOT_CONNECTED);
        // Not being connected shows no toast, while another code such as 7 shows the generic
        // failure text.
        assertNull(ShadowToast.getLatestToast());
        BitmapUtil.showPrintResult(context, 7);
        assertEquals(context.getString(R.string.print_error_fail), ShadowToast.getTextOfLatestToast());
    }
}
