/*
 * Robolectric tests that run the recorder sync screen against a local VciStandin and check the
 * message of the dialog that ends the sync. Both tests go through assertSyncEndsWith, which sets
 * static status on VciStandin and BlackBoxData, points the saved connection settings at the
 * VciStandin port, connects over TCP, presses the upload button and waits for a dialog. The static
 * fields outlive a single test, so the finally block puts them back and closes the device
 * connection even when an assertion fails.
 */
package com.renvenix.x431pro.maxflight.syncdatastream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.core.pro.ui.diagnose.connect.DeviceConnectHelper;
import app.core.pro.blackbox.BlackBoxData;
import standin.vci.VciStandin;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The flight recorder's sync reads the recorder over the device link to the end of what it stored. */
@RunWith(RobolectricTestRunner.class)
public class SegmentationsSyncActivityTest {

    @Test
    public void syncReadsTheRecorderToItsEndAndSaysItHoldsNoData() throws Exception {
        // A status of 0 for the OBD-mode step lets the read run to its end, and the prompt is the
        // no-data tip.
        assertSyncEndsWith(0, R.string.device_reading_tip4);
    }

    @Test
    public void syncOffersARetryWhenTheRecorderRefusesObdMode() throws Exception {
        // A status of 1 makes the OBD-mode step fail, which ends in the retry prompt instead.
        assertSyncEndsWith(1, R.string.maxdrive_black_box_sync_tip1);
    }

    /** Starts the sync against the recorder, which answers the OBD-mode step with the given status, and checks its prompt. */
    private static void assertSyncEndsWith(int obdModeStatus, int prompt) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (VciStandin vci = new VciStandin(0)) {
            // A static field read by the running VciStandin, so it has to be set before the sync
            // starts and reset in finally, or later tests would inherit it.
            VciStandin.obdModeStatus = obdModeStatus;
            PreferenceHelper.getInstance(app).putString("vci_host", "127.0.0.1");
            // The port comes from the live VciStandin, so the value is only known once it has been
            // created.
            PreferenceHelper.getInstance(app).putInt("vci_port", vci.getPort());
            DeviceConnectHelper.connectTcp(app, "989430000001");
            BlackBoxData.isConnected = true; // as the history page sets it once the recorder is linked
            SegmentationsSyncActivity screen = Robolectric.buildActivity(SegmentationsSyncActivity.class).setup().get();
            screen.findViewById(R.id.btn_upload_retrieve).performClick();
            // The sync ends asynchronously, so the test polls until some dialog exists rather than
            // checking right after the click.
            HomeTilesTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the sync ended with no prompt", shown);
            // Comparing the message text is what tells the two outcomes apart, because both paths
            // end with a dialog.
            assertEquals(app.getString(prompt), shadowOf(shown).getMessage().toString());
        } finally {
            VciStandin.obdModeStatus = 0;
            BlackBoxData.isConnected = false;
            DeviceManager.getInstance().closeConnection();
        }
    }
}
