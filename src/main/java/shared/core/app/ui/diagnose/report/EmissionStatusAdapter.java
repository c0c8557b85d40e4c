package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;


/**
 * The malfunction indicator lamp of an emission check: on or off.
 */
public class EmissionStatusAdapter extends ReportRowsAdapter {
    public EmissionStatusAdapter(Context context, String lampStatus) {
        super(context);
        title = context.getString(R.string.report_section_mil);
        addRow(R.string.report_section_mil, "1".equals(lampStatus)
                ? context.getString(R.string.report_section_on) : context.getString(R.string.report_section_off));
    }
}
