/*
 * Starts ToolBoxActivity with a "toolboxtype" extra and checks which buttons show and what each
 * one starts, using Robolectric's record of started activities, toasts and dialogs. The scope-box
 * test gives the shadow package manager launcher activities for two oscilloscope packages before
 * starting the test, so the choice between them can be seen. The TPMS gun test puts a firmware
 * file into the bin folder for a serial, then switches the GPS provider on and off. This shows
 * whether the update activity starts or a prompt appears instead.
 */
package com.renvenix.x431pro.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.tpms.TpmsgunFirmwareUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.core.common.prefs.PreferenceHelper;
import app.ui.dialog.MessageDialog;
import app.tpms.PreferenceStore;

/** The toolbox of a scope box: its buttons for that box, the test pane starting the box's tool, its demo
 * and its manual. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxActivityTest {

    private static void tap(ToolBoxActivity screen, int id) {
        try {
            Thread.sleep(350); // past the double-tap guard
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a test failure rather than being swallowed.
            throw new AssertionError(e);
        }
        screen.findViewById(id).performClick();
        // Runs the work the click posted, so fragments and dialogs exist before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScopeBoxToolboxTestsDemosAndOpensItsManual() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolBoxActivity.class)
                .putExtra("toolboxtype", "o2-2scopebox");
        ToolBoxActivity screen = Robolectric.buildActivity(ToolBoxActivity.class, intent).setup().get();
        // A scope box hides the firmware-fix button and shows the demo button.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_firmfix).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_demo).getVisibility());

        tap(screen, R.id.btn_demo);
        Intent demo = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.renvenix.scope", demo.getComponent().getPackageName());
        // The demo is started in the scope package with the "Mode" extra set to "Demo".
        assertEquals("Demo", demo.getStringExtra("Mode"));

        tap(screen, R.id.btn_detect);
        // The detect button is expected to add the right-hand test fragment under its class name
        // as tag.
        Fragment test = screen.getFragmentManager().findFragmentByTag(ToolBoxRightFragment.class.getName());
        assertNotNull(test);
        // both oscilloscope apps installed: the test starts the O2-2 box's own one
        for (String app : new String[]{"com.renvenix.scope", "com.micsig.tbook.tbookscope"}) {
            ComponentName main = new ComponentName(app, app + ".Main");
            // Each package gets a Main activity with a MAIN/LAUNCHER filter, so launcher lookups
            // for either package resolve.
            shadowOf(screen.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(screen.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        test.getView().findViewById(R.id.btn_start_test).performClick();
        // With both packages present, the test must start the scope-box package rather than the
        // other one.
        assertEquals("com.renvenix.scope", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());

        // no manual of the box on the device: the help opener says so
        tap(screen, R.id.btn_manual);
        assertEquals(screen.getString(R.string.feature_nonsupport), ShadowToast.getTextOfLatestToast());
        // The toolbox stays in place after the toast.
        assertNotNull(screen.findViewById(R.id.btn_manual));
    }

    @Test
    public void theTpmsGunFirmwareCheckRunsWithGpsOnAndAsksForGpsWhenItIsOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance(app).putString("serialNo", "989430000002");
        PreferenceHelper.getInstance(app).putString("TpmsGunSerialNo", "TG0001");
        // The update intent's version is expected to be the V1.10 taken from this file name, found
        // in the bin path for the serial.
        File firmware = new File(PreferenceStore.getInstance(app).getBinPath("989430000002"), "X431_GUN_FIRMWARE_V1.10.bin");
        firmware.createNewFile();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Intent intent = new Intent(app, ToolBoxActivity.class).putExtra("toolboxtype", "tsgun");
        ToolBoxActivity screen = Robolectric.buildActivity(ToolBoxActivity.class, intent).setup().get();

        // With GPS on, the firmware check goes straight to the update activity.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(screen, R.id.btn_firmfix);
        Intent update = shadowOf(screen).getNextStartedActivity();
        assertEquals(TpmsgunFirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("V1.10", update.getStringExtra("DownloadBin_Ver"));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(screen, R.id.btn_firmfix);
        // With GPS off, nothing is started; a MessageDialog asking for GPS is shown instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue("no GPS prompt", prompt instanceof MessageDialog && prompt.isShowing());
    }
}
