/*
 * Binds a main-looper Handler to ReportManager and queues delayed messages whose obj is a page
 * name. Then it checks which of those messages unregister and release take off the queue, and that
 * release also drops the handler.
 */
package app.core.report.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    @Test
    public void aLeavingPageDropsOnlyItsMessagesAndExitDropsAll() {
        ReportManager manager = new ReportManager();
        Handler handler = new Handler(Looper.getMainLooper());
        manager.bindHandler(handler);
        // The 1000 ms delay keeps both messages queued, so the checks see only what the manager
        // removed and not what the looper already ran.
        handler.sendMessageDelayed(handler.obtainMessage(1, "MenuListFragment"), 1000);
        handler.sendMessageDelayed(handler.obtainMessage(2, "OtherPage"), 1000);

        manager.unregister(null, "MenuListFragment");
        assertFalse(handler.hasMessages(1));
        assertTrue(handler.hasMessages(2));

        // release gets an empty page name, yet it still clears the message queued for the other
        // page.
        manager.release(null, "");
        assertFalse(handler.hasMessages(2));
        assertNull(manager.getHandler());
    }
}
