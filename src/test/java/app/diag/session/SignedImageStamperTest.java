/*
 * Stamps a signature PNG onto small iText-written PDFs with SignedImageStamper and records every
 * result code through a callback. On success the result arrives later, so the tests poll until a
 * code is recorded; 0 means success. A missing PDF gives -1 and a missing image gives -2, both
 * before stamp returns. On success the signature file and the report_merge.pdf working file are
 * gone, and the report keeps one page that now holds an image.
 */
package app.diag.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The customer's signature stamped under the last text of a report PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignedImageStamperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final SignedImageStamper.StampCallback callback = new SignedImageStamper.StampCallback() {
        @Override
        public void onResult(int resultCode, String message) {
            codes.add(resultCode);
        }
    };

    @Test
    public void theSignatureGoesUnderTheTextOfTheLastPage() throws Exception {
        File pdf = folder.newFile("report.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Customer signature:"));
        document.close();
        File signature = folder.newFile("sign.png");
        // A blank 200 by 80 PNG is enough here, since the checks look only at the page's resources
        // and never at pixels.
        ImageIO.write(new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB), "png", signature);

        new SignedImageStamper().stamp(pdf.getPath(), signature.getPath(), callback);
        HomeTilesTest.await(() -> !codes.isEmpty());

        assertEquals(1, codes.size());
        assertEquals(0, (int) codes.get(0));
        assertFalse(signature.exists());
        // The working copy is named after the report with _merge before the extension, and it must
        // be removed by the time the result is delivered.
        assertFalse(new File(folder.getRoot(), "report_merge.pdf").exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        // Drawing the signature adds it as an XObject to the page's resource dictionary, which
        // lets the test find it without rendering the page.
        PdfDictionary resources = reader.getPageN(1).getAsDict(PdfName.RESOURCES);
        assertNotNull(resources.getAsDict(PdfName.XOBJECT));
        assertTrue(resources.getAsDict(PdfName.XOBJECT).size() > 0);
        reader.close();
    }

    @Test
    public void aReportNamedInCapitalsKeepsItsPagesAndGetsTheSignature() throws Exception {
        // Runs the same flow with an upper-case name and extension. The report must still exist
        // afterwards with one page carrying the stamped image.
        File pdf = folder.newFile("REPORT.PDF");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Customer signature:"));
        document.close();
        File signature = folder.newFile("sign.png");
        ImageIO.write(new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB), "png", signature);

        new SignedImageStamper().stamp(pdf.getPath(), signature.getPath(), callback);
        HomeTilesTest.await(() -> !codes.isEmpty());

        assertEquals(0, (int) codes.get(0));
        assertTrue(pdf.exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        assertTrue(reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size() > 0);
        reader.close();
    }

    @Test
    public void missingFilesAreReportedAtOnce() throws Exception {
        File pdf = folder.newFile("a.pdf");
        // Neither call is awaited and the codes are read right after, so both failures must be
        // reported before stamp returns. The first call lacks the PDF; the second lacks the image.
        new SignedImageStamper().stamp(new File(folder.getRoot(), "none.pdf").getPath(), "x.png", callback);
        new SignedImageStamper().stamp(pdf.getPath(), new File(folder.getRoot(), "none.png").getPath(), callback);
        assertEquals(-1, (int) codes.get(0));
        assertEquals(-2, (int) codes.get(1));
    }
}
