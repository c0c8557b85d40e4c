package com.renvenix.x431pro.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;

/** Buying software: confirming an order asks the server for its state; the stand-in never takes a
 * payment, so the screen tells the purchase failed and stays open. */
@RunWith(RobolectricTestRunner.class)
public class SoftPayActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void anUnpaidOrderShowsTheFailureAndKeepsTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoftPayActivity.class)
                .putExtra("orderSn", "SO1").putExtra("sn", "986490000001").putExtra("price", "99");
        SoftPayActivity pay = Robolectric.buildActivity(SoftPayActivity.class, intent).setup().get();
        assertEquals("\u00A599", pay.priceText.getText().toString());

        pay.confirmOrderButton.performClick();
        String failure = pay.getString(com.renvenix.x431.diag.R.string.buy_failure);
        for (int i = 0; i < 200 && !failure.equals(pay.orderStatusText.getText().toString()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failure, pay.orderStatusText.getText().toString());
        assertEquals(View.VISIBLE, pay.statusArea.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.GONE, pay.statusArea.getVisibility());
        assertFalse(pay.isFinishing());
    }
}
