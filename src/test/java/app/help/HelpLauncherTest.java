/*
 * Writes a small file named like a PDF into the manuals folder that PathUtils reports and opens it
 * through HelpLauncher.openWith. It checks the intent started for PdfViewActivity. After the file
 * is deleted, the same call must start nothing and show the feature_nonsupport toast instead.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431pro.activity.pdf.PdfViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.util2.PathUtils;

/** A help document opens in the PDF viewer from the manuals folder; one that is not there is refused. */
@RunWith(RobolectricTestRunner.class)
public class HelpLauncherTest {

    @Test
    public void opensAManualFromTheManualsFolderAndRefusesAMissingOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File manual = new File(PathUtils.getManualPath(activity), "quick_start_test.pdf");
        manual.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(manual)) {
            // A bare PDF header line is enough, since the test stops at the started intent and
            // never renders the file.
            out.write("%PDF-1.4\n".getBytes());
        }
        try {
            // The name is passed without .pdf, yet the intent's path extra must name the file
            // inside the manuals folder.
            HelpLauncher.openWith(activity, "quick_start_test", "Quick start");
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PdfViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(manual.getPath(), started.getStringExtra("path"));
            assertEquals("Quick start", started.getStringExtra("title"));
        } finally {
            // Deleting in finally keeps the file from outliving a failed check, and it sets up the
            // missing-file case that follows.
            manual.delete();
        }

        HelpLauncher.openWith(activity, "quick_start_test", "Quick start");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(com.renvenix.x431.diag.R.string.feature_nonsupport), ShadowToast.getTextOfLatestToast());
    }
}
