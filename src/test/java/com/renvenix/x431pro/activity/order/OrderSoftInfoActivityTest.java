package com.renvenix.x431pro.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.login.LoginActivity;

import app.core.common.prefs.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderSoftInfoActivityTest {

    /** Signed out, the software users screen asks for sign-in and lists nothing. */
    @Test
    public void signedOutOpensLoginAndListsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        String state = prefs.getString("login_state", "0");
        prefs.putString("login_state", "0");
        try {
            Intent intent = new Intent(app, OrderSoftInfoActivity.class).putExtra("packageCode", "EOBD");
            OrderSoftInfoActivity activity = Robolectric.buildActivity(OrderSoftInfoActivity.class, intent).setup().get();
            assertEquals("EOBD", activity.packageCode);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.softInfoList.isEmpty());
        } finally {
            prefs.putString("login_state", state);
        }
    }
}
