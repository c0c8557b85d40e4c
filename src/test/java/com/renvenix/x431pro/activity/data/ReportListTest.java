package com.renvenix.x431pro.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.mine.ReadReportFragmentNew;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adas.model.DiagnoseReport;
import app.diagnose.session.ReportFactory;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The diagnosis records screen: kept reports are listed newest first and the make filter narrows them. */
@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

    @Test
    public void keptReportsAreListedAndFilteredByMake() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        clearReports(app);
        ReportFactory.saveReport(app, report("DEMO Alpha", "2026-12-15 09:00:00", 1000L));
        ReportFactory.saveReport(app, report("OTHER Beta", "2026-12-16 09:00:00", 2000L));

        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().get();
        HealthReportFragment records = (HealthReportFragment) activity.fragments.get(0);
        HomeTilesTest.await(() -> records.reportAdapter.getCount() >= 2);
        assertEquals(2, records.reportAdapter.getCount());
        assertEquals("/r/OTHER_Beta.pdf", records.reportAdapter.getItems().get(0).getPdfFileName());

        // the make list offers each make once, and picking one narrows the list to it
        assertEquals(2, records.carNames.size());
        assertTrue(records.carNames.contains("DEMO"));
        records.filterByMake("demo");
        assertEquals(1, records.reportAdapter.getCount());
        assertEquals("/r/DEMO_Alpha.pdf", records.reportAdapter.getItems().get(0).getPdfFileName());
        records.filterByDate("2026-12-16");
        assertEquals("/r/OTHER_Beta.pdf", records.reportAdapter.getItems().get(0).getPdfFileName());
    }

    /** A tapped report that is no PDF opens in the reader with its own text. */
    @Test
    public void aTappedReportThatIsNoPdfShowsItsText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        clearReports(app);
        ReportFactory.saveReport(app, textReport("DEMO Alpha", "Engine: no fault codes"));

        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().get();
        HealthReportFragment records = (HealthReportFragment) activity.fragments.get(0);
        HomeTilesTest.await(() -> records.reportAdapter.getCount() == 1);
        records.listView.getRefreshableView().performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Engine: no fault codes", readerText(activity));
    }

    /** Deletes the reports that earlier tests of this run kept (the report store outlives a test). */
    static void clearReports(Context app) {
        for (DiagnoseReport kept : ReportFactory.queryReports(app, ReportFactory.ALL_TYPES, -1, null, null, null, null, true)) {
            ReportFactory.deleteReport(app, kept.getId());
        }
    }

    /** A report of the given car whose file is a text file with the given text, not a PDF. */
    static DiagnoseReport textReport(String name, String text) throws IOException {
        File file = File.createTempFile("report", ".txt");
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        DiagnoseReport report = report(name, "2026-12-15 09:00:00", 1000L);
        report.setPdfFileName(file.getPath());
        return report;
    }

    /** The text that the report reader opened in the activity shows. */
    static String readerText(Activity activity) {
        ReadReportFragmentNew reader = (ReadReportFragmentNew) activity.getFragmentManager().findFragmentByTag(ReadReportFragmentNew.class.getName());
        return ((TextView) reader.getView().findViewById(R.id.tv_report_content)).getText().toString();
    }

    static DiagnoseReport report(String name, String time, long millis) {
        DiagnoseReport report = new DiagnoseReport();
        report.setType(1);
        report.setStrcarType(name.split(" ")[0]);
        report.setPdfFileName("/r/" + name.replace(' ', '_') + ".pdf");
        report.setStrTime(time);
        report.setTimeMillis(millis);
        return report;
    }
}
