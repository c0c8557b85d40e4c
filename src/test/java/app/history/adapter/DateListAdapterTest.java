/*
 * Builds DateListAdapter from lists of report date strings and checks the month groups and the
 * selection label it derives. Entries are grouped by month in the order a month first appears. An
 * entry that is not a date, such as TPMS, keeps its whole text as the title of its own group.
 */
package app.history.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import diag.history.report.SectionInfo;

/** Report dates grouped by month, with one date or month selected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateListAdapterTest {
    @Test
    public void datesAreGroupedByMonthInTheirOrder() {
        DateListAdapter adapter = new DateListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList("2024-05-17 10:20", "2024-04-02", "2024-05-01", "TPMS"));
        // Three groups result: the two entries of one month, the single entry of another, and
        // TPMS. The later same-month entry becomes that group's second child.
        assertEquals(3, adapter.getGroupCount());
        SectionInfo may = (SectionInfo) adapter.getGroup(0);
        assertEquals("2024-05", may.getTitle());
        assertEquals(2, may.getNumbers());
        assertEquals("2024-05-01", adapter.getChild(0, 1));
        assertEquals("TPMS", ((SectionInfo) adapter.getGroup(2)).getTitle());
        assertEquals(1, adapter.getChildrenCount(1));
    }

    @Test
    public void theSelectedDateOrMonthIsTheLabel() {
        DateListAdapter adapter = new DateListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList("2024-05-17", "2024-05-18"));
        assertNull(adapter.getSelectedLabel());
        // A child index of -1 selects the whole group, so its month becomes the label.
        adapter.setSelection(0, -1);
        assertEquals("2024-05", adapter.getSelectedLabel());
        adapter.setSelection(0, 1);
        assertEquals("2024-05-18", adapter.getSelectedLabel());
        // Null data empties the adapter and clears the selection as well.
        adapter.setData(null);
        assertEquals(0, adapter.getGroupCount());
        assertNull(adapter.getSelectedLabel());
    }
}
