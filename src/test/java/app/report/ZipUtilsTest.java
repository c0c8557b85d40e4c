/*
 * Exercises ZipUtils on temporary files. zipFiles packs the listed files under their bare names.
 * zip packs a folder recursively, with entry paths starting at the folder's own name. A missing
 * source folder is expected to throw IOException.
 */
package app.report;

import static org.junit.Assert.assertEquals;

import core.common.app.util.file.ZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/** Reports packed for sharing: files at the top level, folders with their sub folders. */
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads every entry name from a zip and sorts them, so the assertions do not depend on the
     * order the entries were written in.
     */
    private static List<String> entries(File zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            file.stream().forEach(e -> names.add(e.getName()));
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void filesAndFoldersArePacked() throws Exception {
        File a = folder.newFile("a.pdf");
        Files.write(a.toPath(), "report".getBytes(StandardCharsets.UTF_8));
        File dir = folder.newFolder("data");
        File sub = new File(dir, "sub");
        sub.mkdirs();
        Files.write(new File(sub, "b.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));

        // The out folder is never created by the test, so zipFiles has to create missing parent
        // folders of the target itself.
        File shared = new File(folder.getRoot(), "out/SHARE_REPORT.zip");
        ZipUtils.zipFiles(Arrays.asList(a), shared);
        assertEquals(Arrays.asList("a.pdf"), entries(shared));
        try (ZipFile file = new ZipFile(shared)) {
            // Six is the byte length of the UTF-8 text report, showing that the file content was
            // stored whole.
            assertEquals(6, file.getEntry("a.pdf").getSize());
        }

        File packed = new File(folder.getRoot(), "data.zip");
        ZipUtils.zip(dir.getPath(), packed.getPath());
        // Directory entries end with a slash and every path starts with data, the source folder's
        // name, not its full path.
        assertEquals(Arrays.asList("data/", "data/sub/", "data/sub/b.txt"), entries(packed));
    }

    @Test(expected = IOException.class)
    public void aMissingSourceFails() throws Exception {
        ZipUtils.zip(new File(folder.getRoot(), "none").getPath(), new File(folder.getRoot(), "x.zip").getPath());
    }
}
