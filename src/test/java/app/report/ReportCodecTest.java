/*
 * Builds a one-page PDF with iText and lets ReportCodec write a DiagnoseReport's fields into its
 * title. It then reads them back with decodeCarInfo, including the OBFCM upload flag and a make
 * that was never set. Once the title is overwritten with foreign text, both decoders must return
 * null.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.adas.model.DiagnoseReport;
import app.diag.session.PdfInfo;
import e.h.x.a.i0.report.ReportInfo;

/** A report's car info rides encrypted in its PDF title: what an upload marks there is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportCodecTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void carInfoAndTheUploadMarkSurviveInThePdfAndForeignTitlesReadAsNone() throws Exception {
        // The report points at this file through setPdfFileName, so a valid PDF has to exist first
        // for the codec to mark.
        File pdf = folder.newFile("obfcm.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("OBFCM"));
        document.close();

        DiagnoseReport report = new DiagnoseReport();
        report.setPdfFileName(pdf.getPath());
        report.setType(14);
        report.setStrCarVin("LSVAB12C3DE456789");
        report.setStrSerialNo("98765");
        report.setTimeMillis(1700000000000L);
        report.setObfcmUpload(true);
        ReportCodec.saveReportFile(report);

        // The VIN must not appear as plain text in the title the codec wrote; the round trip below
        // proves it is still recoverable.
        assertTrue(!PdfInfo.getTitle(pdf.getPath()).contains("LSVAB12C3DE456789"));
        ReportInfo info = ReportCodec.decodeCarInfo(pdf.getPath());
        assertEquals("LSVAB12C3DE456789", info.getVin());
        assertEquals("98765", info.getSn());
        // No make was set on the report, so the decoded make is expected as an empty string rather
        // than null.
        assertEquals("", info.getMake());
        assertEquals(14, info.getType());
        assertEquals(1700000000000L, info.getTime());
        assertTrue(info.isUploadObfcm());

        PdfInfo.setTitle(pdf.getPath(), "not a report");
        assertNull(ReportCodec.decodeCarInfo(pdf.getPath()));
        assertNull(ReportCodec.decodeTestInfo(pdf.getPath()));
    }
}
