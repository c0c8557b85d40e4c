package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import java.util.ArrayList;

/**
 * The systems scanned in a diagnosis: each system with its fault count, then its fault codes.
 */
public class SystemStatusListAdapter extends ReportRowsAdapter {
    public SystemStatusListAdapter(Context context, ArrayList<BasicSystemStatusBean> systems, int repairType, boolean showTranslation) {
        super(context);
        setTitle(context.getString(R.string.report_section_system_status), repairType);
        addSystems(this, systems, showTranslation);
    }

    /** A system with no fault code is shown as normal, one with codes by their count. */
    public static void addSystems(ReportRowsAdapter adapter, ArrayList<BasicSystemStatusBean> systems, boolean showTranslation) {
        if (systems == null) {
            return;
        }
        for (BasicSystemStatusBean system : systems) {
            ArrayList<BasicFaultCodeBean> codes = system.getSystemFaultCodeBean();
            int count = codes == null ? 0 : codes.size();
            adapter.addRow(system.getSystemName(), count == 0
                    ? adapter.context.getString(R.string.report_section_system_normal)
                    : adapter.context.getString(R.string.report_section_system_faults, count));
            SystemFaultCodeAdapter.addFaultCodes(adapter, codes, showTranslation);
        }
    }
}
