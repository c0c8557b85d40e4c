/*
 * Turns the emission report's info object into titled report rows by way of its JSON form.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.google.gson.Gson;
import com.renvenix.x431.diag.R;

import app.main.diag.model.report.bean.AdiliEmissionReportInfo;


/**
 * The vehicle and test details of an emission check report.
 */
public class AdiliEmissionInfoAdapter extends ReportRowsAdapter {
    public AdiliEmissionInfoAdapter(Context context, AdiliEmissionReportInfo emissionInfo) {
        super(context);
        title = context.getString(R.string.report_section_emission_info);
        // Gson serializes the info. A null info hands addJsonRows null instead.
        addJsonRows(emissionInfo == null ? null : new Gson().toJson(emissionInfo));
    }
}
