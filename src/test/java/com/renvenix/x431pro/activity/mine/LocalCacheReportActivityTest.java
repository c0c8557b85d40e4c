/*
 * Writes one PDF and one text file into the report directory from PathUtils, opens
 * LocalCacheReportActivity and inspects its LocalCacheReportFragment, which it finds by its class
 * name used as the tag. The rows are read from the fragment's rowsLayout. Clicking a row must
 * start an ACTION_VIEW intent, which HomeTilesTest.leaveTheApp then takes over.
 */
package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renvenix.x431pro.activity.mine.fragment.LocalCacheReportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.util2.PathUtils;

/** The local cache report screen lists the PDF reports kept on the device (no other file); a report opens in a viewer. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheReportActivityTest {
    @Test
    public void listsPdfReportsAndOpensOne() throws Exception {
        com.renvenix.x431pro.activity.HomeTilesTest.freshFileProvider();
        File dir = new File(PathUtils.getReportDir());
        dir.mkdirs();
        // Earlier files are deleted, so the row count depends only on the two files written below.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        Files.write(new File(dir, "AUDI_20260101.pdf").toPath(), "%PDF-1.4".getBytes());
        // The text file must not be listed: only the .pdf gives a row, so the expected count is 1.
        Files.write(new File(dir, "notes.txt").toPath(), "x".getBytes());

        LocalCacheReportActivity screen = Robolectric.buildActivity(LocalCacheReportActivity.class).setup().get();
        // Idling lets the fragment transaction and the file listing run before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        LocalCacheReportFragment page = (LocalCacheReportFragment) screen.getFragmentManager()
                .findFragmentByTag(LocalCacheReportFragment.class.getName());
        assertNotNull(page);
        assertEquals(1, page.rowsLayout.getChildCount());
        TextView row = (TextView) page.rowsLayout.getChildAt(0);
        assertEquals("AUDI_20260101.pdf", row.getText().toString());

        row.performClick();
        // Taken from the activity's shadow, since Robolectric records the intent instead of
        // starting the viewer.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        com.renvenix.x431pro.activity.HomeTilesTest.leaveTheApp(screen, viewer);
    }
}
