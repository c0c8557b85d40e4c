/*
 * Runs StationListTask with no active network and checks that a second start reports its error
 * again once the first start's retries have run out.
 */
package app.maintain.station;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The station list of a vehicle: retried twice, then the error reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class StationListTaskTest {

    @Test
    public void aSecondStartAfterTheRetriesRanOutReportsTheErrorAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, every attempt fails.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<Integer> errors = new ArrayList<>();
        StationListTask.StationCallback callback = new StationListTask.StationCallback() {
            @Override public void onStationsLoaded(List<SystemItem> report) { }
            @Override public void onError(int errorCode) { errors.add(errorCode); }
        };
        StationListTask task = new StationListTask(app);
        task.start("LSVAA4182E2123456", callback);
        // Advancing the main looper ten seconds runs the delayed retries; after them the callback
        // gets exactly one error.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, errors.size());

        // A second start on the same task must retry and report again instead of staying silent
        // after the earlier failure.
        task.start("LSVAA4182E2123456", callback);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, errors.size());
    }
}
