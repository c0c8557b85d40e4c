package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;
import app.core.pro.module.report.model.ObdTestInfo;

/**
 * The lamp part of the OBD test of an emission check report.
 */
public class EmissionMilAdapter extends ReportRowsAdapter {
    public EmissionMilAdapter(Context context, DiagnoseReport report) {
        super(context);
        title = context.getString(R.string.report_section_mil);
        addJsonRows(jsonPart(ObdTestInfo.toJson(report.getObdTestInfo()), "mil"));
    }
}
