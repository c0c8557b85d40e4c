/*
 * Writes a one-page PDF with iText, then sets and reads its document properties through PdfInfo.
 * It reopens the file with the OpenPDF reader to check that the page and its text survive setting
 * the title. The second test covers calls that change nothing: an empty value, a missing file and
 * an empty key.
 */
package app.diag.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The report metadata kept in a PDF's properties, written and read back through OpenPDF. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a fresh file in the temporary folder holding one page with a fault code's text. Each
     * test calls this once, because TemporaryFolder.newFile fails on a name that already exists.
     */
    private File writeReport() throws Exception {
        File pdf = folder.newFile("report.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Fault code P0301"));
        document.close();
        return pdf;
    }

    @Test
    public void titleIsStoredInThePdfAndTheContentStays() throws Exception {
        File pdf = writeReport();
        PdfInfo.setTitle(pdf.getPath(), "{\"vin\":\"LSVAB4BR0EN000001\"}");

        assertEquals("{\"vin\":\"LSVAB4BR0EN000001\"}", PdfInfo.getTitle(pdf.getPath()));
        // Keywords were never set, and for an existing file the getter gives an empty string
        // rather than null.
        assertEquals("", PdfInfo.getKeywords(pdf.getPath()));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("P0301"));
        reader.close();
    }

    @Test
    public void emptyValuesAndMissingFilesChangeNothing() throws Exception {
        File pdf = writeReport();
        PdfInfo.setTitle(pdf.getPath(), "first");
        PdfInfo.setTitle(pdf.getPath(), "");
        assertEquals("first", PdfInfo.getTitle(pdf.getPath()));
        assertNull(PdfInfo.getTitle(new File(folder.getRoot(), "none.pdf").getPath()));
        assertNull(PdfInfo.getInfoValue(pdf.getPath(), ""));
    }
}
