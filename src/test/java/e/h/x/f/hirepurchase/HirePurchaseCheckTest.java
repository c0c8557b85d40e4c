/*
 * Starts AppServer once for the class, binds TimeService by hand, stores a serial and launches
 * MainActivity. It then asks HirePurchaseHelper.refresh for a result and expects code 1003 with
 * blocked set. The wait loop idles the main looper between checks, so work posted to it can run
 * and deliver the callback.
 */
package e.h.x.f.hirepurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.hirepurchase.TimeService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.common.prefs.PreferenceHelper;
import standin.server.AppServer;

/** The hire-purchase check: the main screen binds the check service, and a licence the server refuses blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HirePurchaseCheckTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void refusedInstallmentLicenceBlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeService service = Robolectric.setupService(TimeService.class);
        // Robolectric does not bind services by itself, so the service's binder is registered for
        // TimeService's component name and later bindService calls receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimeService.class), service.onBind(null));
        // The serial is stored before MainActivity starts, so the check it sets up uses this
        // serial.
        PreferenceHelper.getInstance(app).putString("serialNo", "988290001234");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // result[0] stays 0 until the callback runs; result[1] holds blocked as 1 or 0.
        final int[] result = {0, 0};
        HirePurchaseHelper.refresh(new HirePurchaseHelper.ResultCallback() {
            @Override
            public void onResult(int code, boolean blocked) {
                result[0] = code;
                result[1] = blocked ? 1 : 0;
            }
        });
        // Polls for up to 20 seconds, idling the main looper and sleeping 20 ms per round; a
        // timeout leaves code 0 and fails the assertion below.
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1003, result[0]);
        assertTrue(result[1] == 1);
    }
}
