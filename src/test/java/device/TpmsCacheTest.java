/*
 * Checks that TpmsCache stores boot and download versions per device serial in a file under the
 * given folder, and that another getInstance on the same folder sees them. An empty download
 * version clears only that entry and leaves the boot version in place.
 */
package device;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The TPMS versions read from each device are kept per serial number in the folder's file. */
public class TpmsCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void versionsAreKeptPerSerialAndClearedByAnEmptyValue() throws Exception {
        String dir = folder.newFolder("data").getAbsolutePath();
        TpmsCache cache = TpmsCache.getInstance(dir);
        cache.setBootVersion("98569", "B1.02");
        cache.setDownloadVersion("98569", "D3.10");

        // A second getInstance on the same folder returns what was set through the first
        // reference, and getVersion gives the download version; an unknown serial reads as an
        // empty string, not null.
        assertEquals("B1.02", TpmsCache.getInstance(dir).getBootVersion("98569"));
        assertEquals("D3.10", cache.getVersion("98569"));
        assertEquals("", cache.get("12345"));

        cache.setDownloadVersion("98569", "");
        assertEquals("", cache.getDownloadVersion("98569"));
        assertEquals("B1.02", cache.getBootVersion("98569"));
    }
}
