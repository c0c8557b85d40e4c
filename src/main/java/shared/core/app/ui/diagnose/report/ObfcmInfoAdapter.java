/*
 * Lists the OBFCM consumption items of the bean, one row per item, with the value followed by its
 * unit when a unit is given.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.main.diag.module.diagnose.obfcm.ObfcmBean;

/**
 * The fuel and energy consumption values (OBFCM) read from the vehicle.
 */
public class ObfcmInfoAdapter extends ReportRowsAdapter {
    public ObfcmInfoAdapter(Context context, ObfcmBean bean) {
        super(context);
        title = context.getString(R.string.obfcm_report_title);
        // A null bean or a null data list leaves the section with only its title.
        if (bean != null && bean.getData() != null) {
            for (ObfcmBean.Item item : bean.getData()) {
                // For a value of 12.5 with unit "km", the row shows "12.5 km".
                addRow(item.getName(), item.getUnit() == null || item.getUnit().isEmpty()
                        ? item.getValue() : item.getValue() + " " + item.getUnit());
            }
        }
    }
}
