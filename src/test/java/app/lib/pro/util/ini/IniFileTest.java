/*
 * Tests IniFile reading from a stream or a file, case-insensitive lookup with defaults, and a save
 * that keeps comments and writes CRLF line endings.
 */
package app.lib.pro.util.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsValuesAsWrittenAndFallsBackToTheDefault() throws Exception {
        IniFile ini = new IniFile(new ByteArrayInputStream(
                "; config\n[STD_CFG]\nREPORT = 1;\n[OTHER]\nREPORT=0\n".getBytes(StandardCharsets.ISO_8859_1)));
        // Section and key names match regardless of case, and the spaces around '=' are dropped,
        // while a trailing ';' stays part of the value.
        assertEquals("1;", ini.getValue("std_cfg", "report", "0"));
        assertEquals("0", ini.getValue("OTHER", "REPORT", "x"));
        // A missing key or a missing section both return the caller's default.
        assertEquals("0", ini.getValue("STD_CFG", "MISSING", "0"));
        assertEquals("d", ini.getValue("NO_SECTION", "REPORT", "d"));
    }

    @Test
    public void setRemoveAndSaveKeepTheRestOfTheFile() throws Exception {
        File file = folder.newFile("StdCfg.ini");
        Files.write(file.toPath(), "; keep me\n[STD_CFG]\nA=1;\nB=1;\n".getBytes(StandardCharsets.ISO_8859_1));
        IniFile ini = new IniFile(file);
        ini.removeKey("STD_CFG", "A");
        ini.setValue("STD_CFG", "B", "0");
        ini.setValue("STD_CFG", "C", "1;");
        ini.setValue("NEW", "D", "x");
        ini.save();

        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // The comment line is kept, A is gone, B and C are written without spaces, and the new
        // section is added after the existing one; every line ends in CRLF.
        assertEquals("; keep me\r\n[STD_CFG]\r\nB=0\r\nC=1;\r\n[NEW]\r\nD=x\r\n", saved);
        IniFile again = new IniFile(file);
        // The removed key no longer exists after a reload, so its lookup returns the default.
        assertEquals("0", again.getValue("STD_CFG", "A", "0"));
        assertEquals("1;", again.getValue("STD_CFG", "C", "0"));
    }

    @Test
    public void aMissingFileStartsEmptyAndIsCreatedOnSave() throws Exception {
        // Neither the file nor its "sub" directory exists, yet reads work and save creates both.
        File file = new File(folder.getRoot(), "sub/StdCfg.ini");
        IniFile ini = new IniFile(file);
        assertEquals("0", ini.getValue("STD_CFG", "A", "0"));
        ini.setValue("STD_CFG", "A", "1;");
        ini.save();
        assertTrue(file.exists());
    }
}
