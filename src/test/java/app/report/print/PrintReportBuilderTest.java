/*
 * Writes three reports through PrintReportBuilder in quick succession and checks that two reports
 * with different serial numbers get distinct paths whose files both exist.
 */
package app.report.print;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.adas.model.DiagnoseReport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintReportBuilderTest {

    @Test
    public void twoReportsInOneSecondKeepTwoFiles() {
        DiagnoseReport first = new DiagnoseReport();
        first.setStrSerialNo("11111");
        DiagnoseReport second = new DiagnoseReport();
        second.setStrSerialNo("22222");
        // An empty report is written first; its path is not checked and only the two writes after
        // it are compared.
        PrintReportBuilder.writeReportFile(RuntimeEnvironment.application, new DiagnoseReport());
        String firstPath = PrintReportBuilder.writeReportFile(RuntimeEnvironment.application, first);
        String secondPath = PrintReportBuilder.writeReportFile(RuntimeEnvironment.application, second);
        // The writes follow each other within one second, so the two paths must differ by more
        // than a timestamp counted in seconds.
        assertNotEquals(firstPath, secondPath);
        assertTrue(new File(firstPath).exists());
        assertTrue(new File(secondPath).exists());
    }
}
