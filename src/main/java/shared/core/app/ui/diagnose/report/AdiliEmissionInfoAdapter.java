package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;


/**
 * The vehicle and test details of an emission check report.
 */
public class AdiliEmissionInfoAdapter extends ReportRowsAdapter {
    public AdiliEmissionInfoAdapter(Context context, String emissionInfo) {
        super(context);
        title = context.getString(R.string.report_section_emission_info);
        addJsonRows(emissionInfo);
    }
}
