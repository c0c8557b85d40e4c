/*
 * Tests ReportPagersFragment in two ways. First, scanReportFiles is called directly on a temporary
 * folder whose files have chosen modification times. Second, the fragment is reached through the
 * app, from MainActivity through HomePresenter.openPersonalCenter. The second test lays the window
 * out by hand at the 1280x800 size the @Config qualifiers set, because its visibility and height
 * checks need measured views.
 */
package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import app.home.HomePresenter;
import base.kit.app.model.playback.bean.LocalReportItem;

/** The reports list: the personal centre opens on it with its tabs; the report tab lists the text, picture and
 * PDF reports, newest first; the playback tab lists the recorded .x431 files with their paths. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReportPagersFragmentTest {
    /**
     * Gives each test a new folder, so only the five files made below are scanned.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachTabListsItsFilesNewestFirst() throws Exception {
        String[] names = {"old.pdf", "new.txt", "mid.jpg", "run.x431", "notes.doc"};
        for (int i = 0; i < names.length; i++) {
            File file = folder.newFile(names[i]);
            // Files are one minute apart by index, except new.txt at index 1, which gets nine:
            // old.pdf +0, mid.jpg +2, run.x431 +3, notes.doc +4, new.txt +9.
            file.setLastModified(1_700_000_000_000L + (i == 1 ? 9 : i) * 60_000L);
        }
        ReportPagersFragment page = new ReportPagersFragment();
        // Tab 0 keeps the report kinds; of the five files only .pdf, .txt and .jpg count, so
        // run.x431 and notes.doc are left out.
        List<LocalReportItem> reports = page.scanReportFiles(folder.getRoot().getPath(), 0);
        assertEquals(3, reports.size());
        // Newest first: new.txt (+9 min), mid.jpg (+2), old.pdf (+0).
        assertEquals("new.txt", reports.get(0).getReportName());
        assertEquals("mid.jpg", reports.get(1).getReportName());
        assertEquals("old.pdf", reports.get(2).getReportName());

        // With the playback tab's index, the scan keeps only the .x431 file and reports its full
        // path.
        List<LocalReportItem> playbacks = page.scanReportFiles(folder.getRoot().getPath(), page.cloudTabIndex);
        assertEquals(1, playbacks.size());
        assertEquals(new File(folder.getRoot(), "run.x431").getPath(), playbacks.get(0).getPath());
    }

    @Test
    public void personalCentreOpensOnTheReportsWithTheirTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing first means the next started activity, if any, comes from openPersonalCenter.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomePresenter.getInstance().openPersonalCenter();
        Activity opened = main.getCurrentChild(); // inside MainActivity, or started on its own
        // If MineActivity was not hosted as a child, it was started by intent and is built from
        // that intent here.
        if (!(opened instanceof MineActivity)) {
            opened = Robolectric.buildActivity(MineActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ReportPagersFragment page = (ReportPagersFragment) opened.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        View decor = opened.getWindow().getDecorView();
        // Robolectric does not lay views out by itself, so measuring and laying out the decor at
        // exactly 1280x800 gives the tabs and the list real heights.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 800);
        // The tab strip's first child holds the tab views, so its child i is tab i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) opened.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(opened.getString(R.string.health_report), ((TextView) tabs.getChildAt(0)).getText().toString());
        TextView playback = (TextView) tabs.getChildAt(page.cloudTabIndex);
        assertEquals(opened.getString(R.string.playback), playback.getText().toString());
        // Shown with a nonzero height means the playback tab is neither hidden nor collapsed.
        assertTrue(playback.isShown() && playback.getHeight() > 0);
        playback.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) opened.findViewById(R.id.pager);
        // The click must move the pager to the same index as the tab.
        assertEquals(page.cloudTabIndex, pager.getCurrentItem());
        assertTrue(page.reportFileList.isShown() && page.reportFileList.getHeight() > 0); // the playback list fills the page
    }
}
