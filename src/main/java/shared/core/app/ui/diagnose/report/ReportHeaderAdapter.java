package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;

/**
 * The head of a report page: its title and the times of the diagnosis and of the report.
 */
public class ReportHeaderAdapter extends ReportRowsAdapter {
    public ReportHeaderAdapter(Context context, DiagnoseReport report) {
        super(context);
        title = report.getTitle() != null ? report.getTitle() : context.getString(R.string.report_section_title);
        addRow(R.string.report_diagnose_time, report.getStrTime());
        addRow(R.string.report_section_report_time, report.getStrReportTime());
    }
}
