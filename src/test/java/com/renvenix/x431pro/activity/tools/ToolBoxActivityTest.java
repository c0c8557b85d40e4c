package com.renvenix.x431pro.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The toolbox of a scope box: its buttons for that box, the test pane starting the box's tool, its demo
 * and its manual. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxActivityTest {

    private static void tap(ToolBoxActivity screen, int id) {
        try {
            Thread.sleep(350); // past the double-tap guard
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScopeBoxToolboxTestsDemosAndOpensItsManual() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolBoxActivity.class)
                .putExtra("toolboxtype", "o2-2scopebox");
        ToolBoxActivity screen = Robolectric.buildActivity(ToolBoxActivity.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_firmfix).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_demo).getVisibility());

        tap(screen, R.id.btn_demo);
        Intent demo = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.renvenix.scope", demo.getComponent().getPackageName());
        assertEquals("Demo", demo.getStringExtra("Mode"));

        tap(screen, R.id.btn_detect);
        Fragment test = screen.getFragmentManager().findFragmentByTag(ToolBoxRightFragment.class.getName());
        assertNotNull(test);
        // the scope box's tool (the new oscilloscope) is not installed: the launcher says so
        test.getView().findViewById(R.id.btn_start_test).performClick();
        assertEquals(screen.getString(R.string.tips_not_installed, screen.getString(R.string.oscilloscope_name2)),
                ShadowToast.getTextOfLatestToast());

        // no manual of the box on the device: the help opener says so
        tap(screen, R.id.btn_manual);
        assertEquals(screen.getString(R.string.feature_nonsupport), ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.findViewById(R.id.btn_manual));
    }
}
