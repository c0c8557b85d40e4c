/*
 * Reads the file's lines as UTF-8 and finds the section header, ignoring case and surrounding
 * spaces. It then replaces the first key line in that section, or adds the entry to the section,
 * and rewrites the whole file.
 */
package app.core.pro.util.ini;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Writes a value into an INI file ([SECTION] then KEY=VALUE lines), creating what is missing. */
public class IniFileUtils {

    /** Sets key in section of the file to value; returns false when the file cannot be written. */
    public static boolean writeValue(String fileName, String section, String key, String value) {
        File file = new File(fileName);
        try {
            // Copied into an ArrayList so that add and set work whatever list readAllLines
            // returns.
            List<String> lines = file.exists()
                    ? new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
                    : new ArrayList<String>();
            String header = "[" + section + "]";
            int start = -1;
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).trim().equalsIgnoreCase(header)) {
                    start = i;
                    break;
                }
            }
            String entry = key + "=" + value;
            if (start < 0) {
                lines.add(header);
                lines.add(entry);
            } else {
                int insertAt = start + 1;
                boolean replaced = false;
                // The scan stops at the next line starting with "[", so keys in later sections are
                // never touched.
                for (int i = start + 1; i < lines.size() && !lines.get(i).trim().startsWith("["); i++) {
                    String line = lines.get(i);
                    int eq = line.indexOf('=');
                    // eq > 0 skips lines with nothing before '='.
                    if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key)) {
                        lines.set(i, entry);
                        replaced = true;
                        break;
                    }
                    // insertAt follows the last non-blank line. For example, with header at 0, key
                    // at 1, blank at 2 and next header at 3, the new entry goes to 2, before the
                    // blank line.
                    if (!line.trim().isEmpty()) {
                        insertAt = i + 1;
                    }
                }
                if (!replaced) {
                    lines.add(insertAt, entry);
                }
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
