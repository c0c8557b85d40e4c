/*
 * Lists, for each vehicle system, the odometer values it stores, joined into one comma-separated
 * row value under the system's name.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.bean.MulODOInfo;

import java.util.ArrayList;

/**
 * The odometer values that each system of the vehicle stores.
 */
public class MultiOdoAdapter extends ReportRowsAdapter {
    public MultiOdoAdapter(Context context, ArrayList<MulODOInfo> odoInfos) {
        super(context);
        title = context.getString(R.string.report_section_multi_odo);
        if (odoInfos != null) {
            for (MulODOInfo info : odoInfos) {
                StringBuilder values = new StringBuilder();
                // A system with a null value list gets an empty value.
                if (info.getOdo_value_list() != null) {
                    for (Integer value : info.getOdo_value_list()) {
                        // The separator is added only once the builder holds text, so the values
                        // 1200 and 1350 give "1200, 1350" with no leading comma.
                        values.append(values.length() == 0 ? "" : ", ").append(value);
                    }
                }
                addRow(info.getSystem_name(), values.toString());
            }
        }
    }
}
