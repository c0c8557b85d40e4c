/*
 * Writes files with chosen modification times into SessionFileManager's session directory and
 * checks getFiles. Only the .dat files are listed, newest first. Each entry takes its serial
 * number, make, soft name or VIN from a key=value text file named after the .dat's base name plus
 * a suffix. The argument caps how many are returned.
 */
package platform.core.app.utils.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionFileManagerTest {

    private static File write(File dir, String name, String text, long time) throws IOException {
        File file = new File(dir, name);
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        // Fixing the time makes the expected order depend on the given values, not on the order of
        // writing.
        file.setLastModified(time);
        return file;
    }

    @Test
    public void sessionsComeNewestFirstWithTheirSidecarDetails() throws IOException {
        File dir = new File(SessionFileManager.getSessionDir());
        dir.mkdirs();
        write(dir, "old.dat", "x", 1_000_000L);
        write(dir, "old_fun.txt", "serialNo=9861\nvin=VIN1\n", 1_000_000L);
        write(dir, "new.dat", "x", 2_000_000L);
        write(dir, "new_study.txt", "serialNo=9862\nmake=BENZ\nsoftname=EOBD\n", 2_000_000L);
        // Newest of all but not a .dat, so getFiles leaves it out.
        write(dir, "notes.txt", "ignored", 3_000_000L);

        Vector<SessionFileManager.SessionFile> all = SessionFileManager.getFiles(99);
        assertEquals(2, all.size());
        assertEquals("new.dat", all.get(0).getFilename());
        assertEquals("9862", all.get(0).getDeviceSN());
        assertEquals("BENZ", all.get(0).getVehicleMake());
        assertEquals("EOBD", all.get(0).getVehicleSoftname());
        assertEquals("VIN1", all.get(1).getVehicleVin());
        // With 1 as the argument only one of the two sessions comes back.
        assertEquals(1, SessionFileManager.getFiles(1).size());
    }
}
