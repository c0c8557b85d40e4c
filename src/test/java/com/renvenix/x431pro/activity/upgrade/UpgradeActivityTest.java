package com.renvenix.x431pro.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.common.prefs.PreferenceHelper;
import app.util2.soft.SoftItem;
import standin.server.AppServer;

/** The upgrade center, opened by the home screen's upgrade row inside MainActivity with its native library. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class UpgradeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** The stand-in server gives the serial free use of its software for 30 days more (its software lists and the
     * three sources of its business period): no serial is activated there, so a test that downloads through the
     * upgrade list, or diagnoses after the period is fetched, gives its device one. */
    public static void freeUseLeft(String serial) {
        ((AppServer.SoftCenterRoute) AppServer.route("/softCenter/")).freeUseEnd.put(serial, LocalDate.now().plusDays(30).toString());
    }

    /** The upgrade center of the device with the serial, opened by the home screen's upgrade row, once its list shows
     * the two packages the server offers (BENZ, then AUTOSEARCH). */
    public static UpgradeFragment openUpgradeList(String serial) throws Exception {
        UpgradeFragment page = openTheList(Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get(), serial);
        assertFalse(UpgradeActivity.libraryLoadFailed);
        List<String> listed = new ArrayList<>();
        assertTrue(HomeTilesTest.await(() -> {
            listed.clear();
            for (int i = 0; i < page.listView.getCount(); i++) {
                listed.add(((SoftItem) page.listView.getItemAtPosition(i)).getSoftPackageID() + " "
                        + ((SoftItem) page.listView.getItemAtPosition(i)).getVersionNo());
            }
            return listed.contains("BENZ V10.50") && listed.contains("AUTOSEARCH V10.20");
        }));
        return page;
    }

    private static SoftItem item(UpgradeFragment page, String packageId) {
        for (SoftItem item : page.zenlaNo) {
            if (item.getSoftPackageID().equals(packageId)) {
                return item;
            }
        }
        throw new AssertionError(packageId + " not listed");
    }

    /** A serial never activated: its free use has ended, so BENZ shows expired and is not downloaded; the auto search,
     * which the list never checks for expiry, is. */
    @Test
    public void upgradeRowListsANeverActivatedSerialsSoftwareExpiredAndDoesNotDownloadIt() throws Exception {
        UpgradeFragment page = openUpgradeList("986490000003");
        assertTrue(item(page, "BENZ").expired);
        SettingsPagesShownTest.shown(page.getActivity(), page.getString(R.string.txt_expired));
        page.upgradeButton.performClick();
        assertTrue(HomeTilesTest.await(() -> page.getString(R.string.upgrade_finished, 1, 1).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSerialWithFreeUseLeftDownloadsBothPackages() throws Exception {
        freeUseLeft("986490000004");
        UpgradeFragment page = openUpgradeList("986490000004");
        assertFalse(item(page, "BENZ").expired);
        page.upgradeButton.performClick();
        assertTrue(HomeTilesTest.await(() -> page.getString(R.string.upgrade_finished, 2, 2).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A version skipped by a long press on the expired tab leaves the list that shows it. */
    @Test
    public void aVersionSkippedOnTheExpiredTabLeavesItsList() throws Exception {
        UpgradeFragment page = openUpgradeList("986490000006");
        SoftItem expiring = new SoftItem();
        expiring.setSoftPackageID("BENZ");
        expiring.setSoftName("BENZ");
        expiring.setVersionNo("V0.01");
        page.expiredZenlaNo.add(expiring);
        page.openTab(UpgradeFragmentForPro.TAB_EXPIRED);
        assertEquals(1, page.listView.getCount());
        page.listView.getOnItemLongClickListener().onItemLongClick(page.listView, null, 0, 0);
        assertEquals(0, page.listView.getCount());
    }

    /** The device's serial number (as its connection leaves it), then the home screen's upgrade row: the page once its list shows. */
    static UpgradeFragment openTheList(MainActivity main, String serialNo) throws InterruptedException {
        PreferenceHelper.getInstance(main).putString("serialNo", serialNo);
        ((HomePageActivityNew) main.getCurrentChild()).upgradeButton.getItemLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UpgradeFragment page = (UpgradeFragment) main.getCurrentChild().getFragmentManager().findFragmentByTag(UpgradeFragment.class.getName());
        HomeTilesTest.await(() -> page.listView.getCount() >= 2);
        return page;
    }

    /** Each listed software: its id, installed and offered versions, and whether it is checked. */
    static List<String> listed(UpgradeFragment page) {
        List<String> listed = new ArrayList<>();
        try {
            for (int i = 0; i < page.listView.getCount(); i++) {
                SoftItem item = (SoftItem) page.listView.getItemAtPosition(i);
                listed.add(item.getSoftPackageID() + " " + item.getMaxOldVersion() + "->" + item.getVersionNo() + (item.isChecked() ? " checked" : ""));
            }
        } catch (IndexOutOfBoundsException e) {
            // a reload empties the list, then its answers fill it
        }
        return listed;
    }

    /** Upgrade, the menu's home entry, the upgrade row again: the installed versions are listed, nothing is left to upgrade. */
    @Test
    public void theUpgradeCenterReopenedAfterAnUpgradeHasNothingLeftToUpgrade() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        freeUseLeft("986490000005");
        UpgradeFragment page = openTheList(main, "986490000005"); // its own device: what it installs stays installed
        page.upgradeButton.performClick();
        String done = main.getString(com.renvenix.x431.diag.R.string.upgrade_finished, 2, 2);
        assertTrue(ShadowToast.getTextOfLatestToast(), HomeTilesTest.await(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        List<String> installed = Arrays.asList("BENZ V10.50->V10.50", "AUTOSEARCH V10.20->V10.20");
        assertTrue(listed(page).toString(), HomeTilesTest.await(() -> listed(page).containsAll(installed)));

        main.findViewById(com.renvenix.x431.diag.R.id.ui_main_menu_home).performClick();
        assertSame(page, openTheList(main, "986490000005"));
        assertTrue(listed(page).toString(), listed(page).containsAll(installed));
        page.upgradeButton.performClick();
        assertEquals(main.getString(com.renvenix.x431.diag.R.string.upgrade_nothing_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutItsLibraryTheUpgradeCenterClosesToTheHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        UpgradeActivity.libraryLoadFailed = true;
        try {
            ((HomePageActivityNew) main.getCurrentChild()).upgradeButton.getItemLayout().performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            UpgradeActivity.libraryLoadFailed = false;
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(com.renvenix.x431.diag.R.string.can_not_load_so),
                ShadowToast.getTextOfLatestToast());
        assertNull(main.getLocalActivityManager().getActivity(UpgradeActivity.class.getSimpleName()));
        assertTrue(String.valueOf(main.getCurrentChild()), main.getCurrentChild() instanceof HomePageActivityNew);
    }
}
