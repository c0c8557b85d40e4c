/*
 * Builds a DiagnoseReport of type 14 with one OBFCM item and has DiagReportUtils.writePdf write it
 * into a temporary folder. It then reads the type and the item's value back out of that PDF with
 * ReportCodec.
 */
package app.diag.session;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import app.adas.model.DiagnoseReport;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;
import app.report.ReportCodec;

/** An OBFCM report's PDF carries its car info and its values, which the records screen uploads from. */
@RunWith(RobolectricTestRunner.class)
public class DiagReportUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theObfcmReportPdfHoldsItsTypeAndValuesForTheUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DiagnoseReport report = new DiagnoseReport();
        report.setType(14);
        report.setPdfFileName(folder.getRoot().getPath() + "/obfcm.pdf");
        ObfcmBean bean = new ObfcmBean();
        ArrayList<ObfcmBean.Item> items = new ArrayList<>();
        items.add(new ObfcmBean.Item("Fuel consumed", "12.5", "l"));
        bean.setData(items);
        report.setObfcmBean(bean);

        // on a device the APK serves res/raw/*.ttf on the class path; here src/main plays the APK
        ClassLoader own = Thread.currentThread().getContextClassLoader();
        // The new loader's parent is the previous context loader, so every other class and
        // resource still resolves through it. It adds only the src/main folder, taken relative to
        // the working directory.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {new File("src/main/").toURI().toURL()}, own));
        try {
            DiagReportUtils.writePdf(context, report);
        } finally {
            // Restoring the loader in finally keeps a failing write from leaking the src/main
            // loader into later tests on the same thread.
            Thread.currentThread().setContextClassLoader(own);
        }

        // Both decodes read the path set on the report before the write, so writePdf must have
        // written exactly there.
        assertEquals(14, ReportCodec.decodeCarInfo(report.getPdfFileName()).getType());
        assertEquals("12.5", ReportCodec.decodeTestInfo(report.getPdfFileName()).getObfcmBean().getData().get(0).getValue());
    }
}
