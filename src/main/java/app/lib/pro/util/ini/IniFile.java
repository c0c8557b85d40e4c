package app.lib.pro.util.ini;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * An INI file ("[SECTION]" headings and "key=value" lines) read into memory, changed and saved
 * back in its order. Values are kept as written, so "1;" stays "1;" (';' starts a comment only
 * at the start of a line). Bytes are read and written as ISO-8859-1, so any text encoding passes
 * through unchanged.
 */
public class IniFile {
    public static final String CHARSET = "ISO-8859-1";

    /** One line: a comment or blank (key null) or a key and its value. */
    public static class Line {
        public String key;
        public String value;
        public String raw;

        public Line(String key, String value, String raw) {
            this.key = key;
            this.value = value;
            this.raw = raw;
        }
    }

    /** A section and its lines; the lines before the first heading have a null name. */
    public static class Section {
        public String name;
        public List<Line> lines = new ArrayList<Line>();

        public Section(String name) {
            this.name = name;
        }
    }

    public File file;
    public List<Section> sections = new ArrayList<Section>();

    /** Reads the file; a missing file gives an empty one that save() creates. */
    public IniFile(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                load(in);
            } finally {
                in.close();
            }
        }
    }

    /** Reads the stream (the copy cannot be saved). */
    public IniFile(InputStream in) throws IOException {
        load(in);
    }

    public final void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
        Section current = new Section(null);
        sections.add(current);
        String text;
        while ((text = reader.readLine()) != null) {
            String trimmed = text.trim();
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                current = new Section(trimmed.substring(1, trimmed.length() - 1).trim());
                sections.add(current);
            } else if (trimmed.isEmpty() || trimmed.startsWith(";") || trimmed.startsWith("#") || trimmed.indexOf('=') < 0) {
                current.lines.add(new Line(null, null, text));
            } else {
                int eq = trimmed.indexOf('=');
                current.lines.add(new Line(trimmed.substring(0, eq).trim(), trimmed.substring(eq + 1).trim(), text));
            }
        }
    }

    public final Section findSection(String name) {
        for (Section section : sections) {
            if (section.name != null && section.name.equalsIgnoreCase(name)) {
                return section;
            }
        }
        return null;
    }

    public final Line findLine(Section section, String key) {
        for (Line line : section.lines) {
            if (line.key != null && line.key.equalsIgnoreCase(key)) {
                return line;
            }
        }
        return null;
    }

    /** The value of key in section, or defaultValue when either is missing. */
    public Object getValue(String section, String key, String defaultValue) {
        Section s = findSection(section);
        Line line = s == null ? null : findLine(s, key);
        return line == null ? defaultValue : line.value;
    }

    /** Sets key in section, adding either one when missing. */
    public void setValue(String section, String key, String value) {
        Section s = findSection(section);
        if (s == null) {
            s = new Section(section);
            sections.add(s);
        }
        Line line = findLine(s, key);
        if (line == null) {
            s.lines.add(new Line(key, value, null));
        } else {
            line.value = value;
            line.raw = null;
        }
    }

    /** Removes key from section, if there. */
    public void removeKey(String section, String key) {
        Section s = findSection(section);
        if (s != null) {
            Line line = findLine(s, key);
            if (line != null) {
                s.lines.remove(line);
            }
        }
    }

    /** Writes the sections back to the file it was read from. */
    public void save() throws IOException {
        if (file == null) {
            throw new IOException("no file to save to");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET);
        try {
            for (Section section : sections) {
                if (section.name != null) {
                    writer.write("[" + section.name + "]\r\n");
                }
                for (Line line : section.lines) {
                    writer.write(line.raw != null ? line.raw : line.key + "=" + line.value);
                    writer.write("\r\n");
                }
            }
        } finally {
            writer.close();
        }
    }
}
