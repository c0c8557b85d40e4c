/*
 * Checks the paths PathUtils builds from its static packagePath and how it reads function support
 * from the newest installed version folder. packagePath is shared static state, so each test sets
 * it before anything else. The second test writes version files under the vehicle path first and
 * only then builds a PathUtils and queries it.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PathUtilsTest {

    @Test
    public void foldersAreMadeUnderTheExternalStorageRoot() {
        // packagePath is static, so it must be set before any path is read; the given name becomes
        // the last folder of the root.
        PathUtils.packagePath = "X431PRO";
        String root = Environment.getExternalStorageDirectory() + "/renvenix/X431PRO";
        assertEquals(root, PathUtils.getRootPath());
        assertEquals(root + "/report", PathUtils.getReportDir());
        // getReportDir is expected to create the folder as well as return its name, since nothing
        // else in this test makes it.
        assertTrue(new File(PathUtils.getReportDir()).isDirectory());
        assertEquals(root + "/data/", PathUtils.getDataPath());
        Context context = RuntimeEnvironment.getApplication();
        // The vehicle path puts the first argument directly under the root, then the fixed
        // diagnostic folders, then the package id.
        assertEquals(root + "/98649/DIAGNOSTIC/VEHICLES/AUTOSEARCH",
                PathUtils.getVehiclePath(context, "98649", "AUTOSEARCH"));
    }

    @Test
    public void functionSupportIsReadFromTheNewestVersion() throws Exception {
        // Set to empty so this test does not depend on the value the previous test left in the
        // static field.
        PathUtils.packagePath = "";
        Context context = RuntimeEnvironment.getApplication();
        String pkg = PathUtils.getVehiclePath(context, "98649", "AUTOSEARCH");
        // Two version folders: as text "V1" sorts before "V9", but by number 10.10 beats 9.80, so
        // only the newer file lists VOLTAGE_BPS.
        write(new File(pkg, "V9.80/FunPara.so"), "QUICKVIN");
        write(new File(pkg, "V10.10/FunPara.so"), "QUICKVIN,VOLTAGE_BPS");
        PathUtils paths = new PathUtils(context);
        assertTrue(paths.isFunctionSupported("98649", "AUTOSEARCH", "FunPara.so", "VOLTAGE_BPS"));
        assertFalse(paths.isFunctionSupported("98649", "AUTOSEARCH", "FunPara.so", "WRITE_INFO"));
        // resolveSoftInfo returns two entries; the second is the chosen version folder path.
        assertTrue(paths.resolveSoftInfo("98649", "AUTOSEARCH", "").length == 2);
        assertTrue(paths.resolveSoftInfo("98649", "AUTOSEARCH", "")[1].endsWith("V10.10"));
        // With no folder for the package, the second entry is an empty string, not null.
        assertEquals("", paths.resolveSoftInfo("98649", "BENZ", "")[1]);
    }

    @Test
    public void segmentsAreWholeFolderNames() {
        // Matching ignores case but needs a whole path segment, so DIRENTERX does not count as
        // DIRENTER.
        assertTrue(PathUtils.containsSegment("/a/DIRENTER/V1", "direnter"));
        assertFalse(PathUtils.containsSegment("/a/DIRENTERX/V1", "DIRENTER"));
    }

    /**
     * Makes any missing parent folders first so the version folder need not exist, then writes the
     * text as UTF-8.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
