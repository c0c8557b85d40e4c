/*
 * Drives the "Other" pages under Robolectric on a 1280x800 landscape screen. Each test builds a
 * fresh MainActivity and reaches a page either from a home tile or through openPage. It then
 * checks the views and stored values that page leaves behind. The two red-product tests write
 * their preference flags before MainActivity is built, so the pages opened afterwards see them.
 */
package com.renvenix.x431pro.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.other.fragment.ObdLocationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The "Other" pages: the OBD socket location picture and the product pages opened in the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class OtherPagesTest {
    /**
     * The Robolectric application: the preferences are read and written through it, and its shadow
     * records the activities the tiles start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theObdSocketTileShowsWhereTheSocketIs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops starts recorded by earlier code, so the next read returns only what the tile click
        // launches, or null when nothing was started.
        shadowOf(app).clearNextStartedActivities();
        ((HomePageActivityNew) main.getCurrentChild()).otherButton.getItemLayout().performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The tile may start OtherActivity as its own activity, recorded as an intent and built
        // here, or show it as MainActivity's child; the test accepts either.
        OtherActivity other = started == null ? (OtherActivity) main.getCurrentChild()
                : Robolectric.buildActivity(OtherActivity.class, started).setup().get();
        OtherFragment tiles = (OtherFragment) other.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        tiles.obdSocketItem.getItemView();
        tiles.obdSocketItem.getItemLayout().performClick();
        // Runs the queued fragment transaction so the container holds the location fragment before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ObdLocationFragment page = (ObdLocationFragment) other.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        // The landscape qualifier makes the landscape container the visible one, and its first
        // child is an image that must carry a drawable.
        assertEquals(View.VISIBLE, page.landscapeContainer.getVisibility());
        assertEquals(View.GONE, page.portraitContainer.getVisibility());
        assertNotNull(((ImageView) page.landscapeContainer.getChildAt(0)).getDrawable());
    }

    @Test
    public void bothProductOtherPagesOpenWithTheirTiles() {
        // a red product with its switch tiles, as GDApplication mirrors its configuration
        PreferenceHelper.getInstance(app).putBoolean("is_red_new", true);
        PreferenceHelper.getInstance(app).putBoolean("is_themes_colorful", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPage(OtherActivityForRed.class, null);
        OtherActivityForRed red = (OtherActivityForRed) main.getCurrentChild();
        // Each of these counts checks how many tiles the red and PhoenixPro layouts put in a given
        // container.
        assertEquals(2, red.bottomContainer.getChildCount());
        assertTrue(red.feedbackItem.getItemView().isShown());

        main.openPage(OtherActivityForPhoenixPro.class, null);
        OtherActivityForPhoenixPro phoenix = (OtherActivityForPhoenixPro) main.getCurrentChild();
        assertEquals(2, phoenix.leftContainer.getChildCount());
        assertEquals(3, phoenix.middleContainer.getChildCount());
        assertTrue(phoenix.personalCenterItem.getItemView().isShown());
    }

    @Test
    public void theRedAutoUpdateTileKeepsWhatWasChosenWhenTheScreenTurns() {
        PreferenceHelper.getInstance(app).putBoolean("is_red_new", true);
        PreferenceHelper.getInstance(app).putBoolean("is_themes_colorful", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPage(OtherActivityForRed.class, null);
        OtherActivityForRed red = (OtherActivityForRed) main.getCurrentChild();
        // A stored value of 0, which is also the default when nothing is stored, counts as on; for
        // example, fresh preferences give 0, so wasOn is true and the click must store 1 and later
        // show "OFF".
        boolean wasOn = PreferenceHelper.getInstance(app).getInt("auto_download_select", 0) == 0;
        red.autoUpdateItem.getItemLayout().performClick();
        assertEquals(wasOn ? 1 : 0, PreferenceHelper.getInstance(app).getInt("auto_download_select", 0));
        // Passes a copy of the current configuration, so the text checked next must come from the
        // choice already stored rather than from the click itself.
        red.onConfigurationChanged(new Configuration(red.getResources().getConfiguration()));
        assertEquals(wasOn ? "OFF" : "ON", ((TextView) red.autoUpdateItem.getItemView().findViewById(R.id.trun_text)).getText().toString());
    }
}
