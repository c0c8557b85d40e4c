/*
 * Queues two whole-package downloads on DownloadManager2 against the software server started once
 * for the class. It then waits until the listener has recorded a finish for each ECU. The file the
 * server has must end up byte for byte in the package's flash folder, with a file of the same name
 * also left in its temporary folder. The file the server lacks must report failure and leave no
 * file in either place.
 */
package app.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.chery.report.DownloadPackage;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The ECU flash files of a whole package, downloaded from the software server through the download
 * manager: checked in the temporary folder, then in the flash folder; a file the server lacks fails it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started once for the whole class, before any download is queued.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Builds a package for one ECU holding a single file whose URL asks for served. The file is
     * saved as ZIP_SW_ plus that name under flash/<ecu>, with temp/<ecu> as its temporary folder.
     */
    private DownloadPackage wholePackage(String ecu, String served) {
        DownloadPackage pkg = new DownloadPackage();
        pkg.setEcu(ecu);
        pkg.setWholePackage(true);
        pkg.setPath(new File(tmp.getRoot(), "flash/" + ecu).getPath());
        // DownloadUrlBean is an inner class, so it is created through the package instance.
        DownloadPackage.DownloadUrlBean file = pkg.new DownloadUrlBean();
        file.setUrl("http://download.example/public/downloadSoftWs.action?fileName=" + served);
        file.setFileName("ZIP_SW_" + served);
        file.setFilePath(pkg.getPath());
        file.setTemporaryPath(new File(tmp.getRoot(), "temp/" + ecu).getPath());
        pkg.getUrlBeans().add(file);
        return pkg;
    }

    @Test
    public void downloadsTheFilesOfAWholePackageIntoTheFlashFolder() throws Exception {
        DownloadPackage good = wholePackage("ECM", "BENZ_V10.50.zip");
        DownloadPackage missing = wholePackage("TCU", "BENZ_V99.99.zip");
        // Keyed by ECU so that each package's outcome can be checked on its own; its size tells
        // the wait when both packages have finished.
        final Map<String, Boolean> finished = new HashMap<>();
        DownloadListener2 listener = new DownloadListener2() {
            public void onStart(DownloadPackage p) {
            }

            public void onFinish(DownloadPackage p, boolean isSuccess) {
                finished.put(p.getEcu(), isSuccess);
            }

            public void onProgress(DownloadPackage p, int progress) {
            }

            public void onCancel(DownloadPackage p) {
            }
        };
        DownloadManager2 manager = new DownloadManager2(RuntimeEnvironment.getApplication());
        manager.addTask(good, listener);
        manager.addTask(missing, listener);
        manager.executeAll();
        HomeTilesTest.await(() -> finished.size() >= 2);

        assertEquals(Boolean.TRUE, finished.get("ECM"));
        // The expected bytes come from stubs/server-data/software, relative to the working
        // directory, so the download is compared with the file it was served from.
        byte[] served = Files.readAllBytes(new File("stubs/server-data/software/BENZ_V10.50.zip").toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(good.getPath(), "ZIP_SW_BENZ_V10.50.zip").toPath()));
        assertTrue(new File(tmp.getRoot(), "temp/ECM/ZIP_SW_BENZ_V10.50.zip").isFile());

        assertEquals(Boolean.FALSE, finished.get("TCU"));
        assertFalse(new File(missing.getPath(), "ZIP_SW_BENZ_V99.99.zip").exists());
        // The failed file also leaves no temp-prefixed partial copy in its temporary folder.
        assertFalse(new File(tmp.getRoot(), "temp/TCU/tempZIP_SW_BENZ_V99.99.zip").exists());
    }
}
