/*
 * Checks that ToastUtils.show reads its third argument either as a toast duration or as a gravity,
 * and uses Robolectric's ShadowToast to inspect the toast it shows last.
 */
package core.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thirdValueIsADurationOrAGravity() {
        ToastUtils.show(app, "long", Toast.LENGTH_LONG);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("long", ShadowToast.getTextOfLatestToast());

        // Gravity.CENTER is not a duration, so the toast keeps LENGTH_SHORT and takes the value as
        // its gravity instead.
        ToastUtils.show(app, "centered", Gravity.CENTER);
        toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
