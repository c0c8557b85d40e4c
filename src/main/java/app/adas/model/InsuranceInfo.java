package app.adas.model;

import android.content.Context;

import java.io.Serializable;

import app.core.common.prefs.PreferenceHelper;

/**
 * The insurance details printed on a report: the ones entered last (InsuranceInfoDialog saves
 * them to the preferences under the same keys read here).
 */
public class InsuranceInfo implements Serializable {

    /** the details the current report uses */
    public static InsuranceInfo current = new InsuranceInfo();

    public String insuredName = "";
    public String contactInformation = "";
    public String insuranceCompany = "";
    public String insuredAddress = "";
    public String claimNumber = "";
    public String cityStateZip = "";
    public String primaryImpact = "";

    /** Reads the saved details into the current ones and returns them. */
    public static InsuranceInfo initFromPreference(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        InsuranceInfo info = new InsuranceInfo();
        info.insuredName = prefs.getString("insured_name", "");
        info.contactInformation = prefs.getString("contact_information", "");
        info.insuranceCompany = prefs.getString("insurance_company", "");
        info.insuredAddress = prefs.getString("insured_address", "");
        info.claimNumber = prefs.getString("claim_number", "");
        info.cityStateZip = prefs.getString("city_state_zip", "");
        info.primaryImpact = prefs.getString("primary_impact", "");
        current = info;
        return info;
    }

    /** Empties the current details (the saved ones stay until the dialog is confirmed). */
    public static void clearInsuranceInfo() {
        current = new InsuranceInfo();
    }

    public String getInsuredName() { return insuredName; }
    public String getContactInformation() { return contactInformation; }
    public String getInsuranceCompany() { return insuranceCompany; }
    public String getInsuredAddress() { return insuredAddress; }
    public String getClaimNumber() { return claimNumber; }
    public String getCityStateZip() { return cityStateZip; }
    public String getPrimaryImpact() { return primaryImpact; }
}
