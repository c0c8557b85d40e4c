/*
 * Checks helpers used around flash packages and the report service: copying a downloaded file only
 * when it holds bytes, building and reading small JSON bodies, and turning report text into
 * encrypted form and back. Each test stands alone and writes only into the temporary folder, which
 * JUnit removes after each test.
 */
package app.chery.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util2.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aDownloadedFlashFileIsCopiedOnlyWhenItHoldsData() throws Exception {
        File empty = tmp.newFile("empty.bin");
        // The flash folder under the temporary root does not exist yet, so the passing copy below
        // also shows that checkFile creates it.
        File target = new File(tmp.getRoot(), "flash/ecu.bin");
        // A zero-length source makes checkFile return false.
        assertFalse(FileUtils.checkFile(empty, target));

        File good = tmp.newFile("good.bin");
        try (FileOutputStream out = new FileOutputStream(good)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertTrue(FileUtils.checkFile(good, target));
        // Three bytes written to the source give a three-byte target.
        assertEquals(3, target.length());
    }

    @Test
    public void requestBodiesAndAnswersOfTheVdsService() {
        String body = FileUtils.buildJson("SerialCode", "9864", "DealerCode", "D1");
        assertEquals("9864", FileUtils.getJsonString(body, "SerialCode"));
        // Text that is not JSON gives an empty string rather than an exception.
        assertEquals("", FileUtils.getJsonString("not json", "code"));
        assertEquals("P-1", FileUtils.getConfigValue("{\"ECM\":{\"PartNumber\":\"P-1\"}}", "ECM", "PartNumber"));
        assertEquals("", FileUtils.getConfigValue("{\"ECM\":{}}", "ECM", "PartNumber"));
        // The keys of both objects appear in the merged result, as the two reads below show.
        String merged = FileUtils.buildZipPath("{\"UpdateTime\":\"t\"}", "{\"remote\":1}");
        assertEquals("t", FileUtils.getJsonString(merged, "UpdateTime"));
        assertEquals("1", FileUtils.getJsonString(merged, "remote"));
    }

    /**
     * Only the last decrypt may throw: the round trip above must hold first, or the test fails on
     * its assertion instead.
     */
    @Test(expected = IllegalStateException.class)
    public void reportInfoDecryptsToWhatWasEncryptedAndRejectsOtherText() {
        String json = "{\"vin\":\"LSVAA4182E2184721\"}";
        assertEquals(json, CryptoUtils.decrypt(CryptoUtils.encrypt(json)));
        CryptoUtils.decrypt("plain text");
    }
}
