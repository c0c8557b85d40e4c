/*
 * Checks that AdUtil.openUrl shows the browser_error toast, without throwing, when no activity can
 * open the link.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An ad link that no app on the device can open is refused with a message, without a crash. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    @Test
    public void aLinkNoAppCanOpenShowsTheBrowserError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes startActivity fail for any intent that no activity resolves, which is the case
        // openUrl must catch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AdUtil.getInstance().openUrl("https://ads.example/offer", activity);
        // Runs posted work, so a toast shown through the main looper is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.browser_error), ShadowToast.getTextOfLatestToast());
    }
}
