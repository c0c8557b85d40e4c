/*
 * Covers OrderSoftInfoActivity in two states. Signed out, it writes login_state "0" and restores
 * it in finally. Signed in, it starts from the home screen through
 * SoftPayActivityTest.signInFromHome, creates orders for a serial with plain HTTP requests to the
 * order route, and calls softNames. softNames opens the screen from a home tile, waits for the
 * loading dialog to close and collects the listed names.
 */
package com.renvenix.x431pro.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.upgrade.SoftPayActivityTest;

import app.core.common.prefs.PreferenceHelper;
import app.order.model.SoftSerialInfo;
import app.ui.dialog.DialogUtils;
import standin.server.AppServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OrderSoftInfoActivityTest {

    /** Signed out, the software users screen asks for sign-in and lists nothing. */
    @Test
    public void signedOutOpensLoginAndListsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        // The current state, "0" if none, is kept so that finally can put it back for other tests.
        String state = prefs.getString("login_state", "0");
        prefs.putString("login_state", "0");
        try {
            Intent intent = new Intent(app, OrderSoftInfoActivity.class).putExtra("packageCode", "EOBD");
            OrderSoftInfoActivity activity = Robolectric.buildActivity(OrderSoftInfoActivity.class, intent).setup().get();
            assertEquals("EOBD", activity.packageCode);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // Signed out, the screen sends the user to login and fills nothing, so the list stays
            // empty.
            assertTrue(activity.softInfoList.isEmpty());
        } finally {
            prefs.putString("login_state", state);
        }
    }

    /** Signed in from the app's start, the repair info tile lists the software the stand-in server computed for
     * the device's serial number from the orders it made for it; a serial with no orders gets an empty list. */
    @Test
    @Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
    public void boughtSoftwareOfTheSerialIsListed() throws Exception {
        AppServer.start();
        // Up to six digits from nanoTime give a new user per run.
        HomePageActivityNew home = SoftPayActivityTest.signInFromHome("orders" + (System.nanoTime() % 1000000L));
        // A new serial per run, so orders made earlier on the same server do not add to the list.
        String serial = "98649" + (System.nanoTime() % 10000000L);
        // Two order requests with orderTypeId=1; the body is not read, and closing the stream
        // after opening it is enough.
        for (int i = 0; i < 2; i++) {
            new URL("https://mycar.scantool.example/rest/inner/cyUser/createCyUserOrder.json?orderTypeId=1&serialNo=" + serial)
                    .openStream().close();
        }
        // The serial with orders must list exactly these two names in this order; the same serial
        // with a trailing 9 has no orders, so its list is empty.
        assertEquals(Arrays.asList("AUTOSEARCH V10.20", "BENZ V10.50"), softNames(home, serial));
        assertEquals(Collections.emptyList(), softNames(home, serial + "9"));
    }

    private static List<String> softNames(HomePageActivityNew home, String serial) throws Exception {
        // The list depends on the serialNo preference, so it is written before each click.
        PreferenceHelper.getInstance(home).putString("serialNo", serial);
        HomeTilesTest.tile(home, 81).performClick();
        // The tile only records an intent, so the screen is built from it here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderSoftInfoActivity screen = Robolectric.buildActivity(OrderSoftInfoActivity.class, started).setup().get();
        // The list is read only after the loading dialog is gone.
        assertTrue(HomeTilesTest.await(() -> !DialogUtils.isLoadingShowing()));
        List<String> names = new ArrayList<String>();
        for (SoftSerialInfo soft : screen.softInfoList) {
            names.add(soft.getSoftName());
        }
        // The adapter must show one row for each collected name.
        assertEquals(names.size(), screen.recyclerView.getAdapter().getItemCount());
        return names;
    }
}
