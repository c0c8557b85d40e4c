/*
 * Report-step dialog that collects seven insurance fields, prefilled from values stored in
 * PreferenceHelper under fixed keys. The clear button empties the form and calls
 * InsuranceInfo.clearInsuranceInfo(); the confirm button writes every field back to the same keys,
 * dismisses the dialog and moves on, either to presenter.showNextDialog(6) when the watermark
 * helper is enabled and allows reportType, or back to reportFormatListener. Layout and buttons are
 * prepared in the constructor, and the window size is applied in onStart.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.diagnose.bind.PdfNamer;
import app.adas.model.InsuranceInfo;
import app.util2.WaterMarkHelper;

public class InsuranceInfoDialog extends DiagnoseBaseDialog {
    public EditText insuredNameEdit;

    public EditText contactInfoEdit;

    public EditText insuranceCompanyEdit;

    public EditText insuredAddressEdit;

    public EditText claimNumberEdit;

    public EditText cityStateZipEdit;

    public EditText primaryImpactEdit;

    /**
     * These saved values are read from preferences only at construction and are not refreshed when
     * the form is saved.
     */
    public String savedInsuredName;

    public String savedContactInfo;

    public String savedInsuranceCompany;

    public String savedInsuredAddress;

    public String savedClaimNumber;

    public String savedCityStateZip;

    public String savedPrimaryImpact;

    public Context context;

    public View insuranceView = null;

    public PreferenceHelper prefs;

    public InsuranceInfoDialog(Context context, PdfNamer.OnReportFormatListener onReportFormatListener,
        PdfNamer presenterr, int index) {
        super(context, onReportFormatListener, presenterr, index);
        this.context = context;
        setTitle(R.string.insurance_information);
        prefs = PreferenceHelper.getInstance(context);
        insuranceView = LayoutInflater.from(context).inflate(R.layout.layout_input_insurance_info, null);
        // Both extra buttons are shown and relabelled: the negative one as clear and the neutral
        // one as confirm.
        getNeutralButton().setVisibility(View.VISIBLE);
        getNegativeButton().setVisibility(View.VISIBLE);
        getNegativeButton().setText(R.string.btn_clear);
        getNeutralButton().setText(R.string.common_confirm);
        applyButtonTheme(2);
        setCanceledOnTouchOutside(false);
        insuredNameEdit = insuranceView.findViewById(R.id.edit_insured_name);
        contactInfoEdit = insuranceView.findViewById(R.id.edit_contact_information);
        insuranceCompanyEdit = insuranceView.findViewById(R.id.edit_insurance_company);
        insuredAddressEdit = insuranceView.findViewById(R.id.edit_address);
        claimNumberEdit = insuranceView.findViewById(R.id.edit_claim_number);
        cityStateZipEdit = insuranceView.findViewById(R.id.edit_city_state_zip);
        primaryImpactEdit = insuranceView.findViewById(R.id.edit_primary_impact);
        // Each field is filled only when its stored value is non-empty, so a missing or empty key
        // leaves that field as it was inflated.
        savedInsuredName = prefs.getString("insured_name");
        if (!TextUtils.isEmpty(savedInsuredName)) {
            insuredNameEdit.setText(savedInsuredName);
        }
        savedContactInfo = prefs.getString("contact_information");
        if (!TextUtils.isEmpty(savedContactInfo)) {
            contactInfoEdit.setText(savedContactInfo);
        }
        savedInsuranceCompany = prefs.getString("insurance_company");
        if (!TextUtils.isEmpty(savedInsuranceCompany)) {
            insuranceCompanyEdit.setText(savedInsuranceCompany);
        }
        savedInsuredAddress = prefs.getString("insured_address");
        if (!TextUtils.isEmpty(savedInsuredAddress)) {
            insuredAddressEdit.setText(savedInsuredAddress);
        }
        savedClaimNumber = prefs.getString("claim_number");
        if (!TextUtils.isEmpty(savedClaimNumber)) {
            claimNumberEdit.setText(savedClaimNumber);
        }
        savedCityStateZip = prefs.getString("city_state_zip");
        if (!TextUtils.isEmpty(savedCityStateZip)) {
            cityStateZipEdit.setText(savedCityStateZip);
        }
        savedPrimaryImpact = prefs.getString("primary_impact");
        if (!TextUtils.isEmpty(savedPrimaryImpact)) {
            primaryImpactEdit.setText(savedPrimaryImpact);
        }
    }

    @Override
    public View createContent() {
        return insuranceView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, so the size is set again each time the dialog is started.
        applyScreenPercentSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Handled ids: button2 clears the form, button3 saves and continues; any other click
            // does nothing here.
            case R.id.button2:
                clearForm();
                break;
            case R.id.button3:
                // Saving runs before dismiss, so the stored values already match the form when the
                // next step starts; cancelFlag is cleared before dismiss on this confirm path.
                saveInsuranceInfo();
                cancelFlag = false;
                dismiss();
                if (WaterMarkHelper.isWaterMarkEnabled() && WaterMarkHelper.isAllowedMode(reportType)) {
                    presenter.showNextDialog(6);
                } else {
                    reportFormatListener.onSelectReportFormatBack();
                }
                break;
            default:
                break;
        }
    }

    public final void clearForm() {
        // This method writes no preference key itself; after clearing, confirm stores the
        // now-empty fields through saveInsuranceInfo.
        InsuranceInfo.clearInsuranceInfo();
        insuredNameEdit.setText("");
        contactInfoEdit.setText("");
        insuranceCompanyEdit.setText("");
        insuredAddressEdit.setText("");
        claimNumberEdit.setText("");
        cityStateZipEdit.setText("");
        primaryImpactEdit.setText("");
    }

    public final void saveInsuranceInfo() {
        // Every field is written, empty ones included, so an emptied field replaces its stored
        // value and loads blank next time.
        prefs.putString("insured_name", insuredNameEdit.getText().toString());
        prefs.putString("contact_information", contactInfoEdit.getText().toString());
        prefs.putString("insurance_company", insuranceCompanyEdit.getText().toString());
        prefs.putString("insured_address", insuredAddressEdit.getText().toString());
        prefs.putString("city_state_zip", cityStateZipEdit.getText().toString());
        prefs.putString("claim_number", claimNumberEdit.getText().toString());
        prefs.putString("primary_impact", primaryImpactEdit.getText().toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
