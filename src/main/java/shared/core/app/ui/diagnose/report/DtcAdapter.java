/*
 * Fills a fault code section, grouping the codes by system when the report has systems.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;

/**
 * The fault codes of a DTC report, read by system.
 */
public class DtcAdapter extends ReportRowsAdapter {
    public DtcAdapter(Context context, DiagnoseReport report, int repairType) {
        super(context);
        setTitle(context.getString(R.string.report_section_fault_codes), repairType);
        // The flat fault list is used only when the system list is null. An empty system list
        // still takes this path and adds no codes.
        if (report.getSystemStateBeanList() != null) {
            SystemStatusListAdapter.addSystems(this, report.getSystemStateBeanList(), report.isShowTranslationText());
        } else {
            SystemFaultCodeAdapter.addFaultCodes(this, report.getFaultCodeBeanList(), report.isShowTranslationText());
        }
    }
}
