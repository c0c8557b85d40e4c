package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.ArrayList;

/**
 * The count of fault codes of a report, then the codes and their descriptions.
 */
public class FaultCodeSummaryAdapter extends ReportRowsAdapter {
    public FaultCodeSummaryAdapter(Context context, ArrayList<BasicFaultCodeBean> faultCodes, int repairType) {
        super(context);
        setTitle(context.getString(R.string.report_section_fault_codes), repairType);
        addRow(R.string.report_section_fault_count, String.valueOf(faultCodes == null ? 0 : faultCodes.size()));
        SystemFaultCodeAdapter.addFaultCodes(this, faultCodes, false);
    }
}
