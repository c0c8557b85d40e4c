/*
 * Checks that a soft update request on ZenlaNoManager announces the car list reload over the
 * ActionKey event bus only once the main looper runs, not during the request itself.
 */
package app.jalribex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.event.bus.EventBus;
import e.h.j.g.EventListener;
import shared.modules.messaging.keys.ActionKey;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZenlaNoManagerTest {
    /**
     * Counts every event the registered screen receives.
     */
    private int reloads;

    @Test
    public void carListReloadReachesTheScreensAfterTheAskingStep() {
        EventListener screen = new EventListener() {
            @Override
            public void onEvent(Object channel, int key, Object... values) {
                reloads++;
            }
        };
        // The screen listens only for ACTION_RELOAD_CAR_LIST, so any other event on the bus leaves
        // the count alone.
        EventBus.get(ActionKey.class).register(screen, ZenlaNoManager.ACTION_RELOAD_CAR_LIST);
        try {
            ZenlaNoManager.getInstance(RuntimeEnvironment.getApplication()).requestSoftUpdate();
            // The screen that asked stores "need_refresh" first; a reload inside the call would ask again.
            assertEquals(0, reloads);
            // Running the posted main-looper work delivers exactly one reload.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, reloads);
        } finally {
            // Unregistering in finally keeps the listener off the shared bus for the tests that
            // follow.
            EventBus.get(ActionKey.class).unregister(screen);
        }
    }
}
