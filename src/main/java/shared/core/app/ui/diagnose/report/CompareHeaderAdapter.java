package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;

/**
 * The head of a compare-mode report: the vehicle and the times before and after the repair.
 */
public class CompareHeaderAdapter extends ReportRowsAdapter {
    public CompareHeaderAdapter(Context context, DiagnoseReport report, boolean showTranslation) {
        super(context);
        title = context.getString(R.string.report_section_compare);
        addRow(R.string.Historical_records_vin_txt, report.getStrCarVin());
        addRow(R.string.pre_repair, report.getStrPreTime());
        addRow(R.string.post_repair, report.getStrTime());
    }
}
