/*
 * Lets the user check and edit a vehicle's details before a health diagnosis or a confirmation
 * step. The details are VIN, plate, brand, model, year, fuel type, mileage, tester and several
 * dropdown attributes. onAttach reads the "usage" argument to pick the mode, and onActivityCreated
 * registers for back keys and runs initViews, which wires the inputs and fills them through
 * loadVehicleInfo from the VehicleInfo2 held by SettingsFlags. Dropdowns open an OptionPopup
 * through showSpinnerPopup and store the pick in a matching String field, with brand and model
 * picks also drawing on autoCodeList. Refreshing, or starting with an empty vin, runs
 * queryVehicleInfo to reload the form, and confirmDiagnose copies the form back, finishes the
 * activity and calls the SettingsFlags health diagnose listener.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.TesterInfoDropdownEditText;
import com.renvenix.x431pro.widget.VinDropdownEditText;

import app.core.common.prefs.PreferenceHelper;
import core.data.json.JsonParser;
import app.log.Logger;
import core.util.ToastUtils;
import core.net.exception.RequestException;
import app.core.vehicle.info.VehicleInfo2;
import app.util2.StringUtils;
import app.home.input.HexInputWatcher;
import app.core.pro.module.keyboard.PlateKeyboardUtil;
import app.mine.menu.ReportDataHelper;
import diag.ui.systop.SettingsManager;
import app.ui.listener.DataCallback;
import app.config.FragmentKeyHost;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.maintain.station.VehicleRecord;
import app.maintain.station.CtAutoCodeWrapper;
import base.lib.common.utils.CommonUtils;
import app.util2.AppUtils;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.SettingsFlags;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.OptionPopup;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * Deprecation warnings are silenced for calls such as Resources.getDrawable(int) and
 * onAttach(Activity) used further down.
 */
@SuppressWarnings("deprecation")
public class HealthVehicleInfoCheckFragment extends BaseFragment implements
        View.OnClickListener, FragmentKeyHost.KeyDownListener {

    /**
     * Each of these TextViews acts as a dropdown: onClick opens an OptionPopup anchored to it, and
     * updateSpinnerArrow strips its arrow and click listener while its option list has fewer than
     * two entries.
     */
    public TextView brandSpinner;
    public TextView modelSpinner;
    public TextView yearSpinner;
    public TextView countrySpinner;
    public TextView levelSpinner;
    public TextView monthSpinner;
    public TextView driveSpinner;
    public TextView gearboxSpinner;
    public TextView temperatureSpinner;
    public TextView fuelTypeSpinner;
    public TextView refreshButton;
    public TextView exitButton;
    public TextView vinInfoText;
    /**
     * Form values mirrored from the shared vehicle info; spinner callbacks and queryVehicleInfo
     * overwrite them, and confirmDiagnose writes them back. vin also serves as the last queried
     * VIN that the refresh button compares against.
     */
    public String vin = "";
    public String plate = "";
    public String brand = "";
    public String model = "";
    public String year = "";
    public String displacement = "";
    public String gearbox = "";
    public String diag_car_model = "";
    public String drive = "";
    public String level = "";
    public String country = "";
    public String month = "";
    public String tester = "";
    public String mileage = "";
    public String temperature = "";
    /**
     * Shown as the fuel type until one is chosen; for Toyota packages the start button refuses to
     * proceed while fuelType still equals this text, compared ignoring case.
     */
    public final String placeholder = "-----";
    public String fuelType = placeholder;
    public Button startButton;
    public View rootView;
    public ReportDataHelper reportDataHelper;
    public HexInputWatcher vinWatcher;
    public RelativeLayout vinInputView;
    /**
     * Reassigned from SettingsFlags on every loadVehicleInfo call, so it always points at whatever
     * object SettingsFlags returned last; confirmDiagnose writes the form into it.
     */
    public VehicleInfo2 vehicleInfo;
    public VinDropdownEditText vinEdit;
    public TesterInfoDropdownEditText testerEdit;
    public PreferenceHelper prefHelper;
    public ClearEditText mileageEdit;
    /**
     * Starts false. loadVehicleInfo sets it true the first time it sees no stored VIN; while true,
     * the VIN input stays editable on reloads and the stored model candidates are read from the
     * database.
     */
    public boolean vinLoaded = false;
    public ViewPager viewPager = null;
    /**
     * Dropdown option lists. Brand, model and year gain entries from autoCodeList and are not
     * cleared by loadVehicleInfo, so contains checks keep reloads from duplicating them; country,
     * level, fuel, month, drive and temperature are rebuilt on every load.
     */
    public ArrayList<String> brandList = new ArrayList<String>();
    public ArrayList<String> countryList = new ArrayList<String>();
    public ArrayList<String> levelList = new ArrayList<String>();
    public ArrayList<String> modelList = new ArrayList<String>();
    public ArrayList<String> yearList = new ArrayList<String>();
    public ArrayList<String> monthList = new ArrayList<String>();
    public ArrayList<String> driveList = new ArrayList<String>();
    public ArrayList<String> gearboxList = new ArrayList<String>();
    public ArrayList<String> temperatureList = new ArrayList<String>();
    public ArrayList<String> fuelList = new ArrayList<String>();
    /**
     * Model candidates parsed from the remark JSON of the database record for the VIN; stays null
     * until loadVehicleInfo finds such a record, and refreshModelList and applyModelInfo iterate
     * it.
     */
    public ArrayList<AutoCodeBean> autoCodeList;
    public VinDropdownEditText plateEdit;
    public PlateKeyboardUtil plateKeyboard;
    /**
     * Set to the vendor of the last model added in refreshModelList and read only by the log line
     * in applyModelInfo.
     */
    @SuppressWarnings("unused")
    public String carVender;
    /**
     * The host activity cast in onActivityCreated; kept so onDestroyView can unregister this
     * fragment's key listener.
     */
    public FragmentKeyHost keyHost = null;
    public ArrayList<String> testerList = new ArrayList<String>();
    public String defaultTester;
    public ArrayList<String> vinHistory = new ArrayList<String>();
    public ArrayList<String> plateHistory = new ArrayList<String>();
    /**
     * True only when arguments exist without a "usage" key; it keeps the start button's default
     * label and lets the back key fall through to the activity.
     */
    public boolean healthDiagnoseModel = false;
    /**
     * Handed unchanged to onConfirm; set to "0" in health diagnose mode and left empty when there
     * are no arguments.
     */
    public String usage = "";
    public String packageId;
    /**
     * Kept so the back key and configuration changes can close the popup that is currently open.
     */
    public OptionPopup optionPopup;
    public MessageDialog dialog;
    public LinearLayout fuelTypeView;//石油类型
    /**
     * Set by updateToyotaFuelView; when true the fuel type row is shown and a fuel type must be
     * picked before diagnosis starts.
     */
    public boolean isToyota = false;
    public String gasolineText;//汽油
    public String hybridText;//混合油

    /**
     * 弹出框显示
     *
     * @param view 点击的View
     * @param list 数据源
     */
    public final void showSpinnerPopup(final TextView view, final ArrayList<String> list,
                                  final OnSpinnerSelectListener listener) {
        // A new popup is built on every call and sized to the anchor's current width, replacing
        // the reference to any earlier one.
        optionPopup = new OptionPopup(mContext);
        optionPopup.setWidth(view.getWidth());
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Negative positions are ignored. The text is set before the listener runs, so
                // callbacks see the picked value already shown, and an out-of-range index is
                // caught and printed instead of crashing the click.
                if (position >= 0) {
                    try {
                        view.setText(list.get(position));
                        if (listener != null) {
                            listener.onSelected(list.get(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        optionPopup.setOnItemClickListener(itemClickListener);
        optionPopup.show(view, list, 0);
    }

    /**
     * 下拉列表选中回调
     */
    public interface OnSpinnerSelectListener {
        /**
         * Receives the exact string from the list that was tapped; the callers store it in the
         * matching field.
         */
        void onSelected(String value);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The host activity must implement FragmentKeyHost for back-key handling; a failed
            // cast is caught and logged so the views still get built.
            keyHost = (FragmentKeyHost) getActivity();
            if (keyHost != null) {
                keyHost.setKeyDownListener(this);
            }
        } catch (Exception e) {
            Logger.error("XEE", "infaceFragmentParent Error:" + e.toString());
        }
        // The fuel labels are read before initViews because loadVehicleInfo fills fuelList with
        // them and confirmDiagnose maps fuelType to a code by comparing against them.
        gasolineText = mContext.getString(R.string.health_gasoline);
        hybridText = mContext.getString(R.string.health_hybrid);
        // Both helpers must exist before initViews: loadHistoryLists reads prefHelper, and
        // initViews reads the default tester and the tester list from reportDataHelper.
        prefHelper = PreferenceHelper.getInstance(mContext);
        reportDataHelper = new ReportDataHelper(mContext);
        setTitle(R.string.health_vehicle_info_check);
        setBottomMenuVisibility(false);
        this.initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 根据usage判断是否为健康诊断
        Bundle bundle = getArguments();
        // With no arguments at all, the mode flag stays false and usage stays empty.
        if (bundle != null) {
            if (!bundle.containsKey("usage")) {
                // A missing "usage" key means health diagnose mode with usage "0"; otherwise the
                // stored value is used as is and the mode flag stays false.
                healthDiagnoseModel = true;
                usage = "0";
            } else {
                usage = bundle.getString("usage");
            }
            Logger.info("HealthCheck", " ----HealthVehicleInfoCheckFragment isHealthDiagnoseModel:" + healthDiagnoseModel
                    + " usage:" + usage);
        }

        SettingsManager.getInstance().init(getActivity(), false);

    }

    @Override
    public void onClick(View v) {
        TextView view;
        ArrayList<String> list;
        OnSpinnerSelectListener listener;
        switch (v.getId()) {
            // A VIN that fails checkVin stops here before the keyboard is hidden or anything is
            // queried.
            case R.id.btn_refresh_vehicle_info:
                // 刷新车辆信息
                if (AppUtils.checkVin(mContext,
                        vinEdit.getText().toString()) == false) {
                    return;
                }
                vinWatcher.hideKeyboard();
                // Typing the VIN already held in vin, ignoring case, only shows a toast; for
                // example, stored "abc123" and typed "ABC123" count as the same and no query is
                // sent.
                if (vin.equalsIgnoreCase(vinEdit.getText().toString())) {
                    ToastUtils.showToast(mContext, "车辆信息已更新");
                    break;
                }
                vin = vinEdit.getText().toString();
                // Mode 1 only reloads the form on success; on failure it restores vin and does not
                // go on to confirm.
                this.queryVehicleInfo(1);
                break;
            case R.id.btn_start_diagnose:// 开始诊断按钮
                // Checks run in order VIN, plate, then Toyota fuel type, and the first failure
                // returns with a message.
                if (!AppUtils.checkVin(mContext,
                        vinEdit.getText().toString())) {
                    return;
                }

                if (!StringUtils.isValidPlate(plateEdit.getText().toString())) {
                    ToastUtils.showTip(mContext, R.string.input_plate_number_tip);
                    return;
                }

                //丰田车型判断是否选择燃油类型
                if (isToyota && fuelType.equalsIgnoreCase(placeholder)) {
                    ToastUtils.showTip(mContext, R.string.health_fuel_oli_type_select_tip);
                    return;
                }

                // 输入数据时场景
                vinWatcher.hideKeyboard();
                plateKeyboard.hideKeyboard();
                // An empty vin means no vehicle info is loaded yet, so a mode 0 query runs first.
                // On failure its callback confirms anyway; on success the form reloads and the
                // user must press start again.
                if (StringUtils.isEmpty(vin)) {//当vin码为空时，尝试去请求一下车辆信息
                    vin = vinEdit.getText().toString();
                    this.queryVehicleInfo(0);
                } else {
                    confirmDiagnose();
                }
                break;
            case R.id.tv_spinner_brand: // 车辆品牌下拉列表
                view = brandSpinner;
                list = brandList;
                // Picking a brand rebuilds the model list for it and auto-selects that brand's
                // first model.
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        brand = value;
                        refreshModelList();
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_fuel_oil_type: // 燃油类型下拉列表
                view = fuelTypeSpinner;
                list = fuelList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        fuelType = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_model: // 车型下拉列表
                view = modelSpinner;
                list = modelList;
                // Picking a model pulls the displacement, gearbox and diagnostic model for that
                // brand and model from autoCodeList.
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        model = value;
                        applyModelInfo();
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_year: // 年份下拉列表
                view = yearSpinner;
                list = yearList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        year = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_country: // 国产，合资列表
                view = countrySpinner;
                list = countryList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        country = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_level: // 级别
                view = levelSpinner;
                list = levelList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        level = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_month: // 上市月份列表
                view = monthSpinner;
                list = monthList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        month = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_drive: // 驱动形式
                view = driveSpinner;
                list = driveList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        drive = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_gearbox: // 变速箱形式
                view = gearboxSpinner;
                list = gearboxList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        gearbox = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.tv_spinner_temperature: // 环境温度
                view = temperatureSpinner;
                list = temperatureList;
                listener = new OnSpinnerSelectListener() {
                    @Override
                    public void onSelected(String value) {
                        temperature = value;
                    }
                };
                showSpinnerPopup(view, list, listener);
                break;
            case R.id.btn_exit_health_diagnose: //退出健康诊断
                // In any mode this asks before leaving; the back key shows the same dialog with a
                // different message only outside health diagnose mode.
                showExitDialog(R.string.health_diagnose_exit_tip);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup's width was taken from its anchor when it opened; closing it here means the
        // next open measures the anchor again.
        if (optionPopup != null) {
            optionPopup.dismiss();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so a container does not apply the root element's layout
        // attributes.
        rootView = inflater.inflate(
                R.layout.fragment_health_vehicle_check, null);
        if (GDApplication.isHdPro()) {
            // HD Pro builds replace the exit button's background with the one from AppUtils.
            rootView.findViewById(R.id.btn_exit_health_diagnose).setBackground(AppUtils.getButtonBackground(mContext));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the activity from forwarding back keys to a fragment whose views are
        // gone.
        if (keyHost != null) {
            keyHost.setKeyDownListener(null);
        }
    }


    /**
     * 初始化view
     */
    public final void initViews() {
        // Input views and history lists come first because loadVehicleInfo, called last, writes
        // into vinEdit and plateEdit.
        this.initInputViews();
        // find view
        yearSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_year);
        brandSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_brand);
        modelSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_model);
        countrySpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_country);
        levelSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_level);
        monthSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_month);
        driveSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_drive);
        gearboxSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_gearbox);
        temperatureSpinner = (TextView) rootView
                .findViewById(R.id.tv_spinner_temperature);
        fuelTypeSpinner = (TextView) rootView.findViewById(R.id.tv_spinner_fuel_oil_type);
        refreshButton = (TextView) rootView
                .findViewById(R.id.btn_refresh_vehicle_info);
        exitButton = (TextView) rootView
                .findViewById(R.id.btn_exit_health_diagnose);
        vinInputView = (RelativeLayout) rootView
                .findViewById(R.id.view_input_vin);
        vinInfoText = (TextView) rootView.findViewById(R.id.tv_vin_info);
        mileageEdit = (ClearEditText) rootView
                .findViewById(R.id.edit_milage);
        testerEdit = (TesterInfoDropdownEditText) rootView.findViewById(R.id.edit_tester);
        fuelTypeView = (LinearLayout) rootView.findViewById(R.id.view_fuel_type_view);
        testerEdit.setFlag(1);
        testerEdit.setView(testerEdit);
        // The default tester is assigned and tested in one expression; loadVehicleInfo may later
        // replace this text with the tester stored in the vehicle info.
        if (!CommonUtils.isEmpty(defaultTester = reportDataHelper.getDefaultTester())) {
            testerEdit.setText(defaultTester);
        }
        testerList = (ArrayList<String>) reportDataHelper
                .getTesterList();
        testerEdit.setList(testerList);
        startButton = (Button) rootView
                .findViewById(R.id.btn_start_diagnose);

        // 非健康诊断模式下按钮显示为确认
        if (!healthDiagnoseModel) {
            startButton.setText(R.string.btn_confirm);
        }

        // set listener
        brandSpinner.setOnClickListener(this);
        modelSpinner.setOnClickListener(this);
        yearSpinner.setOnClickListener(this);
        countrySpinner.setOnClickListener(this);
        levelSpinner.setOnClickListener(this);
        monthSpinner.setOnClickListener(this);
        driveSpinner.setOnClickListener(this);
        gearboxSpinner.setOnClickListener(this);
        temperatureSpinner.setOnClickListener(this);
        fuelTypeSpinner.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        this.loadVehicleInfo();
    }

    /**
     * 加载车辆信息
     */
    public final void loadVehicleInfo() {
        // Load vehicle information
        vehicleInfo = SettingsFlags.getInstance().getVehicleInfo();
        // The fuel row's visibility follows the stored package id before any field is filled.
        updateToyotaFuelView(vehicleInfo.getPackageId());
        // VIN不为空时读取已保存的车型列表
        if (!StringUtils
                .isEmpty(vehicleInfo.getVin())) {
            VehicleRecord vehicleRecord = EngineDatabase
                    .getInstance(mContext).queryByVin(vehicleInfo.getVin());
            // Candidates are parsed only on reloads where vinLoaded is already true, such as after
            // a successful query; the very first load skips them even when a VIN is stored.
            if (vinLoaded == true && vehicleRecord != null && !TextUtils.isEmpty(vehicleRecord.getRemark_json())) {
                Logger.info("HealthCheck", "getRemark_json:" + vehicleRecord.getRemark_json());
                try {
                    // A parse failure is printed and leaves autoCodeList as it was, possibly null.
                    CtAutoCodeWrapper remarkBean = JsonParser.getInstance().fromJson(vehicleRecord.getRemark_json(), CtAutoCodeWrapper.class);
                    if (remarkBean != null) {
                        autoCodeList = (ArrayList<AutoCodeBean>) (remarkBean.getCtAutoCodeResult().getModelInfos());
                    }
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            }
        }

        plate = vehicleInfo.getPlate();
        // A stored "EOBD" series is shown as a blank brand; confirmDiagnose turns the blank back
        // into "EOBD" for such vehicles.
        brand = vehicleInfo.getCar_series().equals("EOBD") ? "" : vehicleInfo
                .getCar_series();
        model = vehicleInfo.getModel();
        year = vehicleInfo.getYear();
        vin = vehicleInfo.getVin();
        mileage = vehicleInfo.getMileage();

        // Candidates fill the lists only when there are at least two. Brands and years come from
        // every bean, models only from beans whose brand matches the current one ignoring case.
        // For example, beans (A,X,2015), (A,Y,2016) and (B,Z,2015) with brand "a" give brands A
        // and B, models X and Y, and years 2015 and 2016.
        if (autoCodeList != null && autoCodeList.size() > 1) {
            for (AutoCodeBean bean : autoCodeList) {
                if (!brandList.contains(bean.getCarBrand())) {
                    brandList.add(bean.getCarBrand());
                }
                if (!modelList.contains(bean.getCarModel())
                        && brand.equalsIgnoreCase(bean.getCarBrand())) {
                    modelList.add(bean.getCarModel());
                }
                if (!yearList.contains(bean.getYear())) {
                    yearList.add(bean.getYear());
                }
            }
        }
        plateEdit.setText(plate);

        // A known plate locks the plate input and drops its touch handler so the plate keyboard
        // cannot open on it.
        if (!TextUtils.isEmpty(plate)) {//车牌信息不为空
            plateEdit.setEnabled(false);
            plateEdit.setOnTouchListener(null);
        }
        if (!TextUtils.isEmpty(mileage)) {
            mileageEdit.setText(mileage);
        }
        brandSpinner.setText(brand);
        modelSpinner.setText(model);
        yearSpinner.setText(year);
        vinEdit.setText(vin);
        vinInfoText.setText(vin);
        gearboxSpinner.setText(vehicleInfo.getInput_gearbox());
        monthSpinner.setText(vehicleInfo.getInput_month());
        driveSpinner.setText(vehicleInfo.getInput_drive());
        if (!TextUtils.isEmpty(vehicleInfo.getInput_tester())) {
            testerEdit.setText(vehicleInfo
                    .getInput_tester());
        }
        // A VIN present while vinLoaded is false locks the VIN input and shows the VIN as
        // read-only text. A load without a VIN sets vinLoaded, after which later loads keep the
        // input visible and editable.
        if (!TextUtils.isEmpty(vin) && !vinLoaded) {
            vinEdit.setEnabled(false);
            vinEdit.setOnTouchListener(null);
            vinInputView.setVisibility(View.GONE);
            vinInfoText.setVisibility(View.VISIBLE);
        } else {
            vinLoaded = true;
        }

        // Init country list
        countryList.clear();
        countryList.add("国产");
        countryList.add("合资");
        countryList.add("进口");

        // Init level list
        levelList.clear();
        levelList.add("微型车");
        levelList.add("小型车");
        levelList.add("紧凑级车");
        levelList.add("中型车");
        levelList.add("中大型车");
        levelList.add("大型车");
        levelList.add("SUV");
        levelList.add("MPV");
        levelList.add("皮卡");
        levelList.add("微面");
        levelList.add("轻客");
        levelList.add("重卡");

        // gearboxList is not cleared, so the contains checks stop reloads from adding "手动" and
        // "自动" twice.
        if (!gearboxList.contains("手动")) {
            gearboxList.add("手动");
        }
        if (!gearboxList.contains("自动")) {
            gearboxList.add("自动");
        }

        // A stored fuel type string replaces the current value; otherwise fuelType keeps its
        // previous value, which starts as the placeholder.
        if (!TextUtils.isEmpty(vehicleInfo.get_fuel_type_string())) {
            fuelType = vehicleInfo.get_fuel_type_string();
        }
        fuelTypeSpinner.setText(fuelType);
        fuelList.clear();
        fuelList.add(gasolineText);
        fuelList.add(hybridText);

        // init year List,Year模糊搜索范围为（1990到2050年，范围包括1990，2050）
        for (int i = 1990; i < 2051; i++) {
            if (!yearList.contains(i + "")) {
                yearList.add(i + "");
            }
        }

        // init month list
        monthList.clear();
        // monthSpinner is not passed to updateSpinnerArrow below, so it keeps the click listener
        // set in initViews.
        for (int i = 1; i < 13; i++) {
            monthList.add(i + "");
        }
        // init drive list
        driveList.clear();
        driveList.add("2WD");
        driveList.add("4WD");

        // init temperature list
        temperatureList.clear();
        temperatureList.add("1~30");
        temperatureList.add("<1");
        temperatureList.add(">30");

        // Runs last so each spinner's arrow and clickability match the lists just built; brand and
        // model stay unclickable until autoCodeList supplies at least two entries.
        updateSpinnerArrow(brandSpinner, brandList);
        updateSpinnerArrow(countrySpinner, countryList);
        updateSpinnerArrow(levelSpinner, levelList);
        updateSpinnerArrow(modelSpinner, modelList);
        updateSpinnerArrow(fuelTypeSpinner, fuelList);
        updateSpinnerArrow(yearSpinner, yearList);
        updateSpinnerArrow(driveSpinner, driveList);
        updateSpinnerArrow(gearboxSpinner, gearboxList);
        updateSpinnerArrow(temperatureSpinner, temperatureList);
    }

    /**
     * 将输入信息写入车辆信息并结束页面
     */
    public final void confirmDiagnose() {
        // VIN and plate are read from the inputs again because they may have been edited after the
        // last load or query.
        vin = vinEdit.getText().toString();
        plate = plateEdit.getText().toString();
        // The plate is also published through the static DiagnoseConstants field.
        DiagnoseConstants.LICENSEPLATE = plate;
        if (!TextUtils.isEmpty(plate)) {
            AppUtils.saveHistory(mContext, plate, "plate_list");
        }
        // Mileage comes from the input only when it is non-empty; an emptied field keeps the
        // mileage loaded from vehicle info.
        if (!TextUtils.isEmpty(mileageEdit.getText().toString()) && !mileageEdit.getText().toString().equals(mileage)) {
            mileage = mileageEdit.getText().toString();
        }
        tester = testerEdit.getText().toString();
        // A non-empty tester becomes the default and joins the stored tester list that initViews
        // reads next time.
        if (!TextUtils.isEmpty(tester)) {
            reportDataHelper.setDefaultTester(tester);
            reportDataHelper.addTester(tester);
        }
        Logger.info("HealthCheck", "btn_start_diagnose m_Brand:"
                + brand + " m_Country:" + country + " m_Level:" + level
                + " m_Model:" + model + " m_VIN:" + vin + " m_Year:" + year
                + " m_Month:" + month + " m_Drive:" + drive + " m_GearBox:"
                + gearbox + " test:" + tester + " milage:" + mileage);
        boolean isVersionChanged = false;
        // Compared against vehicleInfo before the setters below overwrite it. Moving this after
        // them would always give false. The comparison is case-sensitive, unlike the VIN check in
        // onClick.
        // An empty brand on an EOBD vehicle keeps the stored series.
        String series = TextUtils.isEmpty(brand) && "EOBD".equals(vehicleInfo.getCar_series()) ? "EOBD" : brand;
        // For example, a stored series "EOBD" with a blank brand yields series "EOBD" and no
        // change from that term, while any new model, year or VIN string makes the result true.
        isVersionChanged = (!vehicleInfo.getCar_series()
                .equals(series))
                || (!vehicleInfo.getModel()
                .equals(model))
                || (!vehicleInfo.getYear()
                .equals(year))
                || (!vehicleInfo.getVin()
                .equals(vin));
        // The gasoline label maps to fuel code 0 and the hybrid label to code 1 with gas diagnosis
        // enabled; the placeholder or any other text leaves the stored code untouched and gas
        // diagnosis off.
        boolean enable_gas_diag = false;

        if (gasolineText.equalsIgnoreCase(fuelType)) {
            vehicleInfo.setFuel_type(0);
            enable_gas_diag = false;
        } else if (hybridText.equalsIgnoreCase(fuelType)) {
            vehicleInfo.setFuel_type(1);
            enable_gas_diag = true;
        }
        // The fuel string is saved even when it is still the placeholder, and loadVehicleInfo
        // shows it again on the next load.
        vehicleInfo.set_fuel_type_string(fuelType);
        vehicleInfo.setVin(vin);
        vehicleInfo.setMileage(mileage);
        vehicleInfo.setPlate(plate);
        vehicleInfo.setYear(year);
        vehicleInfo.setCar_series(series);
        vehicleInfo.setModel(model);
        // The input_* values keep what the form showed; note that input_brand gets the raw brand
        // while car_series may have been mapped back to "EOBD".
        vehicleInfo.setInput_year(year);
        vehicleInfo.setInput_brand(brand);
        vehicleInfo.setInput_model(model);
        // These are read from the spinner texts rather than the fields, so values shown by
        // loadVehicleInfo are kept even if the user never re-picks them.
        vehicleInfo.setInput_gearbox(gearboxSpinner.getText().toString());
        vehicleInfo.setInput_country(countrySpinner.getText().toString());
        vehicleInfo.setInput_drive(driveSpinner.getText().toString());
        vehicleInfo.setInput_level(levelSpinner.getText().toString());
        vehicleInfo.setInput_month(monthSpinner.getText().toString());
        vehicleInfo.setInput_temperature(temperatureSpinner.getText()
                .toString());
        vehicleInfo.setInput_tester(tester);
        // The activity is finished before the listener runs, and a listener must already be
        // registered in SettingsFlags for onConfirm to be called.
        getActivity().finish();
        SettingsFlags
                .getInstance()
                .getHealthDiagnoseListener().onConfirm(isVersionChanged,usage,enable_gas_diag);
    }

    /**
     * 加载VIN及车牌历史列表
     */
    public final void loadHistoryLists() {
        // Histories are serialized strings under "vin_list" and "plate_list", the same keys
        // queryVehicleInfo and confirmDiagnose pass to AppUtils.saveHistory. An unreadable value
        // is printed and the existing list is kept.
        String vinListString = prefHelper.getString("vin_list");
        if (vinListString != null && !vinListString.equals("")) {
            try {
                vinHistory = (ArrayList<String>) CommonUtils
                        .deserialize(vinListString);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The list is handed over even when empty, so the dropdown is set in every case.
        vinEdit.setList(vinHistory);


        String plateListString = PreferenceHelper.getInstance(mContext).getString("plate_list");
        if (plateListString != null && !plateListString.equals("")) {
            try {
                plateHistory = (ArrayList<String>) CommonUtils
                        .deserialize(plateListString);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        plateEdit.setHistoryList(plateHistory, true);
    }

    /**
     * 更新车型型号
     */
    public final void refreshModelList() {
        // Rebuilt from scratch for the current brand, matched ignoring case, and deduplicated with
        // contains.
        modelList.clear();
        for (AutoCodeBean bean : autoCodeList) {
            if (!modelList.contains(bean.getCarModel())
                    && brand.equalsIgnoreCase(bean.getCarBrand())) {
                modelList.add(bean.getCarModel());
                carVender = bean.getCarVender();
            }
        }
        // With matches, the first model is auto-selected and its details applied; with none, the
        // spinner keeps its old text and arrow while modelList is left empty.
        if (modelList.size() > 0) {
            model = modelList.get(0);
            modelSpinner.setText(model);
            updateSpinnerArrow(modelSpinner, modelList);
            applyModelInfo();
        }
    }

    /**
     * 如果选择的车辆的款型列表大于一条，则设置菜单旁边的向下箭头，车辆菜单可选 小于或等于一条则去掉菜单箭头，且车辆菜单不可选
     */
    public final void updateSpinnerArrow(TextView modelSpinner,
                                    ArrayList<String> modelList) {
        // If the model list has fewer than two entries, set the tag to 1
        if (modelList.size() < 2) {
            modelSpinner.setCompoundDrawables(null, null, null, null);
            // With the listener gone the spinner is inert, since onClick is its only route to a
            // popup.
            modelSpinner.setOnClickListener(null);
            modelSpinner.setTag(1);
        } else if (modelSpinner.getTag() != null
                && ((Integer) modelSpinner.getTag()).intValue() == 1) {
            // If the model is more than one, and the value of the tag before
            // stored is 1, revise the tag value to 2
            Drawable arrowIcon = mContext.getResources().getDrawable(
                    R.drawable.matco_arrow_down);
            // The tag 1 branch is the only one that restores the arrow and listener; a spinner
            // whose tag is null or 2 keeps whatever it has. For example, a brand list that goes
            // from 0 entries to 3 moves the tag from 1 to 2 and the arrow returns. The bounds are
            // needed because setCompoundDrawables draws nothing without them.
            arrowIcon.setBounds(0, 0, arrowIcon.getMinimumWidth(),
                    arrowIcon.getMinimumHeight());
            modelSpinner.setCompoundDrawables(null, null, arrowIcon, null);
            modelSpinner.setOnClickListener(this);
            modelSpinner.setTag(2);
        }
    }

    /**
     * 根据包ID判断是否为丰田车型，并显示或隐藏燃油类型选项
     */
    public final void updateToyotaFuelView(String packageId) {
        // The package id is passed through nullToEmpty, then compared with "TOYOTA" ignoring case;
        // a match shows the fuel row and turns on the start-time fuel check, anything else hides
        // it.
        isToyota = StringUtils.nullToEmpty(packageId).equalsIgnoreCase("TOYOTA");
        fuelTypeView.setVisibility(isToyota ? View.VISIBLE : View.GONE);
    }

    /**
     * 查询车辆信息
     */
    public final void queryVehicleInfo(final int mode) {
        // The plate is read first so a typed plate wins over the one the lookup returns, which is
        // used only when this is empty.
        plate = plateEdit.getText().toString();
        // Both values go into history before the request, even when the plate is empty or the
        // lookup later fails.
        AppUtils.saveHistory(mContext, vin, "vin_list");
        AppUtils.saveHistory(mContext, plate, "plate_list");
        DialogUtils.showProgressDialog(mContext, "正在更新车辆信息，请稍候...");
        // The session looks up the VIN; onData pushes the result into vehicle info and reloads the
        // form, and onFailed falls back to what is stored.
        DiagnoseSession.getInstance().startDiagnoseWithPlate(getActivity(), vin, new DataCallback() {
            @Override
            public void onData(Bundle datas) {
                DialogUtils.dismissProgressDialog(mContext);
                // Fetched again from SettingsFlags and shadowing the field; loadVehicleInfo
                // re-reads vehicle info from SettingsFlags, so the form shows the values written
                // here.
                VehicleInfo2 vehicleInfo = SettingsFlags.getInstance().getVehicleInfo();
                if (TextUtils.isEmpty(plate)) {
                    plate = datas.getString("plate");
                }
                // "autoCode" becomes the package id, so the fuel row may appear or disappear after
                // a query.
                packageId = datas.getString("autoCode");
                updateToyotaFuelView(packageId);
                brand = datas.getString("carBrand");
                model = datas.getString("market_car_model");
                year = datas.getString("year");
                displacement = datas.getString("displacement");
                vehicleInfo.setPlate(plate);
                vehicleInfo.setVin(vin);
                vehicleInfo.setCar_series(brand);
                vehicleInfo.setModel(model);
                vehicleInfo.setYear(year);
                vehicleInfo.setDisplacement(displacement);
                vehicleInfo.setPackageId(packageId);
                // When vinLoaded is true, as after a first load without a VIN, this reload also
                // reads the stored model candidates and leaves the VIN editable.
                loadVehicleInfo();
                ToastUtils.showToast(mContext, "车辆信息查询成功，请重新确认");
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(mContext, "该VIN码查询车辆信息失败");
                DialogUtils.dismissProgressDialog(mContext);
                // Restoring vin means a later refresh with the same typed VIN queries again
                // instead of reporting it as already updated. confirmDiagnose reads the VIN from
                // the input anyway.
                vin = StringUtils.nullToEmpty(vehicleInfo.getVin());
                if (mode == 0) {
                    confirmDiagnose();
                }
            }
        });
    }

    /**
     * 根据选中的品牌和车型更新排量、变速箱等信息
     */
    public final void applyModelInfo() {
        // Every bean matching both model and brand ignoring case is applied in turn, so with
        // duplicates the last one's values win. An empty gearbox still sets the field but leaves
        // the spinner text unchanged.
        for (AutoCodeBean bean : autoCodeList) {
            if (model.equalsIgnoreCase(bean.getCarModel())
                    && brand.equalsIgnoreCase(bean.getCarBrand())) {
                displacement = bean.getDisplacement();
                gearbox = bean.getGearBox();
                if (!StringUtils.isEmpty(gearbox)) {
                    gearboxSpinner.setText(gearbox);
                }
                diag_car_model = bean.getDiagCarModel();
                Logger.info("HealthCheck",
                        "变更信息 m_Brand:" + brand + " m_Model:"
                                + model + " m_Diag_car_model:" + diag_car_model
                                + " m_Year:" + year + " m_GearBox:" + gearbox
                                + " m_Displacement:" + displacement
                                + " m_CarVender:" + carVender
                                + " m_PackageID:" + packageId);
            }
        }
    }

    /**
     * 初始化输入框
     */
    public final void initInputViews() {
        vinEdit = (VinDropdownEditText) rootView
                .findViewById(R.id.ed_vin_info);
        vinEdit.setView(vinEdit);
        // vinWatcher drives the keyboard_view keyboard for the VIN input; the back key checks
        // whether it is showing.
        vinWatcher = new HexInputWatcher(vinEdit,
                (KeyboardView) rootView.findViewById(R.id.keyboard_view));
        vinEdit.setKeyboardUtil(vinWatcher);
        // Touching one input closes the other input's keyboard first, so only one custom keyboard
        // is open at a time. Returning false lets the EditText still handle the touch itself.
        vinEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                plateKeyboard.hideKeyboard();
                // The caret moves to the end so typed characters append to the current text.
                vinEdit.setSelection(vinEdit.length());
                vinWatcher.showKeyboard();
                return false;
            }
        });

        //设置车牌键盘
        plateEdit = (VinDropdownEditText) rootView
                .findViewById(R.id.ed_plate_info);
        // The plate input gets its own keyboard on plate_keyboard_view, separate from the VIN
        // keyboard.
        plateKeyboard = new PlateKeyboardUtil(plateEdit,
                (KeyboardView) rootView.findViewById(R.id.plate_keyboard_view));
        plateEdit.setView(plateEdit);
        plateEdit.setPlateKeyBoardUtil(plateKeyboard);
        plateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                vinWatcher.hideKeyboard();
                plateEdit.setSelection(plateEdit.length());
                plateKeyboard.showKeyboard();
                return false;
            }
        });
        // Histories load last because they need both vinEdit and plateEdit to exist.
        loadHistoryLists();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed in order: open popup, then VIN keyboard, then plate keyboard,
        // and each press closes only one of them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (optionPopup != null
                        && optionPopup.isShowing()) {
                    optionPopup.dismiss();
                    return true;
                }
                if (vinWatcher.isShowing()) {
                    vinWatcher.hideKeyboard();
                    return true;
                }
                if (plateKeyboard.isShowing()) {
                    plateKeyboard.hideKeyboard();
                    return true;
                }
                // In health diagnose mode, false lets the activity handle back itself; otherwise
                // an exit confirmation is shown and the key is consumed.
                if (healthDiagnoseModel) {
                    return false;
                }
                showExitDialog(R.string.health_denso_check_exit);
                return true;
            }
        }
        // Other keys and back key-up events are left to the activity.
        return false;
    }

    /**
     * 显示退出选项框
     */
    public final void showExitDialog(int content) {
        // Any earlier dialog is closed first, so the field only ever holds the dialog currently
        // shown.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(mContext, this.mContext.getString(R.string.dialog_title_default),
                mContext.getString(content), true);
        dialog.setPositiveButton(R.string.yes, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick flags are ignored, so a quick double tap does not finish
                // and call onExit twice.
                if (StringUtils.isFastClick(2000L, 4726)) {
                    return;
                }
                dialog.dismiss();
                // Finishing and onExit are skipped when the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) {
                    getActivity().finish();
                    SettingsFlags.getInstance().getHealthDiagnoseListener().onExit();
                }
            }
        });

        dialog.setNegativeButton(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
