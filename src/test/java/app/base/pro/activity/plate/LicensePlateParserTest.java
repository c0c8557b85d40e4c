/*
 * Writes a plate file at the path LicensePlateParser.plateFile gives, loads it with
 * fillDataFromFile and checks the HTML from toStringWithoutlicensePlate. Each key=value line
 * becomes a bold key, a colon and an escaped value, and lines are joined by <br>. The licensePlate
 * line and a line without "=" are left out. A plate with no file gives an empty string.
 */
package app.base.pro.activity.plate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicensePlateParserTest {

    @Test
    public void certificateShowsEveryFieldButThePlateEscaped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = LicensePlateParser.plateFile("TEST123");
        // Creates the folders so that the FileOutputStream can create the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("licensePlate=TEST123\nModel=A<1>\nbroken line\nExpiry=2026-05-01\n".getBytes(StandardCharsets.UTF_8));
        }
        LicensePlateParser parser = new LicensePlateParser();
        parser.fillDataFromFile("TEST123");
        assertEquals("<b>Model</b>: A&lt;1&gt;<br><b>Expiry</b>: 2026-05-01", parser.toStringWithoutlicensePlate(context));

        // The same parser is reused, so loading a plate with no file must clear the fields read
        // before.
        parser.fillDataFromFile("NOFILE1");
        assertEquals("", parser.toStringWithoutlicensePlate(context));
    }
}
