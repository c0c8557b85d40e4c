/*
 * Gathers the workshop's own details from a diagnose report into a titled report section, one
 * labelled row per field: shop name, address, phone, email, zip code and tester.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;

/**
 * The workshop that made the report: name, address and contacts, and its tester.
 */
public class FeatureInfoAdapter extends ReportRowsAdapter {
    public FeatureInfoAdapter(Context context, DiagnoseReport report) {
        super(context);
        title = context.getString(R.string.report_section_workshop);
        // A null or empty field still yields a row unless its label string is also empty, because
        // addRow drops only rows where both parts are empty.
        addRow(R.string.report_section_shop_name, report.getStrShopName());
        addRow(R.string.report_section_address, report.getStrAddr());
        addRow(R.string.report_section_phone, report.getStrPhone());
        addRow(R.string.report_section_email, report.getStrEmail());
        addRow(R.string.report_section_zip, report.getStrZipCode());
        addRow(R.string.report_section_tester, report.getStrTester());
    }
}
