/*
 * Shows a dialog for choosing a country and a vehicle power type before a report is built. The
 * constructor fills two spinners: one holds the sorted country names from a string-array resource,
 * and the other holds two power-type labels. Each spinner is preset from a stored value, the
 * country from ShopInfoStore key "address_country" and the power type from PreferenceHelper key
 * "vehicle_power_type". Each falls back to position 0 when that value is missing or absent from
 * the list. Tapping save runs saveInfo, which writes both values back, asks dataFragment to create
 * the report and then dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.OBFCMDataFragment;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.util2.ShopInfoStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 选择国家和车辆动力类型的对话框
 */
public class CountryInfoDialog extends BaseDialog {
    /**
     * Inflated once in the constructor and handed back unchanged by createContent.
     */
    public final View contentView;
    public final Button saveButton;
    public List<String> countries;
    public ArrayAdapter countryAdapter;
    public String selectedCountry;
    public Context context;
    public Spinner countrySpinner;
    public Spinner powerTypeSpinner;
    public List<String> powerTypes;
    public OBFCMDataFragment dataFragment;
    public PreferenceHelper prefs;

    public CountryInfoDialog(Context context, OBFCMDataFragment dataFragment) {
        super(context);
        this.context = context;
        this.dataFragment = dataFragment;

        setTitle(R.string.recognize_country);
        setCancelable(true);
        prefs = PreferenceHelper.getInstance(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_input_country, null);

        saveButton = (Button) contentView.findViewById(R.id.btn_info_save);
        saveButton.setOnClickListener(this);

        // Read before the spinner is built so it can choose the default selection; saveInfo later
        // overwrites it with the spinner's current item.
        selectedCountry = ShopInfoStore.getInstance().getValue("address_country");

        countrySpinner = (Spinner) contentView.findViewById(R.id.sp_country);
        countries = new ArrayList<String>();
        String[] stringArray = context.getResources().getStringArray(R.array.obfcm_countrys);

        countries.addAll(Arrays.asList(stringArray));
        // Sorting changes the positions from the resource order, but the saved country is matched
        // by its string, so the preset still finds it.
        Collections.sort(countries);
        countryAdapter = new ArrayAdapter(context, R.layout.layout_report_spinner_checked_view, countries);
        countryAdapter.setDropDownViewResource(R.layout.item_repair_type);
        countrySpinner.setAdapter(countryAdapter);
        int defaultCountryIndex = 0;

        if (!TextUtils.isEmpty(selectedCountry)) {
            // 默认显示已保存的国家
            defaultCountryIndex = countries.indexOf(selectedCountry);
        }
        // indexOf gives -1 when the saved name is not in the list, so selection falls back to 0,
        // the alphabetically first country.
        if (defaultCountryIndex == -1) {
            defaultCountryIndex = 0;
        }
        countrySpinner.setSelection(defaultCountryIndex);

        powerTypeSpinner = (Spinner) contentView.findViewById(R.id.sp_vehicle_powwer_type);
        powerTypes = new ArrayList<String>();

        powerTypes.add(context.getResources().getString(R.string.fuel_car));
        powerTypes.add(context.getResources().getString(R.string.plug_in_hybrids));
        ArrayAdapter powerTypeAdapter = new ArrayAdapter(context, R.layout.layout_report_spinner_checked_view, powerTypes);
        powerTypeSpinner.setAdapter(powerTypeAdapter);
        int defaultPowerTypeIndex = 0;

        String selectedPowerType = prefs.getString("vehicle_power_type", "");

        // The stored value is the label text itself, so the default "" or a label that differs
        // from both current strings yields -1 and selects the first entry, the fuel-car label.
        defaultPowerTypeIndex = powerTypes.indexOf(selectedPowerType);
        if (defaultPowerTypeIndex == -1) {
            defaultPowerTypeIndex = 0;
        }
        powerTypeSpinner.setSelection(defaultPowerTypeIndex);
    }

    @Override
    public View createContent() {
        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_info_save:
                saveInfo();
                break;
        }

        // The base handler runs for every clicked view, after saveInfo when the save button was
        // pressed.
        super.onClick(view);
    }

    /**
     * On an empty country it shows a toast and returns early, so nothing is saved, no report is
     * made and the dialog stays open.
     */
    public final void saveInfo() {
        selectedCountry = (String) countrySpinner.getSelectedItem();
        if (TextUtils.isEmpty(selectedCountry)) {
            ToastUtils.showToast(context, R.string.register_select_contury);
            return;
        } else {
            ShopInfoStore.getInstance().putValue("address_country", selectedCountry);
        }

        // The label string is stored, not the position, and the constructor matches that string on
        // the next open.
        prefs.putString("vehicle_power_type", powerTypes.get(powerTypeSpinner.getSelectedItemPosition()));
        // Called only after both values are stored, then the dialog closes.
        dataFragment.createReport();
        dismiss();
    }


}
