/*
 * Shows the test part of a report's OBD test.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;
import app.core.pro.module.report.model.ObdTestInfo;

/**
 * The OBD test of an emission check report.
 */
public class EmissionTestAdapter extends ReportRowsAdapter {
    public EmissionTestAdapter(Context context, DiagnoseReport report) {
        super(context);
        title = context.getString(R.string.report_section_emission_test);
        // The OBD test info is converted to JSON, and only its "test" part is made into rows.
        addJsonRows(jsonPart(ObdTestInfo.toJson(report.getObdTestInfo()), "test"));
    }
}
