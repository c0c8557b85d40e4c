/*
 * Checks the check-state string of ReportFileAdapter: one '1' or '0' per row in row order, the
 * count of checked rows, and a reset when the items are replaced.
 */
package base.kit.app.ui.report.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import base.kit.app.model.playback.bean.LocalReportItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportFileAdapterTest {

    @Test
    public void checkStateHasOneCharacterPerRowAndClearsOnNewItems() {
        List<LocalReportItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(new LocalReportItem());
        }
        ReportFileAdapter adapter = new ReportFileAdapter(RuntimeEnvironment.getApplication(), items, null, false);
        // Checks the first two of three rows, giving 110.
        adapter.checkFirst(2);
        assertEquals("110", adapter.getCheckState());
        assertEquals(2, adapter.getCheckedCount());
        adapter.checkAll();
        assertEquals("111", adapter.getCheckState());
        // A new list, even holding the same items, clears every mark.
        adapter.setItems(new ArrayList<>(items));
        assertEquals("000", adapter.getCheckState());
    }
}
