/*
 * Covers playback and selection in the data stream screen. DataStreamHelper replays recorded
 * frames on the main looper one step apart and stops after the last frame. Each frame comes with a
 * per-item history that grows. DataStreamAdapter keeps selected stream numbers in click order and
 * clears them when select mode ends. SampleDataManager looks sample ranges up by item id, and
 * getLimit follows the most recent lookup.
 */
package app.suite.pro.ui.datastream.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adas.model.DtcNameMap;
import app.suite.pro.ui.datastream.adapter.DataStreamAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStreamReplayTest {

    /**
     * sn is the number the adapter reports back as a selected position, and id is the key sample
     * data is matched on.
     */
    private static BasicDataStreamBean bean(int sn, String value) {
        BasicDataStreamBean bean = new BasicDataStreamBean();
        bean.sn = sn;
        bean.id = "id" + sn;
        bean.value = value;
        return bean;
    }

    @Test
    public void framesArePlayedInOrderWithEachItemsHistoryAndPlaybackStopsAtTheEnd() {
        List<List<BasicDataStreamBean>> frames = Arrays.asList(
                Arrays.asList(bean(0, "800"), bean(1, "12.1")),
                Arrays.asList(bean(0, "900"), bean(1, "12.4")));
        final List<Long> sequences = new ArrayList<Long>();
        final List<String> shown = new ArrayList<String>();
        final List<Integer> historySizes = new ArrayList<Integer>();
        // 500 is the step between frames in milliseconds, which is why the looper is advanced by
        // exactly 500 below.
        DataStreamHelper player = new DataStreamHelper(frames, 500);
        player.setListener(new DataStreamHelper.Listener() {
            @Override
            public void onDataUpdated(long sequence, List<ArrayList<BasicDataStreamBean>> totalDatas,
                                      List<BasicDataStreamBean> current, DtcNameMap map) {
                sequences.add(sequence);
                shown.add(current.get(0).getValue());
                // totalDatas.get(1) is the second item's history; it holds one value after the
                // first frame and two after the second.
                historySizes.add(totalDatas.get(1).size());
            }
        });
        player.start();
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        // The first frame goes out without delay, so idling the looper alone delivers sequence 0.
        looper.idle();
        assertEquals(Arrays.asList(0L), sequences);
        looper.idleFor(java.time.Duration.ofMillis(500));
        assertEquals(Arrays.asList(0L, 1L), sequences);
        assertEquals(Arrays.asList("800", "900"), shown);
        assertEquals(Arrays.asList(1, 2), historySizes);
        // With both frames played the player stops itself; the extra 2000 ms below shows no
        // further frame is sent.
        assertFalse(player.isPlaying());
        looper.idleFor(java.time.Duration.ofMillis(2000));
        assertEquals(2, sequences.size());
    }

    @Test
    public void selectionKeepsStreamPositionsInTickOrderAndSampleRangeIsLookedUpById() {
        DataStreamAdapter adapter = new DataStreamAdapter("0", "111", RuntimeEnvironment.getApplication(), false);
        adapter.setItems(Arrays.asList(bean(5, "1"), bean(6, "2")));
        adapter.setSelectMode(true);
        // Clicking positions 1 then 0 selects the items with sn 6 and 5; the result keeps click
        // order, not list order.
        adapter.clickItem(1);
        adapter.clickItem(0);
        assertEquals(Arrays.asList(6, 5), adapter.getSelectedPositions());
        // A second click on position 1 deselects sn 6.
        adapter.clickItem(1);
        assertEquals(Arrays.asList(5), adapter.getSelectedPositions());
        adapter.setSelectMode(false);
        assertEquals(0, adapter.getSelectedCount());

        BasicSampleDataStreamBean sample = new BasicSampleDataStreamBean();
        sample.id = "id6";
        sample.least_value = 0.5;
        sample.maximal_value = 14.25;
        sample.doConversion();
        SampleDataManager manager = SampleDataManager.getInstance();
        manager.setSampleData(new ArrayList<BasicSampleDataStreamBean>(Arrays.asList(sample)));
        assertEquals("0.5 - 14.25", manager.getMaxMinText("id6"));
        // true gives the lower bound and false the upper one, both for the item looked up last.
        assertEquals(0.5, manager.getLimit(true), 0);
        assertEquals(14.25, manager.getLimit(false), 0);
        // No sample has id5, so the text is empty and the limit after this lookup is NaN.
        assertEquals("", manager.getMaxMinText("id5"));
        assertTrue(Double.isNaN(manager.getLimit(false)));
        // SampleDataManager is a singleton, so its data is cleared for later tests.
        manager.setSampleData(null);
    }
}
