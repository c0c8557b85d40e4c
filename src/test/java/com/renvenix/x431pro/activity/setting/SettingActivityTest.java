/*
 * Opens the settings screen as MainActivity's child and taps its menu rows by title. Each tap must
 * bring up the matching fragment or screen. rowWithText finds a row by searching the view tree,
 * and tap marks the last click as long past before each click so it is not dropped as a fast
 * repeat. The printer test turns the GPS provider off through the location shadow and expects the
 * GPS prompt dialog.
 */
package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.setting.fragment.AccountShopinfoFragment;
import com.renvenix.x431pro.activity.setting.fragment.GeneralFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.ManageSoftwareDataFragment;
import com.renvenix.x431pro.activity.setting.fragment.WifiPrintSettingFragmentForMacto;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;

import e.h.x.a.about.AboutSettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;

/** The settings screen of the shipped X-431 edition, opened inside MainActivity, lists its eight
 * entries; each opens its page (about opens the about screen, managing subscriptions asks for the sign-in first). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingActivityTest {

    /**
     * Searches depth first for a text view whose text equals the title. When the match lies under
     * a RecyclerView, the RecyclerView's direct child is returned instead, so the click lands on
     * the whole row. For example, menu, then row, then "General" gives the row. Returns null when
     * nothing matches.
     */
    static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachEntryOfTheShippedEditionsMenuOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showActivity(SettingActivity.class); // as the settings tile (HomeTiles case 1) opens it
        SettingActivity screen = (SettingActivity) main.getCurrentChild();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) screen.findViewById(R.id.rv_menu);
        // An unspecified measure followed by a 400x2000 layout makes room for all eight rows to be
        // bound as children, so each one can be found.
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 2000);
        assertEquals(8, menu.getAdapter().getItemCount());

        // Each title is paired with the fragment it must add; a fragment is found by a tag equal
        // to its class name.
        Object[][] pages = {{R.string.setting_general, GeneralFragmentForMacto.class},
                {R.string.mine_connector_title, VCIManagementFragment.class},
                {R.string.account_shopinfo, AccountShopinfoFragment.class},
                {R.string.mine_display, DisplayFragment.class},
                {R.string.manage_software_data, ManageSoftwareDataFragment.class},
                {R.string.print_launch_set, WifiPrintSettingFragmentForMacto.class}};
        for (Object[] page : pages) {
            tap(menu, screen.getString((Integer) page[0]));
            assertNotNull(screen.getString((Integer) page[0]),
                    screen.getFragmentManager().findFragmentByTag(((Class<?>) page[1]).getName()));
        }
        tap(menu, screen.getString(R.string.setting_about_txt));
        // About opens as MainActivity's child rather than as a separate started activity.
        AboutSettingActivity aboutScreen = (AboutSettingActivity) main.getCurrentChild(); // inside MainActivity
        // As in tap, marks the last click as long past so the disclaimer click is not dropped.
        AppUtils.isFastClick(500L, 0);
        aboutScreen.findViewById(R.id.ll_disclaimer).performClick(); // its menu, cast to its host, opens the page
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aboutScreen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof DisclaimerFragmentForMacto);
        main.showActivity(SettingActivity.class);
        // Written before the tap, so managing subscriptions must send the user to LoginActivity.
        PreferenceHelper.getInstance(screen).put("login_state", "0"); // nobody signed in (earlier tests may have)
        tap(menu, screen.getString(R.string.manage_subscriptions));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePrinterSetupAsksToSwitchGpsOnWhenItIsOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showActivity(SettingActivity.class);
        SettingActivity screen = (SettingActivity) main.getCurrentChild();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) screen.findViewById(R.id.rv_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 2000);
        tap(menu, screen.getString(R.string.print_launch_set));
        android.location.LocationManager location = (android.location.LocationManager) screen.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider is switched off before the printer button is pressed, so the dialog
        // asking to turn it on must show.
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        screen.findViewById(R.id.setprintButton).performClick(); // on this Android (15) printer setup needs GPS
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The dialog is searched for the GPS tip text with SettingsPagesShownTest.find.
        assertNotNull(SettingsPagesShownTest.find(dialog.getWindow().getDecorView(), screen.getString(R.string.open_gps_tips)));
    }

    /**
     * Marks the last click as long past, finds the row by its title, clicks it, and runs the main
     * looper so the page it opens is attached.
     */
    private static void tap(RecyclerView menu, String title) {
        AppUtils.isFastClick(500L, 0); // the last tap was on another row
        View row = rowWithText(menu, title);
        assertNotNull(title, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
