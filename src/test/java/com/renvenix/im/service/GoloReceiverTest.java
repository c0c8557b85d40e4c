/*
 * Checks that the manifest registers GoloReceiver for the boot broadcast, and that the receiver
 * starts GoloMessageService with action_login for boot completed while a screen-on broadcast
 * starts no service.
 */
package com.renvenix.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** After the device boots, the manifest's receiver signs the chat service in; other broadcasts start nothing. */
@RunWith(RobolectricTestRunner.class)
public class GoloReceiverTest {

    @Test
    public void bootSignsTheChatServiceIn() {
        Application app = RuntimeEnvironment.getApplication();
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0);
        assertEquals(GoloReceiver.class.getName(), receivers.get(0).activityInfo.name);

        new GoloReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // getNextStartedService returns null when nothing was started, which shows the screen-on
        // intent was ignored.
        assertNull(Shadows.shadowOf(app).getNextStartedService());

        new GoloReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Takes the service start recorded for the boot intent.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(GoloMessageService.class.getName(), started.getComponent().getClassName());
        assertEquals("action_login", started.getAction());
    }
}
