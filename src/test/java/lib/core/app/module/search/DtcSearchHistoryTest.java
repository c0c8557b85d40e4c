/*
 * Checks DtcSearchHistory against the application context. Entries come newest first, a repeated
 * entry moves to the front instead of appearing twice, an empty entry is not stored, and the list
 * is cut at MAX_SIZE.
 */
package lib.core.app.module.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DtcSearchHistoryTest {

    @Test
    public void newestFirstWithoutRepeatsAndAtMostTwenty() {
        Context context = RuntimeEnvironment.getApplication();
        DtcSearchHistory.add(context, "P0300 Misfire");
        DtcSearchHistory.add(context, "P0420 Catalyst");
        DtcSearchHistory.add(context, "P0300 Misfire");
        DtcSearchHistory.add(context, "");
        // Adding the P0300 entry again moved it ahead of P0420, and the empty string was not
        // stored.
        assertEquals(Arrays.asList("P0300 Misfire", "P0420 Catalyst"), DtcSearchHistory.get(context));

        // After 25 more entries, U24 is first and index 19 holds U5, so U4 and older entries,
        // including the two earlier ones, were dropped.
        for (int i = 0; i < 25; i++) {
            DtcSearchHistory.add(context, "U" + i);
        }
        List<String> history = DtcSearchHistory.get(context);
        assertEquals(DtcSearchHistory.MAX_SIZE, history.size());
        assertEquals("U24", history.get(0));
        assertEquals("U5", history.get(19));
    }
}
