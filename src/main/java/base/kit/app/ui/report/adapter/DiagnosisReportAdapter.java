/*
 * Keeps each report's check on the DiagnoseReport itself, so a report checked here stays checked
 * whenever the same object is shown again. Names come from the PDF path when there is one.
 */
package base.kit.app.ui.report.adapter;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.List;

import app.adas.model.DiagnoseReport;

/** The saved diagnosis reports: the PDF's name (or the report's title) and its time. */
public class DiagnosisReportAdapter extends CheckListAdapter<DiagnoseReport> {
    public DiagnosisReportAdapter(Context context, List<DiagnoseReport> items, Handler handler, boolean pickMode) {
        super(context, items, handler, pickMode);
    }

    @Override
    public boolean isChecked(DiagnoseReport item) {
        return item.isCheck();
    }

    @Override
    public void setChecked(DiagnoseReport item, boolean checked) {
        item.setCheck(checked);
    }

    @Override
    public String getName(DiagnoseReport item) {
        // Only the last path segment is shown, so "reports/a.pdf" reads "a.pdf"; with no PDF the
        // title is used.
        return item.getPdfFileName() != null ? new File(item.getPdfFileName()).getName() : item.getTitle();
    }

    @Override
    public String getTime(DiagnoseReport item) {
        return item.getStrTime();
    }
}
