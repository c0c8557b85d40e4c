/*
 * Robolectric tests for TPMS screens, each building an activity with setup and reading its views,
 * its result or the activities it starts. The firmware screen shows versions taken from intent
 * extras. The tips test moves the pager to its second page before reading the result set by the
 * scan button. The tip test drives the static showIfNeeded gate through a plain host activity and
 * the "tpms_no_tip" preference, restoring that preference at the end so later tests see its
 * earlier value.
 */
package com.renvenix.x431pro.activity.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.tpms.TpmsTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

import app.core.common.prefs.PreferenceHelper;

/** The TPMS gun screens: the firmware update, the two-page tips with their scan/exit answer, the tip shown before a TPMS job. */
@RunWith(RobolectricTestRunner.class)
public class TpmsScreensTest {
    @Test
    public void firmwareUpdateShowsBothVersions() {
        // The three extras are the new version, the device version and the firmware path; only the
        // two versions are asserted, each expected to be shown verbatim.
        Intent i = new Intent().putExtra("DownloadBin_Ver", "V2.10").putExtra("DownloadBin_Dev_Ver", "V2.01")
                .putExtra("DownloadBin_Path", "/sdcard/tpms.bin");
        Activity a = Robolectric.buildActivity(TpmsgunFirmwareUpdateActivity.class, i).setup().get();
        assertEquals("V2.10", ((TextView) a.findViewById(R.id.tv_new_version)).getText().toString());
        assertEquals("V2.01", ((TextView) a.findViewById(R.id.tv_device_version)).getText().toString());
    }

    @Test
    public void tipsScanOnThePdfPageAnswersBind() {
        TpmsgunTipsActivity a = Robolectric.buildActivity(TpmsgunTipsActivity.class).setup().get();
        // Index 1 is the second page, where the scan button is expected to be visible.
        a.viewPager.setCurrentItem(1);
        assertEquals(View.VISIBLE, a.scanButton.getVisibility());
        a.scanButton.performClick();
        // After the click, the shadow holds what the screen passed to setResult: RESULT_OK and an
        // "exit" extra of "bind".
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals("bind", s.getResultIntent().getStringExtra("exit"));
    }

    @Test
    public void tipRunsTheJobWhenClosedAndIsThenSkipped() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Saves the current flag for the finally block, then forces it false so the first call
        // shows the tip.
        boolean before = prefs.getBoolean("tpms_no_tip", false);
        prefs.putBoolean("tpms_no_tip", false);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AtomicInteger runs = new AtomicInteger();
            Runnable job = runs::incrementAndGet;
            // With the flag false, showIfNeeded starts the tip activity instead of running the job
            // at once.
            TpmsTipActivity.showIfNeeded(host, job);
            Intent shown = shadowOf(host).getNextStartedActivity();
            assertEquals(TpmsTipActivity.class.getName(), shown.getComponent().getClassName());
            // The tip is built from the intent the host actually started, so any extras
            // showIfNeeded put there reach it.
            TpmsTipActivity tip = Robolectric.buildActivity(TpmsTipActivity.class, shown).setup().get();
            ((CheckBox) tip.findViewById(R.id.checkbox)).setChecked(true);
            // Closing with the box ticked runs the job once (count 1); the next showIfNeeded then
            // runs it directly (count 2) and starts no activity.
            tip.findViewById(R.id.img_close).performClick();
            assertEquals(1, runs.get());
            TpmsTipActivity.showIfNeeded(host, job);
            assertEquals(2, runs.get());
            assertTrue(shadowOf(host).getNextStartedActivity() == null);
        } finally {
            prefs.putBoolean("tpms_no_tip", before);
        }
    }
}
