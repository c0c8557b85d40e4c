package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.google.gson.Gson;
import com.renvenix.x431.diag.R;

import app.main.diag.model.report.bean.AdiliEmissionReportInfo;


/**
 * The summary of an emission check report (the report's emission info, as its fields).
 */
public class AdiliEmissionSummaryAdapter extends ReportRowsAdapter {
    public AdiliEmissionSummaryAdapter(Context context, AdiliEmissionReportInfo emissionInfo) {
        super(context);
        title = context.getString(R.string.report_section_emission_summary);
        addJsonRows(emissionInfo == null ? null : new Gson().toJson(emissionInfo));
    }
}
