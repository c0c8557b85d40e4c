/*
 * Checks Logger's static debug switch: debug lines appear only while it is on, errors always do,
 * the parts of a message are joined into one string, and an instance logs under the last segment
 * of its dotted name.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @Test
    public void debugOutputNeedsTheSwitchErrorsAlwaysGoToLog() {
        ShadowLog.clear();
        // With the switch off, only the error line reaches the log, with its parts joined:
        // "failed=" and "timeout" become "failed=timeout".
        Logger.setEnabled(false);
        Logger.debug("MasAction", "hidden");
        Logger.error("MasAction", "failed=", "timeout");
        assertEquals(1, ShadowLog.getLogsForTag("MasAction").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("MasAction").get(0).type);
        assertEquals("failed=timeout", ShadowLog.getLogsForTag("MasAction").get(0).msg);

        Logger.setEnabled(true);
        // Mixed values are converted and joined in order: "code=", 3, " ok=", true becomes "code=3
        // ok=true".
        Logger.debug("tag", "code=", 3, " ok=", true);
        assertEquals("code=3 ok=true", ShadowLog.getLogsForTag("tag").get(0).msg);
        // The instance tag is the text after the last dot, here "DosHttpBusiness".
        assertTrue(new Logger("a.b.DosHttpBusiness").isDebugEnabled());
        new Logger("a.b.DosHttpBusiness").error("boom", new RuntimeException());
        assertEquals(1, ShadowLog.getLogsForTag("DosHttpBusiness").size());
        // The switch is static, so it is turned off again for other tests.
        Logger.setEnabled(false);
    }
}
