/*
 * Lists each system from before the repair, with its fault count then and its fault count now.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import app.adas.model.DiagnoseReport;

import java.util.ArrayList;

/**
 * The systems of a compare-mode report: the faults before the repair beside those left after it.
 */
public class CompareDataAdapter extends ReportRowsAdapter {
    public CompareDataAdapter(Context context, DiagnoseReport report) {
        super(context);
        // The before list comes from the compare data, and the after list from the current system
        // states.
        ArrayList<BasicSystemStatusBean> before = report.getSystemStatusCompareData();
        ArrayList<BasicSystemStatusBean> after = report.getSystemStateBeanList();
        if (before != null) {
            for (BasicSystemStatusBean system : before) {
                // Only systems in the before list get a row. For example, ABS with 3 codes before
                // and 1 after shows 3 and 1. If ABS is missing afterwards, it shows 3 and 0.
                addRow(system.getSystemName(), context.getString(R.string.report_section_compare_counts,
                        count(system), count(find(after, system.getSystemName()))));
            }
        }
    }

    /**
     * Returns the first system whose name matches exactly. It returns null for a null list, a null
     * name or no match.
     */
    public static BasicSystemStatusBean find(ArrayList<BasicSystemStatusBean> systems, String name) {
        if (systems != null) {
            for (BasicSystemStatusBean system : systems) {
                if (name != null && name.equals(system.getSystemName())) {
                    return system;
                }
            }
        }
        return null;
    }

    public static int count(BasicSystemStatusBean system) {
        // Both a null system and a null fault list count as 0.
        return system == null || system.getSystemFaultCodeBean() == null ? 0 : system.getSystemFaultCodeBean().size();
    }
}
