package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;


/**
 * The technician's sensory check of the vehicle, as written in the settings.
 */
public class SensingAdapter extends ReportRowsAdapter {
    public SensingAdapter(Context context, String sensing) {
        super(context);
        title = context.getString(R.string.report_section_sensing);
        addRow("", sensing);
    }
}
