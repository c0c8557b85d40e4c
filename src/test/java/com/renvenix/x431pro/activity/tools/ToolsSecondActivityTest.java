/*
 * Robolectric tests that install packages through the shadow package manager and then open the
 * tool group screen, passing a group's package name as the "packageName" extra. They check the
 * tiles built in the screen's container, the activity a tile starts, and the toast shown when the
 * group has no installed app. Each test builds its own screen through open, and findText finds a
 * tile by its label string rather than by an id.
 */
package com.renvenix.x431pro.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tool group screen: a tile for each installed tool app of the group, and a tap starts that app;
 * with none installed it says so. */
@RunWith(RobolectricTestRunner.class)
public class ToolsSecondActivityTest {

    /**
     * setup runs create, start and resume, so toolItems and the tiles in container exist before a
     * test reads them.
     */
    private ToolsSecondActivity open(String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsSecondActivity.class)
                .putExtra("packageName", packageName);
        return Robolectric.buildActivity(ToolsSecondActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly, or
     * null if none matches. Children are searched in index order, so with duplicate labels the
     * earliest one wins.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anInstalledSensorAppGetsATileThatStartsIt() {
        PackageInfo sensor = new PackageInfo();
        sensor.packageName = "com.renvenix.sensor";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sensor);
        ToolsSecondActivity screen = open("com.renvenix.sensor");
        assertEquals(1, screen.toolItems.size());

        // The match is the label's TextView inside the tile, so the loop below climbs parents
        // until it reaches the clickable view that handles the tap.
        View tile = findText(screen.container, screen.getString(R.string.sensor_name1));
        assertNotNull(tile);
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        app.util2.AppUtils.isFastClick(500L, 0); // the last tap (of any test) was on another view
        tile.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The tap starts an explicit component in the installed package, checked by its full class
        // name.
        assertEquals("com.renvenix.sensor.SensorActivity", started.getComponent().getClassName());
    }

    @Test
    public void withoutTheGroupsAppsItSaysNoneIsInstalled() {
        // No package is installed in this test, so the group yields zero items and the screen
        // toasts instead of showing tiles.
        ToolsSecondActivity screen = open("com.renvenix.oscilloscope");
        assertEquals(0, screen.toolItems.size());
        assertEquals(screen.getString(R.string.tips_not_installed_all), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstalledScopeAppGetsItsTileOnTheOscilloscopePage() {
        PackageInfo scope = new PackageInfo();
        scope.packageName = "com.renvenix.scope";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(scope);
        ToolsSecondActivity screen = open("com.renvenix.oscilloscope"); // as the home screen's oscilloscope tile opens it
        // The installed package's name differs from the group name passed in, yet its tile appears
        // under the oscilloscope group.
        assertNotNull(findText(screen.container, screen.getString(R.string.oscilloscope_name3)));
    }
}
