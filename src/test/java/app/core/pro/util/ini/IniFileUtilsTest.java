/*
 * Checks IniFileUtils.writeValue against a real file in a temporary folder. A key is replaced only
 * under its own section. A section that does not exist yet is appended with its key at the end of
 * the file.
 */
package app.core.pro.util.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void replacesTheKeyOfItsSectionOnlyAndAddsMissingSections() throws Exception {
        File ini = folder.newFile("APPDATA.INI");
        Files.write(ini.toPath(), Arrays.asList("[OTHER]", "MAKE=X", "[SOFT_NAME]", "MAKE=OLD", "VER=1"), StandardCharsets.UTF_8);

        assertTrue(IniFileUtils.writeValue(ini.getPath(), "SOFT_NAME", "MAKE", "BENZ"));
        assertTrue(IniFileUtils.writeValue(ini.getPath(), "NEW", "KEY", "V"));

        // The MAKE line under OTHER keeps X, so the write must have matched the section before the
        // key; the new section comes after the existing lines.
        assertEquals(Arrays.asList("[OTHER]", "MAKE=X", "[SOFT_NAME]", "MAKE=BENZ", "VER=1", "[NEW]", "KEY=V"),
                Files.readAllLines(ini.toPath(), StandardCharsets.UTF_8));
    }
}
