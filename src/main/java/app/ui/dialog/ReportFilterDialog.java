/*
 * A filter dialog for the report list. The constructor builds two parallel lists, typeCodes and
 * typeLabels, from a fixed base set plus entries enabled by feature flags, preferences and
 * application checks. fillFields fills the spinners and text fields from a filter state. On save,
 * submitFilter turns the spinner positions back into codes and passes them, with the four texts,
 * to the fragment's updateReportHeader. setFragment must be called first: without a fragment, save
 * returns without dismissing.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;
import app.util2.FeatureUtils;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;

public class ReportFilterDialog extends BaseDialog {
    public View rootView = null;
    public Context context = null;
    public Spinner reportTypeSpinner;
    public Spinner repairTypeSpinner;
    public ClearEditText vinEdit;
    public ClearEditText carTypeEdit;
    public ClearEditText carModelEdit;
    public ClearEditText customerEdit;
    public Button saveButton;
    public Button skipButton;
    public ReportPagersFragment fragment = null;
    /**
     * Report type codes; index i pairs with typeLabels at index i, which is also the spinner
     * position.
     */
    public List<Integer> typeCodes = new ArrayList<>();
    /**
     * Labels shown in the report type spinner, kept in the same order as typeCodes.
     */
    public List<String> typeLabels = new ArrayList<>();

    public ReportFilterDialog(Context context) {
        super(context);
        this.context = context;

        setTitle(R.string.filter);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_filter_info, null);
        saveButton = rootView.findViewById(R.id.btn_info_save);
        saveButton.setOnClickListener(this);
        skipButton = rootView.findViewById(R.id.btn_info_skip);
        skipButton.setOnClickListener(this);
        skipButton.setBackgroundDrawable(AppUtils.getButtonBackground(context));
        // -1 comes first, so spinner position 0 is the "all" entry that fillFields falls back to.
        typeCodes.add(-1);
        typeLabels.add(this.context.getString(R.string.all_repair));
// 0; 1 ; 2;
        typeCodes.add(0);
        typeLabels.add(this.context.getString(R.string.tv_fault_title));
        typeCodes.add(1);
        typeLabels.add(this.context.getString(R.string.all_fault_title));
        typeCodes.add(2);
        typeLabels.add(this.context.getString(R.string.data_stream));

        // Optional entries are added in this fixed order, not in code order; for example 16 can
        // come before 15 and 3. Positions must therefore be mapped through indexOf and get, never
        // worked out from the code value.
        if (AppUtils.isFunctionEnabled(this.context, "RdVehInfo") || AppUtils.isOdoReportEnabled()) {
            typeCodes.add(16);
            typeLabels.add(this.context.getString(R.string.mul_odo_report));
        }
        String serialNo = PreferenceHelper.getInstance(this.context).getString("carSerialNo");
        // The preference key joins "mulitVinType" with the stored car serial number; only the
        // exact value "1" adds the multi-VIN entry.
        String type = PreferenceHelper.getInstance(this.context).getString("mulitVinType" + serialNo, "");
        if (type.equals("1")) {
            typeCodes.add(15);
            typeLabels.add(this.context.getString(R.string.multi_vin));
        }
        if (AppUtils.isSerialFunctionEnabled(this.context, PreferenceHelper.getInstance(context).getString("serialNo"), "VIN_Diag")) {
            typeCodes.add(17);
            typeLabels.add(this.context.getString(R.string.vin_diag));
        }
        if (FeatureUtils.isImReadinessEnabled(context)) {
            typeCodes.add(3);
            typeLabels.add(this.context.getString(R.string.im_readiness_report_name));
        }
        if (FeatureUtils.isAdasEnabled(context)) {
            typeCodes.add(7);
            typeLabels.add(this.context.getString(R.string.adas));
        }
        if (GDApplication.isShowMStation()) {
            typeCodes.add(8);
            typeLabels.add(this.context.getString(R.string.m_station));
        }
        if (GDApplication.isAustriaEobdEnabled()) {
            typeCodes.add(9);
            typeLabels.add(this.context.getString(R.string.austria_obd));
        }

        if (GDApplication.isNewEnergyProject() || GDApplication.isEnergyHome()) {
            typeCodes.add(12);
            typeLabels.add(this.context.getString(R.string.batteryTest));
        }
        if (AppUtils.isFunctionEnabled(this.context, "AdasTypeButt4")){
            typeCodes.add(13);
            typeLabels.add(this.context.getString(R.string.adas_preflight));
        }
        if (GDApplication.isEuObfcmRegion()) {
            typeCodes.add(14);
            typeLabels.add(this.context.getString(R.string.str_obfcm_diagnostic));
        }

        // Starts with no filter: report type -1 and repair type -1 both select position 0, all
        // text fields are empty, and focus goes to the VIN field.
        fillFields(-1, -1, "", "", "", "");
    }

    public void setFragment(ReportPagersFragment fragment) {
        this.fragment = fragment;
    }

    public final void submitFilter() {
        // Reads the code at the selected position, e.g. position 3 gives code 2 when no optional
        // entries came before it.
        int reportType = typeCodes.get(reportTypeSpinner.getSelectedItemPosition());
        int repairType = -1;
        // Reverses the repair mapping in fillFields: positions 1, 2 and 3 give 0, 1 and 2;
        // position 0 and any other position keep -1.
        switch (repairTypeSpinner.getSelectedItemPosition()) {
            case 1:
                repairType = 0;
                break;
            case 2:
                repairType = 1;
                break;
            case 3:
                repairType = 2;
                break;
        }
        // The texts are passed exactly as entered, without trimming; an empty field gives an empty
        // string.
        String vin = vinEdit.getText().toString();
        String configuration = carTypeEdit.getText().toString();
        String carModel = carModelEdit.getText().toString();
        String customer = customerEdit.getText().toString();
        // Without a fragment, the values are read and then discarded.
        if (fragment != null)
            fragment.updateReportHeader(reportType, repairType, vin, configuration, carModel, customer);
    }

    /**
     * Looks up the views again and builds new adapters on every call, so it can be called more
     * than once to reset or restore a filter state.
     */
    public void fillFields(int reportType, int repairType, String vin, String configuration, String carModel, String customer) {
        reportTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_report_type);
        repairTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_repair_type);
        vinEdit = (ClearEditText) rootView.findViewById(R.id.edit_vin);
        carTypeEdit = (ClearEditText) rootView.findViewById(R.id.edit_car_type);
        carModelEdit = (ClearEditText) rootView.findViewById(R.id.edit_car_model);
        customerEdit = (ClearEditText) rootView.findViewById(R.id.edit_customer);
        if (AppUtils.isCustomerInfoRequired(context)){
            customerEdit.setHint(context.getResources().getString(R.string.customer_info_red) + ":");
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, R.layout.area_spinner_checked_view, typeLabels); //下拉数据列表布局

        typeAdapter.setDropDownViewResource(R.layout.area_display_item); //下拉布局
        reportTypeSpinner.setAdapter(typeAdapter); //添加视图
        // A code that is not in typeCodes, such as a type whose feature is now off, falls back to
        // position 0.
        if (typeCodes.contains(reportType)) {
            reportTypeSpinner.setSelection(typeCodes.indexOf(reportType));
        } else {
            reportTypeSpinner.setSelection(0);
        }
        // Positions 0 to 3 of this array are the ones submitFilter maps back to repair codes -1,
        // 0, 1 and 2.
        String[] repairTypes = new String[]{context.getString(R.string.all_repair), context.getString(R.string.pre_repair), context.getString(R.string.post_repair), context.getString(R.string.diagnostic)};
        ArrayAdapter<String> repairAdapter = new ArrayAdapter<String>(context, R.layout.area_spinner_checked_view, repairTypes);

        // Every branch sets the same adapter; they differ only in the selected position: repair
        // code 0 gives position 1, 1 gives 2, 2 gives 3, and anything else gives 0.
        switch (repairType) {
            case 0:
                repairAdapter.setDropDownViewResource(R.layout.area_display_item); //下拉布局
                repairTypeSpinner.setAdapter(repairAdapter); //添加视图
                repairTypeSpinner.setSelection(1);
                break;
            case 1:
                repairAdapter.setDropDownViewResource(R.layout.area_display_item); //下拉布局
                repairTypeSpinner.setAdapter(repairAdapter); //添加视图
                repairTypeSpinner.setSelection(2);
                break;
            case 2:
                repairAdapter.setDropDownViewResource(R.layout.area_display_item); //下拉布局
                repairTypeSpinner.setAdapter(repairAdapter); //添加视图
                repairTypeSpinner.setSelection(3);
                break;
            default:
                repairAdapter.setDropDownViewResource(R.layout.area_display_item); //下拉布局
                repairTypeSpinner.setAdapter(repairAdapter); //添加视图
                repairTypeSpinner.setSelection(0);
                break;
        }

        // Null or empty values clear the field; otherwise the cursor is placed after the text.
        if (!StringUtils.isEmpty(vin)) {
            vinEdit.setText(vin);
            vinEdit.setSelection(vin.length());
        } else {
            vinEdit.setText("");
        }
        if (!StringUtils.isEmpty(configuration)) {
            carTypeEdit.setText(configuration);
            carTypeEdit.setSelection(configuration.length());
        } else
            carTypeEdit.setText("");
        if (!StringUtils.isEmpty(carModel)) {
            carModelEdit.setText(carModel);
            carModelEdit.setSelection(carModel.length());
        } else
            carModelEdit.setText("");
        if (!StringUtils.isEmpty(customer)) {
            customerEdit.setText(customer);
            customerEdit.setSelection(customer.length());
        } else
            customerEdit.setText("");
        // Focus goes to the first empty field among VIN, configuration and car model; customer
        // gets focus only when all three are filled.
        if (StringUtils.isEmpty(vin)) {
            vinEdit.requestFocus();
        } else if (StringUtils.isEmpty(configuration)) {
            carTypeEdit.requestFocus();
        } else if (StringUtils.isEmpty(carModel)) {
            carModelEdit.requestFocus();
        } else {
            customerEdit.requestFocus();
        }
        // Hiding the car model field does not stop submitFilter from reading its text.
        if (app.util2.AppUtils.shouldHideCarModel(context)) {
            carModelEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContent() {
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Runs the BaseDialog click handling before this dialog's own.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_info_save:
                // After a successful submit, control falls through to the skip case, so both
                // buttons end by dismissing. A missing fragment returns early and leaves the
                // dialog open.
                if (null == fragment) return;
                submitFilter();
            case R.id.btn_info_skip:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
