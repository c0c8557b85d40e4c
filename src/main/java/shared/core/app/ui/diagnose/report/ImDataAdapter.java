/*
 * Lists the I/M readiness items of a report, one row per item with its title and value.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;

import app.adas.model.ImReportData;

/**
 * The I/M readiness items of a report, each with its state.
 */
public class ImDataAdapter extends ReportRowsAdapter {
    public ImDataAdapter(Context context, ImReportData data, int repairType) {
        super(context);
        // Adds " (pre-repair label)" for 0 or the post-repair label for 1, while -1 leaves the
        // title plain.
        setTitle(context.getString(R.string.report_section_im_readiness), repairType);
        // If the data or its list is null, the section shows only its title.
        if (data != null && data.getImDataList() != null) {
            for (BasicAITHDIMData item : data.getImDataList()) {
                addRow(item.getTitle(), item.getValue());
            }
        }
    }
}
