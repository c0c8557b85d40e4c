/*
 * Checks, under Robolectric with a bare Application, that a launch intent carrying only the
 * norleDor flag puts the report manager into work order mode with an empty VIN and an empty
 * licence.
 */
package app.norledor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NorleDorReportManagerTest {

    @Test
    public void aLaunchWithoutWorkOrderInfoStartsAnEmptyWorkOrder() {
        NorleDorReportManager manager = new NorleDorReportManager();
        // No VIN or licence extras are put, so both getters are expected to give empty strings
        // rather than null.
        manager.parseWorkOrderIntent(new Intent().putExtra("norleDor", true));
        assertTrue(NorleDorReportManager.isWorkOrderMode(manager));
        assertEquals("", manager.getVin());
        assertEquals("", manager.getLicense());
    }
}
