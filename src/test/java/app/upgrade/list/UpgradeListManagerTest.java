/*
 * Starts a local app server once for the class and queries the upgrade list manager against it,
 * indexing the returned software items by package id. The tests check the version, detail id,
 * checked state, expiry, type and download address of a served package. They also check that
 * duplicate items collapse to one upgrade row each, that the forbidden flag expires only vehicle
 * software, and that an ini file without a version yields null.
 */
package app.upgrade.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.pro.util.brand.BrandResolver;
import app.core.pro.module.mycar.response.SoftListResponse;
import app.util2.soft.SoftItem;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivityTest;
import standin.server.AppServer;

/** The upgrade center's list of the software the server offers (stubs/server-data/software), as the
 * upgrade screen builds it: versions, what is checked, free download address, expiry. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeListManagerTest {
    /**
     * Serial sent with every query; the first test passes it to UpgradeActivityTest.freeUseLeft
     * before querying.
     */
    static final String SERIAL = "986490000001";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; every query below goes to it.
        AppServer.start();
    }

    private Map<String, SoftItem> query(UpgradeListManager manager, boolean forbidden) {
        // Passes two base addresses and the forbidden flag; the download URL expected below is the
        // second address.
        SoftListResponse response = (SoftListResponse) manager.queryZenlaNo("1", SERIAL, "android", "",
                "http://good.example/", "http://free.example/", forbidden, null);
        // Keyed by package id, so a later item with the same id replaces an earlier one.
        Map<String, SoftItem> byId = new HashMap<>();
        for (SoftItem item : response.getX431PadZenlaNo()) {
            byId.put(item.getSoftPackageID(), item);
        }
        return byId;
    }

    @Test
    public void listsTheServedSoftwareNewerThanNothingInstalledAsCheckedFreeDownloads() {
        Context context = RuntimeEnvironment.getApplication();
        UpgradeActivityTest.freeUseLeft(SERIAL);
        UpgradeListManager manager = new UpgradeListManager(context, BrandResolver.getInstance(context));
        Map<String, SoftItem> items = query(manager, false);

        SoftItem benz = items.get("BENZ");
        assertEquals("V10.50", benz.getVersionNo());
        // The detail id is the package id and the version joined by an underscore.
        assertEquals("BENZ_V10.50", benz.getVersionDetailId());
        assertTrue(benz.isChecked());
        assertFalse(benz.expired);
        assertEquals(3, benz.getType());
        // With nothing installed, each served package is newer, so it is checked and points at the
        // free address rather than the other one.
        assertEquals("http://free.example/", benz.getUrl());
        assertTrue(items.get("AUTOSEARCH").isMust());

        // the checked items become the upgrade rows, one per package
        List<SoftItem> twice = new ArrayList<>(items.values());
        // Each package now appears twice; buildUpgradeItems must still return one row per package,
        // the size of a single query.
        twice.addAll(query(manager, false).values());
        assertEquals(items.size(), manager.buildUpgradeItems(twice, false).size());
    }

    @Test
    public void forbiddenDownloadsMarkTheVehicleSoftwareExpiredButNotAutoSearch() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, SoftItem> items = query(new UpgradeListManager(context, BrandResolver.getInstance(context)), true);
        // With the forbidden flag set, vehicle packages come back expired while AUTOSEARCH does
        // not.
        assertTrue(items.get("BENZ").expired);
        assertFalse(items.get("AUTOSEARCH").expired);
    }

    @Test
    public void anIniWithoutAVersionHasNoVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File ini = File.createTempFile("DOWNLOAD", ".ini");
        // The ini has a Name entry but no version entry, so readVersionFromIni returns null rather
        // than an empty string.
        Files.write(ini.toPath(), "Name=DOWNLOAD\n".getBytes("UTF-8"));
        UpgradeListManager manager = new UpgradeListManager(context, BrandResolver.getInstance(context));
        assertNull(manager.readVersionFromIni(ini.getPath()));
    }
}
