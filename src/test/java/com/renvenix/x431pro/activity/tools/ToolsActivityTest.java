/*
 * Builds ToolsActivity, finds its ToolsFragmentNewUI by its class-name tag, and looks up tiles by
 * their title text inside containerLayout. A tap goes to the nearest clickable ancestor of the
 * title. Which tiles exist depends on the packages installed through the shadow package manager
 * before the page is opened. Results are read from the next started activity or from the fragment
 * the tap added.
 */
package com.renvenix.x431pro.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tools.launcher.ToolLauncher;
import app.util2.AppUtils;

/** The tools page: a tile for each tool the device has, a tap opens that tool or says it is missing. */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    private static ToolsFragmentNewUI openTools() {
        ToolsActivity screen = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        Fragment page = screen.getFragmentManager().findFragmentByTag(ToolsFragmentNewUI.class.getName());
        assertNotNull(page);
        return (ToolsFragmentNewUI) page;
    }

    /** The tile showing the title, found on the page as the user sees it. */
    private static View tile(ToolsFragmentNewUI page, int titleRes) {
        return find(page.containerLayout, page.getString(titleRes));
    }

    private static View find(View view, String title) {
        // Only TextViews with id R.id.text count as titles, and the comparison ignores case, so a
        // tile showing its title in capitals still matches.
        if (view instanceof TextView && view.getId() == R.id.text && title.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View text) {
        AppUtils.isFastClick(500L, 0); // the last tap (of any test) was on another view
        View tile = text;
        // The title text itself is not clickable, so the tap climbs to the first clickable
        // ancestor, the tile.
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        // No idle here: the test that expects a fragment idles the looper itself, and the others
        // read the started activity straight after the tap.
        tile.performClick();
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        // Only the package name is set; that is all the page's lookups by package need here.
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void bothSensorAppsShareOneTileThatOpensTheirGroupPage() {
        install("com.renvenix.sensor");
        install("com.renvenix.signal");
        ToolsFragmentNewUI page = openTools();
        // With both sensor apps installed, the first one gets no tile of its own.
        assertNull(tile(page, R.string.sensor_name1));
        tap(tile(page, R.string.tool_item_name_sensor));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment group = page.getActivity().getFragmentManager().findFragmentByTag(ToolsSecondFragment.class.getName());
        assertNotNull(group);
        // The group page opens with the sensor app's package name in its arguments.
        assertEquals("com.renvenix.sensor", group.getArguments().getString("packageName"));
    }

    @Test
    public void anInstalledEndoscopeGetsATileThatOpensTheCamera() {
        // The package comes from the launcher's item under key 524288, so the test follows
        // whatever package that item names.
        install(ToolLauncher.getInstance().loadItems(RuntimeEnvironment.getApplication()).get(524288).getPkgeName());
        ToolsFragmentNewUI page = openTools();
        View tile = tile(page, R.string.tool_item_name_endoscope);
        assertNotNull(tile);
        tap(tile);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the gallery's camera component stands for the still-image camera
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started.getAction());
    }

    @Test
    public void theShippedEditionShowsTheCanAnalyzerTileThatOpensTheAnalyzer() {
        ToolsFragmentNewUI page = openTools();
        View tile = tile(page, R.string.can_analyzer);
        assertNotNull(tile);
        tap(tile);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renvenix.x431pro.activity.diagnose.DiagnoseActivity", started.getComponent().getClassName());
        // The analyzer is started with the "can_analyzer" bundle extra.
        assertNotNull(started.getBundleExtra("can_analyzer"));
    }
}
