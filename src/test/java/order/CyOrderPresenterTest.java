/*
 * Drives CyOrderPresenter against AppServer through a whole order: create one for a fresh serial,
 * list that serial's orders, cancel, and list again. The presenter answers through OrderCallback,
 * so each call gets its own Answer, which records the reply and is awaited before the next call.
 * The user id and token are put in preferences before the presenter is made.
 */
package order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.core.common.prefs.PreferenceHelper;
import e.h.x.f.shop.dto.CyOrderInfo;
import e.h.x.f.shop.dto.CyOrderListResult;
import e.h.x.f.shop.dto.OrderResponse;
import standin.server.AppServer;

/** VCI orders through the stand-in server: an order placed is listed unpaid and gone once cancelled. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CyOrderPresenterTest {
    /**
     * Runs once for the class, before any test sends a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** Hears one answer of the presenter. */
    static class Answer implements CyOrderPresenter.OrderCallback {
        /**
         * Both fields stay null until a callback arrives, which is what await waits on; onError
         * keeps only the code and drops the message.
         */
        Object data;
        Integer errorCode;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
        }

        @Override
        public void onError(int code, String errorMsg) {
            errorCode = code;
        }

        /**
         * Polls for up to 20000 ms, idling the Robolectric main looper every 20 ms so callbacks
         * posted to the main thread get to run. It returns even on timeout or error, and then data
         * is null, so the caller's cast-and-call fails with a NullPointerException.
         */
        Answer await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (data == null && errorCode == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    @Test
    public void placedOrderIsListedUnpaidUntilCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceHelper prefs = PreferenceHelper.getInstance(activity);
        prefs.putString("user_id", "u1");
        prefs.putString("token", "t0k3n");
        CyOrderPresenter presenter = new CyOrderPresenter(activity);
        // "98569" plus nanoTime modulo 10000000 (at most seven more digits) gives each run a new
        // serial, so the list below holds only this run's order and the size of 1 holds.
        String serial = "98569" + (System.nanoTime() % 10000000);

        Answer made = new Answer();
        presenter.createCyUserOrder(false, serial, 1, 99.0, made);
        String orderNo = ((OrderResponse.CyOrderResult) made.await().data).getLaunchOrderNo();
        assertNotNull(orderNo);

        Answer listed = new Answer();
        presenter.getOrderInfoList(serial, false, listed);
        List<CyOrderInfo> orders = ((CyOrderListResult) listed.await().data).getCyOrderInfoList();
        assertEquals(1, orders.size());
        assertEquals(orderNo, orders.get(0).getLaunchOrderNo());
        // A pay status of 0 is what the test takes as unpaid.
        assertEquals(0, orders.get(0).getPayStatus());

        Answer cancelled = new Answer();
        presenter.cancelCyOrder(false, orderNo, cancelled);
        assertNotNull(cancelled.await().data);
        Answer after = new Answer();
        presenter.getOrderInfoList(serial, false, after);
        // Once cancelled, the order no longer appears in the serial's list, which is then empty.
        assertTrue(((CyOrderListResult) after.await().data).getCyOrderInfoList().isEmpty());
    }
}
