/*
 * Drives the shared DiagBundleManager singleton through one session. A stored bundle is delivered
 * to the listener on notify. After stop, a later send delivers nothing and the stored bundle reads
 * null.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A car picked in a remote session is handed to the diagnose screen's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagBundleManagerTest {
    @Test
    public void pickedCarGoesToTheListenerUntilTheSessionStops() {
        // The manager is a process-wide instance, so the listener set here is cleared again at the
        // end to keep it out of other tests.
        DiagBundleManager manager = DiagBundleManager.getInstance();
        List<Bundle> received = new ArrayList<>();
        manager.setListener(received::add);
        Bundle car = new Bundle();
        car.putString("softpackageid", "DEMO");

        manager.putBundle(car);
        manager.notifyBundleReady();
        assertEquals(1, received.size());
        assertEquals("DEMO", received.get(0).getString("softpackageid"));

        // After stop, sendBundle must not reach the listener again: the count stays at one and the
        // bundle field is null.
        manager.stop();
        manager.sendBundle();
        assertEquals(1, received.size());
        assertNull(manager.bundle);
        manager.setListener(null);
    }
}
