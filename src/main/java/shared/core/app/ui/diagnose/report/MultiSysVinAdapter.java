package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;


/**
 * The VIN that each system of the vehicle reports.
 */
public class MultiSysVinAdapter extends ReportRowsAdapter {
    public MultiSysVinAdapter(Context context, String multiSysVinInfo) {
        super(context);
        title = context.getString(R.string.report_section_multi_vin);
        addJsonRows(multiSysVinInfo);
    }
}
