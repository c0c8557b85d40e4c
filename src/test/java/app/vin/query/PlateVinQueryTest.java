/*
 * Checks PlateVinQuery under two default locales with AppServer started. Under the UK locale the
 * callback gets an error at once and no dialog is made. Under the China locale the lookup runs,
 * its failure is posted back while the main looper is idled, the dialog is closed, and idling past
 * timeoutMillis must not report the failure a second time.
 */
package app.vin.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.api.QueryCallback;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** Looking up a plate's VIN: abroad no lookup, at home a failed lookup is reported once, not again at the timeout. */
@RunWith(RobolectricTestRunner.class)
public class PlateVinQueryTest {

  @Test
  public void aFailedLookupIsReportedOnceAndAbroadNoneIsMade() throws Exception {
    AppServer.start();
    // The default locale is global, so it is saved here and restored in finally for the tests that
    // follow.
    Locale before = Locale.getDefault();
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    List<Integer> errors = new ArrayList<>();
    QueryCallback callback = new QueryCallback() {
      @Override
      public void onError(int code) {
        errors.add(code);
      }
    };
    try {
      Locale.setDefault(Locale.UK);
      PlateVinQuery abroad = new PlateVinQuery(screen);
      abroad.queryVinDirect("AB12CDE", true, callback);
      assertEquals(1, errors.size());
      // dialog stays null because no lookup was started.
      assertNull(abroad.dialog);

      Locale.setDefault(Locale.CHINA);
      PlateVinQuery home = new PlateVinQuery(screen);
      home.queryVinDirect("B12345", true, callback);
      // The answer arrives asynchronously, so the main looper is idled in 10 ms steps until the
      // second error has been posted.
      HomeTilesTest.await(() -> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return errors.size() >= 2;
      });
      assertEquals(2, errors.size());
      assertFalse(home.dialog.isShowing());
      // Idling beyond timeoutMillis gives any pending timeout task its chance to run; the count
      // must still be 2.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(home.timeoutMillis + 1000));
      assertEquals(2, errors.size());
      // The failed lookup reports code -1.
      assertEquals(-1, (int) errors.get(1));
    } finally {
      Locale.setDefault(before);
    }
  }
}
