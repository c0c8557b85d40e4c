package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;
import app.core.pro.module.report.model.ObdTestInfo;

/**
 * The readiness part of the OBD test of an emission check report.
 */
public class EmissionReadinessAdapter extends ReportRowsAdapter {
    public EmissionReadinessAdapter(Context context, DiagnoseReport report) {
        super(context);
        title = context.getString(R.string.report_section_im_readiness);
        addJsonRows(jsonPart(ObdTestInfo.toJson(report.getObdTestInfo()), "readiness"));
    }
}
