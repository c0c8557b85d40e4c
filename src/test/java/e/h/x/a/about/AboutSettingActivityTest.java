/*
 * Builds AboutSettingActivity and checks three things: its about fragment is added under its class
 * name as tag, the content container starts on the version info fragment, and a click on the
 * disclaimer row replaces it with the disclaimer fragment. The main looper is idled after setup
 * and after the click so that posted fragment transactions take effect before the container is
 * read.
 */
package e.h.x.a.about;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.VersionInfoFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.AboutFragmentForMacto;
import com.renvenix.x431pro.activity.setting.DisclaimerFragmentForMacto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen: its menu in the head, version info first, the disclaimer row opens the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingActivityTest {
    @Test
    public void opensOnVersionInfoAndTheMenuSwitchesToTheDisclaimer() {
        AboutSettingActivity a = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.getFragmentManager().findFragmentByTag(AboutFragmentForMacto.class.getName()));
        Fragment content = a.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        // The found fragment is the failure message, so a wrong type names what was there instead.
        assertTrue(String.valueOf(content), content instanceof VersionInfoFragmentForMacto);
        app.util2.AppUtils.isFastClick(500L, 0);
        a.findViewById(R.id.ll_disclaimer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        content = a.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertTrue(String.valueOf(content), content instanceof DisclaimerFragmentForMacto);
    }
}
