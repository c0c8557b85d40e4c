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
        Context app = RuntimeEnvironment.getApplication();
        try (VciStandin vci = new VciStandin(0)) {
            PreferenceHelper.getInstance(app).putString("vci_host", "127.0.0.1");
            PreferenceHelper.getInstance(app).putInt("vci_port", vci.getPort());
            DeviceConnectHelper.connectTcp(app, "989430000001");
            BlackBoxData.isConnected = true; // as the history page sets it once the recorder is linked
            SegmentationsSyncActivity screen = Robolectric.buildActivity(SegmentationsSyncActivity.class).setup().get();
            screen.findViewById(R.id.btn_upload_retrieve).performClick();
            HomeTilesTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the sync ended with no prompt", shown);
            assertEquals(app.getString(R.string.device_reading_tip4), shadowOf(shown).getMessage().toString());
        } finally {
            BlackBoxData.isConnected = false;
            DeviceManager.getInstance().closeConnection();
        }
    }

    @Test
    public void syncOffersARetryWhenTheRecorderRefusesObdMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (VciStandin vci = new VciStandin(0)) {
            VciStandin.obdModeStatus = 1;
            PreferenceHelper.getInstance(app).putString("vci_host", "127.0.0.1");
            PreferenceHelper.getInstance(app).putInt("vci_port", vci.getPort());
            DeviceConnectHelper.connectTcp(app, "989430000001");
            BlackBoxData.isConnected = true;
            SegmentationsSyncActivity screen = Robolectric.buildActivity(SegmentationsSyncActivity.class).setup().get();
            screen.findViewById(R.id.btn_upload_retrieve).performClick();
            HomeTilesTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("the sync ended with no prompt", shown);
            assertEquals(app.getString(R.string.maxdrive_black_box_sync_tip1), shadowOf(shown).getMessage().toString());
        } finally {
            VciStandin.obdModeStatus = 0;
            BlackBoxData.isConnected = false;
            DeviceManager.getInstance().closeConnection();
        }
    }
}
