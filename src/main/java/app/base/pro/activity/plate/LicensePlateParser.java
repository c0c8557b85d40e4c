package app.base.pro.activity.plate;

import android.content.Context;
import android.text.TextUtils;

import app.util2.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The vehicle inspection certificate kept for a licence plate, shown on the comparison report in
 * Japan: a text file per plate (PLATE_DIR/&lt;plate&gt;.txt) of "name=value" lines in the
 * certificate's order. The plate line itself (KEY_PLATE) is left out of the report text, which
 * shows the plate elsewhere.
 */
public class LicensePlateParser {
    public static final String PLATE_DIR = "licenseplate";
    public static final String KEY_PLATE = "licensePlate";

    private final Map<String, String> fields = new LinkedHashMap<>();

    public static File plateFile(String plate) {
        return new File(PathUtils.getDataPath() + PLATE_DIR, plate + ".txt");
    }

    /** Reads the certificate of the plate; without a file the certificate stays empty. */
    public void fillDataFromFile(String plate) {
        fields.clear();
        if (TextUtils.isEmpty(plate)) {
            return;
        }
        File file = plateFile(plate);
        if (!file.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int split = line.indexOf('=');
                if (split > 0) {
                    fields.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
                }
            }
        } catch (IOException e) {
            fields.clear();
        }
    }

    /** The certificate as HTML lines ("<b>name</b>: value"), without the plate; "" when empty. */
    public String toStringWithoutlicensePlate(Context context) {
        StringBuilder html = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (KEY_PLATE.equals(field.getKey())) {
                continue;
            }
            if (html.length() > 0) {
                html.append("<br>");
            }
            html.append("<b>").append(TextUtils.htmlEncode(field.getKey())).append("</b>: ")
                    .append(TextUtils.htmlEncode(field.getValue()));
        }
        return html.toString();
    }
}
