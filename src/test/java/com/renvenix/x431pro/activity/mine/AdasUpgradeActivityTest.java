/*
 * Checks the ADAS upgrade screen's automatic download. The test puts one checked AdasSoftFileBean
 * in SessionCache under AdasManager.KEY_SOFT_LIST, starts AdasUpgradeActivity with the serial and
 * the auto-download flag, waits for the screen to finish and looks for the unpacked file on disk.
 * The list travels through SessionCache, not the intent, so it must be stored before the activity
 * is built.
 */
package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import app.adas.AdasManager;
import app.adas.model.AdasSoftFileBean;
import app.core.base.cache.SessionCache;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

@RunWith(RobolectricTestRunner.class)
public class AdasUpgradeActivityTest {

    /** Opened by the ADAS flow with its file list, the screen downloads the checked file, unpacks it into its version directory and closes. */
    @Test
    public void autoDownloadUnpacksTheCheckedFileAndCloses() throws Exception {
        // Started inside the test because the class has no @BeforeClass; the download URL below
        // points at this local server on port 8000.
        AppServer.start();
        Context app = RuntimeEnvironment.getApplication();
        String sn = "98919000006";
        AdasSoftFileBean bean = new AdasSoftFileBean();
        bean.setSerialNo(sn);
        bean.setCurSoftPackageId("P1");
        bean.setConfFileVersionNo("v10.20");
        bean.setAdasAlias("ACC");
        bean.setLanId("EN");
        bean.setChecked(true);
        bean.setDownloadUrl("http://127.0.0.1:8000/public/downloadSoftWs?fileName=AUTOSEARCH_V10.20.zip");
        ArrayList<AdasSoftFileBean> files = new ArrayList<>();
        files.add(bean);
        // Stored under the key the screen reads when it is opened with auto-download.
        SessionCache.getInstance().put(AdasManager.KEY_SOFT_LIST, files);
        Intent intent = new Intent(app, AdasUpgradeActivity.class)
                .putExtra(AdasManager.KEY_SERIAL_NO, sn).putExtra(AdasManager.KEY_AUTO_DOWNLOAD, true);
        AdasUpgradeActivity activity = Robolectric.buildActivity(AdasUpgradeActivity.class, intent).setup().get();
        // The result of await is ignored; the next line asserts the same condition, so a timeout
        // fails there.
        HomeTilesTest.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The expected path is the serial's ADAS directory, then the package id, then the version.
        // The bean's "v10.20" must appear as "V10.20", so the screen upper-cases the version.
        File dir = new File(AdasManager.getInstance().getAdasFileDir(app, sn), "P1" + File.separator + "V10.20");
        assertTrue(new File(dir, "Diagnostic.ini").isFile());
    }
}
