/*
 * Checks that SoftItem.prepare lists the version folders under softDir newest first, ordered by
 * number.
 */
package app.util2.soft;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftItemTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void installedVersionsAreListedNewestFirstByTheirNumbers() throws Exception {
        folder.newFolder("V9.50");
        folder.newFolder("V10.10");
        folder.newFolder("V10.02");
        SoftItem item = new SoftItem();
        item.softDir = folder.getRoot().getPath();
        // softDir must be set before prepare, which reads the folders found there.
        item.prepare();
        // Text order would put V9.50 first; by number the order is 10.10, 10.02, 9.50.
        assertEquals("V10.10,V10.02,V9.50", item.getVersionList());
    }
}
