/*
 * Builds the insurance section of a merged report, one labelled row per claim field, from the
 * report's insurance bean.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.DiagnoseReport;
import app.adas.model.InsuranceInfo;

/**
 * The insurance claim of a merged report.
 */
public class InsuranceInfoAdapter extends ReportRowsAdapter {
    public InsuranceInfoAdapter(Context context, DiagnoseReport report) {
        super(context);
        // The title is set before the null check, so a report with no insurance bean still shows a
        // section with its title and no rows.
        title = context.getString(R.string.report_section_insurance);
        // The report itself must be non-null here, because it is dereferenced without a check.
        InsuranceInfo info = report.getInsuranceBean();
        // Each field goes through addRow, which turns a null value into an empty string.
        if (info != null) {
            addRow(R.string.report_section_insured_name, info.getInsuredName());
            addRow(R.string.report_section_contact, info.getContactInformation());
            addRow(R.string.report_section_insurance_company, info.getInsuranceCompany());
            addRow(R.string.report_section_address, info.getInsuredAddress());
            addRow(R.string.report_section_city_state_zip, info.getCityStateZip());
            addRow(R.string.report_section_claim_number, info.getClaimNumber());
            addRow(R.string.report_section_primary_impact, info.getPrimaryImpact());
        }
    }
}
