/*
 * Checks the feedback screen built directly and reached from the home screen. The tests cover tab
 * switching over its pager, the two-page variant that the isDataCollectManager extra selects, the
 * kept logs listed newest first on page 0, and the report button that opens the reports inside
 * MainActivity. Each test runs the main looper before reading views, because pages and fragments
 * are attached through queued work.
 */
package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.ShadowLocalActivityManager;
import app.util2.ClientConfig;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.util2.PathUtils;

/** The feedback screen: its three pages (feedback, history, offline) switched by the title tabs, the kept logs
 * on its first page, and the two pages of the data collection manager, whose offline tab opens the second. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedbackActivityTest {
    @Test
    public void tabsSwitchTheFeedbackPages() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Runs the queued work so the pager has its adapter and the first tab is activated.
        shadowOf(Looper.getMainLooper()).idle();
        // Three pages, with the feedback tab active first; each tab click moves the pager to its
        // index and activates only that tab.
        assertEquals(3, screen.viewPager.getAdapter().getCount());
        assertTrue(screen.feedbackTab.isActivated());
        screen.historyTab.performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertTrue(screen.historyTab.isActivated());
        assertFalse(screen.feedbackTab.isActivated());
        screen.offlineTab.performClick();
        assertEquals(2, screen.viewPager.getCurrentItem());
        assertTrue(screen.offlineTab.isActivated());
    }

    @Test
    public void dataCollectManagerHasTwoPages() {
        // With this extra the screen has two pages: the history tab is hidden, and the offline tab
        // leads to index 1.
        Intent intent = new Intent().putExtra("isDataCollectManager", true);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, screen.historyTab.getVisibility());
        screen.offlineTab.performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertTrue(screen.offlineTab.isActivated());
        assertTrue(screen.fragments.get(1) instanceof LocalDataCollectFileFragment);
    }

    @Test
    public void theHomeTileOpensTheLogsOnScreenNewestFirst() throws Exception {
        // Two logs are written with modification times 60 s and 120 s in the future. They are
        // therefore newer than any other log in the directory and take the first two rows, the
        // later one first.
        File dir = new File(PathUtils.getLogPath());
        dir.mkdirs();
        File older = new File(dir, "i36_older.txt"), newer = new File(dir, "i36_newer.txt");
        Files.write(older.toPath(), "ECU 1".getBytes());
        Files.write(newer.toPath(), "ECU 2".getBytes());
        older.setLastModified(System.currentTimeMillis() + 60_000L);
        newer.setLastModified(System.currentTimeMillis() + 120_000L);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Cleared so that the next start read is the one the feedback tile makes.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ((HomePageActivityNew) main.getCurrentChild()).feedbackButton.getItemLayout().performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View decor = screen.getWindow().getDecorView();
            // Lays the window out at the full screen size so getGlobalVisibleRect can report the
            // rows as on screen.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1280, 800);
            android.widget.LinearLayout rows = ((InfoPageFragment) screen.fragments.get(0)).rowsLayout;
            TextView first = (TextView) rows.getChildAt(0), second = (TextView) rows.getChildAt(1);
            assertEquals(newer.getName(), first.getText().toString());
            assertEquals(older.getName(), second.getText().toString());
            assertTrue(first.getGlobalVisibleRect(new Rect()) && second.getGlobalVisibleRect(new Rect()));
            first.performClick();
            // Clicking a row must start a screen that receives the path of that log.
            assertEquals(newer.getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("filePath"));
        } finally {
            // Deleted even when an assertion fails, so these logs do not head the list in other
            // tests.
            older.delete();
            newer.delete();
        }
    }

    /** The reports, reached from the home screen: the feedback screen's report button opens them in the main screen. */
    @Test
    public void theFeedbackScreensReportButtonOpensTheReports() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomePageActivityNew) main.getCurrentChild()).feedbackButton.getItemLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report button is found by its drawable in the feedback screen's window.
        View report = HomeTilesTest.find(main.getCurrentChild().getWindow().getDecorView(), R.drawable.select_right_top_btn_report);
        assertTrue(report != null && report.isShown());
        // a second tap of the same menu within 1.5 s (kept statically, also between tests) is dropped: mark the last one as made elsewhere
        ClientConfig.isFastDoubleClick(0, -1);
        report.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current child's name is the failure message, so a failure shows which screen opened
        // instead.
        assertTrue(String.valueOf(main.getCurrentChild()), main.getCurrentChild() instanceof com.renvenix.x431pro.activity.data.ReportActivity);
    }
}
