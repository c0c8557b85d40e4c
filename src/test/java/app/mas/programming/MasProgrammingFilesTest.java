/*
 * Checks two things behind MAS programming. A programming file encrypted with the MD5 digest of
 * its file id opens through MasFileUtils.decryptFile with that id and not with another. The app
 * id, the brand type and SmartLink C detection follow the preference flags. The decryption test
 * writes its files into a JUnit temporary folder. The settings test changes shared preferences in
 * order and checks the result after each change, so its steps must stay in sequence.
 */
package app.mas.programming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.core.common.prefs.PreferenceHelper;
import crypto.util.AesCipher;
import diag.device.serial.SerialChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MasProgrammingFilesTest {
    /**
     * A fresh folder for each test, removed after it, so the encrypted and decrypted files never
     * collide between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void programmingFileOpensOnlyWithItsFileId() throws Exception {
        byte[] plain = "ECU flash image, block 0001, block 0002, block 0003".getBytes(StandardCharsets.UTF_8);
        File source = folder.newFile("image.bin");
        Files.write(source.toPath(), plain);
        File encrypted = new File(folder.getRoot(), "image.enc");
        // The key is the 16-byte MD5 digest of "F-1001"; decryptFile is given only the id and must
        // derive the same key to succeed.
        AesCipher.encryptFile(source, encrypted,
                MessageDigest.getInstance("MD5").digest("F-1001".getBytes(StandardCharsets.UTF_8)));

        // The decrypt subfolder does not exist yet, so the true result below shows decryptFile
        // writes into it anyway.
        File decrypted = new File(folder.getRoot(), "decrypt/image.bin");
        assertTrue(MasFileUtils.decryptFile(encrypted.getPath(), decrypted.getPath(), "F-1001"));
        assertArrayEquals(plain, Files.readAllBytes(decrypted.toPath()));
        // A wrong id is reported as false, not thrown.
        assertFalse(MasFileUtils.decryptFile(encrypted.getPath(), decrypted.getPath(), "F-1002"));
    }

    @Test
    public void brandAndConnectorKindFollowTheProductSettings() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // Before any flag is set in this test, the brand type is BRAND_NONE.
        assertEquals(AppIdUtil.BRAND_NONE, AppIdUtil.getBrandType(context));
        prefs.putBoolean("is_mas_project", true);
        // is_mas_project alone is enough to make the app id "DNAMAS".
        assertEquals("DNAMAS", AppIdUtil.getAppId(context));
        prefs.putBoolean("is_has_ECUAID_config", true);
        // Adding the ECUAID flag moves the brand type to BRAND_AUTH_CODE.
        assertEquals(AppIdUtil.BRAND_AUTH_CODE, AppIdUtil.getBrandType(context));

        // The prefixes are comma separated with a space after the comma. "979912345678" starts
        // with 9799, the second entry, and matches, which shows the space is tolerated.
        // "989712345678" starts with 9897, which is neither 9898 nor 9799, and does not match.
        prefs.putString("smartlinkc_support_serialno_prefix", "9898, 9799");
        assertTrue(SerialChecker.isSmartLinkC(context, "979912345678"));
        assertFalse(SerialChecker.isSmartLinkC(context, "989712345678"));
    }
}
