/*
 * Robolectric tests for the flight recorder screens. These screens share data through static
 * fields of BlackBoxData: the history list or the segment list fills dataStreams, and the stream
 * selection screen reads it when it is built, which is why that screen is built without an intent.
 * clearState resets those fields before each test so one test's data cannot leak into the next.
 * The first test writes a real log file with SaveDataTask and then lists, opens, selects, charts
 * and deletes it in that order, each step depending on the one before.
 */
package com.renvenix.x431pro.maxflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.maxflight.chart.BlackBoxDSChartShowActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.pro.blackbox.BlackBoxData;
import app.core.pro.flight.manager.HistoryDataLoader;
import core.common.app.maxdrive.blackbox.SaveDataTask;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The flight recorder's screens: saved logs listed, one opened, its streams ticked and charted, logs deleted;
 * the segments of the last sync chosen. */
@RunWith(RobolectricTestRunner.class)
public class FlightRecorderScreensTest {

    /**
     * One segment holding a single row of two streams: engine speed at index 0, vehicle speed
     * ("42") at index 1. Each stream carries the given time, an id, a name, a value and a unit.
     */
    private static List<List<DsBean>> segment(long time) {
        return Arrays.asList(Arrays.asList(new DsBean(time, "000C", "Engine speed", "800", "rpm"),
                new DsBean(time, "000D", "Vehicle speed", "42", "km/h")));
    }

    @Before
    public void clearState() {
        BlackBoxData.dataStreams = null;
        BlackBoxData.segmentDataStreams = null;
        BlackBoxData.isConnected = false;
    }

    @Test
    public void aSavedLogIsListedOpenedChartedAndDeleted() throws Exception {
        // Empties the log directory first so the history shows exactly the one group this test
        // writes.
        File dir = HistoryDataLoader.getLogDir();
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        List<List<List<DsBean>>> segments = new ArrayList<>();
        segments.add(segment(1704067200000L));
        // run is called directly, so the file is written on the test thread before the history
        // screen opens.
        new SaveDataTask(segments, "VIN1", dir).run();
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("show_maxdrive_manual", false);

        HistoryDataActivity history = Robolectric.buildActivity(HistoryDataActivity.class).setup().get();
        // The await result is not asserted; the size check that follows is what fails if loading
        // never finished.
        HomeTilesTest.await(() -> !history.groups.isEmpty());
        assertEquals(1, history.groups.size());
        assertTrue(history.hasData);

        // Group 0, child 0 is the only saved log. Opening it loads the file into dataStreams and
        // starts the selection screen, and the next line waits for that start.
        history.childClickListener.onChildClick(history.expandableListView, null, 0, 0, 0);
        HomeTilesTest.await(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(BlackBoxDatastreamSelectActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0, stream 1 of the loaded data is vehicle speed, so "42" shows that the saved values
        // came back from the file.
        assertEquals("42", BlackBoxData.dataStreams.get(0).get(1).getValue());

        // Reads the dataStreams the click just filled, giving one list entry per stream, two in
        // all.
        BlackBoxDatastreamSelectActivity select = Robolectric.buildActivity(BlackBoxDatastreamSelectActivity.class).setup().get();
        assertEquals(2, select.streamList.getAdapter().getCount());
        // Button 0 with no stream checked only toasts and starts nothing.
        select.onBottomButtonClick(0, null);
        assertEquals(history.getString(R.string.common_unselect_any), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        select.streamList.setItemChecked(1, true);
        select.onBottomButtonClick(0, null);
        Intent chart = shadowOf(select).getNextStartedActivity();
        assertEquals(BlackBoxDSChartShowActivity.class.getName(), chart.getComponent().getClassName());
        // With only stream 1 checked, the mask has one character per stream ("0" for the unchecked
        // first, "1" for the checked second) and the count is 1.
        assertEquals("01", chart.getStringExtra("DataStreamMask"));
        assertEquals(1, chart.getIntExtra("DataStreamCount", 0));

        // select all, then delete: the file goes and the list is empty
        history.onBottomButtonClick(2, null);
        // Button 2 has selected every log, so button 3 asks for confirmation; the positive button
        // deletes the file and empties the groups.
        history.onBottomButtonClick(3, null);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeTilesTest.await(() -> history.groups.isEmpty());
        assertEquals(0, dir.listFiles().length);
        assertTrue(history.groups.isEmpty());
        assertFalse(history.hasData);
    }

    /** On a dense screen a bottom button's words keep the size of the app's other words (sp_20 is 20sp, not 40). */
    @Test
    @Config(qualifiers = "xhdpi")
    public void aBottomButtonsWordsKeepTheirSizeOnADenseScreen() {
        BlackBoxData.dataStreams = segment(1704067200000L);
        BlackBoxDatastreamSelectActivity select = Robolectric.buildActivity(BlackBoxDatastreamSelectActivity.class).setup().get();
        TextView confirm = (TextView) ((ViewGroup) select.getMenuItemViewByRes(R.string.btn_confirm)).getChildAt(0);
        // The text view is the first child of the menu item's view, and its pixel size must match
        // the factory's within half a pixel.
        assertEquals(select.viewFactory.textSize, confirm.getTextSize(), 0.5f);
    }

    @Test
    public void aSegmentOfTheLastSyncBecomesTheOpenedData() {
        List<List<List<DsBean>>> segments = new ArrayList<>();
        segments.add(segment(1704067200000L));
        segments.add(Collections.singletonList(Collections.singletonList(new DsBean(1704070800000L, "0005", "Coolant", "90", "C"))));
        // Two segments: the first with two streams, the second with one row holding only coolant.
        BlackBoxData.segmentDataStreams = segments;

        SegmentedDataActivity screen = Robolectric.buildActivity(SegmentedDataActivity.class).setup().get();
        assertEquals(2, screen.segmentList.getAdapter().getCount());
        // Position 1 picks the second segment, which becomes dataStreams, so row 0, stream 0 is
        // now coolant.
        screen.segmentList.performItemClick(null, 1, 1);
        assertEquals(BlackBoxDatastreamSelectActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Coolant", BlackBoxData.dataStreams.get(0).get(0).getName());
    }
}
