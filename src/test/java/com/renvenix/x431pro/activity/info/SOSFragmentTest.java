/*
 * Robolectric test of SOSFragment, reached through the RepairInfoActivity child of MainActivity
 * and talking to a local AppServer started once for the class. send opens the fragment with a
 * serial in its arguments, types a problem and taps confirm. It then waits up to 20 seconds for a
 * toast and returns the toast's text. The test sends one blank problem and two real ones under a
 * fresh serial. It then checks that the server's SosRoute recorded exactly the two real problems,
 * in order, for that serial.
 */
package com.renvenix.x431pro.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;
import standin.server.SosRoute;

/** Instant help, opened for the device's serial as the repair-info page opens it: each problem typed reaches
 * the help desk at the shipped "sos_help" address; an empty one is refused with the screen's message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class SOSFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; the test relies on it serving the "/sos/help" route.
        AppServer.start();
    }

    @Test
    public void typedProblemsReachTheHelpDeskAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(RepairInfoActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The repair info screen runs as a child of MainActivity, and the fragments are shown on
        // that child.
        BaseActivity screen = (BaseActivity) main.getCurrentChild();
        // The nanoTime suffix keeps this run's requests apart from others the server may hold:
        // "98649" followed by up to seven more digits.
        String serial = "98649" + System.nanoTime() % 10000000L;

        // A lone space counts as empty: the failure message is shown, and as the last assert
        // confirms, nothing is recorded for it.
        assertEquals(screen.getString(R.string.send_email_faulure), send(screen, serial, " "));
        assertEquals(screen.getString(R.string.send_sucess), send(screen, serial, "Engine light stays on"));
        assertEquals(screen.getString(R.string.send_sucess), send(screen, serial, "No link to the VCI"));
        assertEquals(Arrays.asList("Engine light stays on", "No link to the VCI"),
                ((SosRoute) AppServer.route("/sos/help")).requests.get(serial));
    }

    private static String send(BaseActivity screen, String serial, String problem) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("serialNo", serial);
        screen.showFragment(SOSFragment.class.getName(), bundle, true);
        shadowOf(Looper.getMainLooper()).idle();
        SOSFragment page = (SOSFragment) screen.getFragmentManager().findFragmentByTag(SOSFragment.class.getName());
        ((EditText) page.getView().findViewById(R.id.et_user_problem)).setText(problem);
        // Resetting toasts first means the wait below only sees the toast caused by this tap.
        ShadowToast.reset();
        page.getView().findViewById(R.id.tv_confirm).performClick();
        // The result arrives asynchronously, so the loop keeps idling the looper until a toast is
        // posted, giving up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails here if no toast came within the time limit, rather than returning a null text.
        assertTrue(ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
