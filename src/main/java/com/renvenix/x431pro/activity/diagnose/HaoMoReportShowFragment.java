/*
 * Shows a vehicle test report parsed from a JSON string in the fragment's bundle, and lets the
 * user save it as a PDF and print it. onActivityCreated runs loadReportInfo, which builds
 * reportInfo and reportFilePath, then initViews, which fills the header text views and adds one
 * TestSystemView per system; it then installs a two-entry bottom menu and registers
 * resultReceiver. Saving hands reportInfo to ReportIntentService and waits for its result
 * broadcast. Printing runs as request 20013 through doInBackground and reports back in onSuccess
 * or onFailure. The receiver registered in onActivityCreated is unregistered in onDestroyView.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.google.android.flexbox.FlexboxLayout;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.core.common.utils.BitmapUtil;
import core.util.ToastUtils;
import app.ui.listener.MessageCallback;
import app.ui.listener.TextCallback;
import app.config.AppConfig;
import lib.base.app.model.report.FaultCodeInfo;
import lib.base.app.model.report.ReportInfo;
import lib.base.app.model.report.SystemInfo;
import lib.base.app.model.report.TestItemInfo;
import app.util2.PrintUtil;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.core.pro.util.menu.MenuTitleHelper;
import app.util.FileUtil;
import app.ui.dialog.PrintFailureDialog;
import app.ui.dialog.DialogUtils;
import lib.base.app.widget.report.TestSystemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示车辆检测报告，可保存为PDF并打印
 */
public class HaoMoReportShowFragment extends BaseDiagnoseFragment implements TextCallback, MessageCallback {
    /**
     * testResultContainer receives one TestSystemView per parsed system; reportLayout only has its
     * background colour set.
     */
    public LinearLayout testResultContainer, reportLayout;

    public View rootContainer;
    public TextView reportTitleView;//报告标题
    public TextView reportNumberView;//报告编号
    public TextView testTimeView;//测试时间
    public TextView deviceSerialView;//设备序列号
    public TextView vehicleTypeView;//车型
    public TextView mileageValueView;//里程数
    public TextView testProjectView;//测试项目
    public TextView deviceVersionView;//测试设备版本
    public TextView vehicleSoftVersionView;//车辆软件版本
    public TextView vinView;//车辆vin码

    public FlexboxLayout bottomLayout;

    /**
     * Set by loadReportInfo and never null after it runs, since both of its branches assign a
     * ReportInfo; initViews reads it right after.
     */
    public ReportInfo reportInfo;
    /**
     * Stays null when the fragment has no bundle, which makes save show an error toast and print
     * show the no-save tip.
     */
    public String reportFilePath;

    @Override
    public void rightBottomClickEvent(int index,View view) {
        super.rightBottomClickEvent(index,view);
        // The index follows the order of the menus array in onActivityCreated: 0 is the save
        // entry, 1 is print.
        switch (index) {
            case 0:
                onSaveClick();
                break;
            case 1:
                // Printing works only from a PDF already on disk, so the user must save first (or
                // a file for the same report number must already exist).
                if (reportFilePath != null && new File(reportFilePath).exists()) {
                    DialogUtils.showProgress(mContext, R.string.printing_progress);
                    // The progress shown above is dismissed by the 20013 case of onSuccess or
                    // onFailure.
                    request(20013, false);
                } else {
                    ToastUtils.show(mContext, R.string.haomo_report_no_save_tips);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveClick() {
        super.onSaveClick();
        checkStorageThenSave();
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 20013:
                // Stays 0 on the system-printer path because printPdf's return is not used;
                // onSuccess skips showPrintResult on that path too.
                int result = 0;
                if (PrintUtil.isSystemPrinterDefault(mContext)) {
                    PrintUtil.printPdf(mContext, reportFilePath);
                } else {
                    result = MenuTitleHelper.print(mContext, reportFilePath);
                }
                // Runs after either print path, so the current path is cleared whichever printer
                // was used.
                FileUtil.setCurrentPath("");
                // Boxed to Integer here; onSuccess casts it back to read the print result code.
                return result;
            default:
                return super.doInBackground(id);
        }
    }

    @Override
    public void onText(String recString) {

    }

    @Override
    public void onMessage(String message) {
    }
    /**
     * Target of the method reference passed to the bottom menu, so menu taps reach the same switch
     * as the base class callback.
     */
    private void onBottomMenuClick(int index, View view) {
        rightBottomClickEvent(index, view);
    }

    /**
     * Only reportInfo is sent; it already carries the target path set in loadReportInfo. The
     * outcome comes back as a broadcast handled by resultReceiver.
     */
    public void startReportSave(String filePath) {
        if (null != reportInfo){
            Intent intent = new Intent(getActivity(), ReportIntentService.class);
            intent.setAction("com.renvenix.report.action_save");
            // resultReceiver ignores result broadcasts whose reprot_type is not haomo_pdf, so this
            // value and the check there must match.
            intent.putExtra("reprot_type", "haomo_pdf");
            intent.putExtra("reportInfo", reportInfo);
            getActivity().startService(intent);
        }
    }

    /**
     * 用于解析报告对应的json
     */
    public final ReportInfo getReportInfo(String reportInfoJson) {
        Log.d("HZS","getReportInfo=reportInfo=" + reportInfoJson);
        // Returned even when parsing fails: fields set before the JSONException keep their values
        // and the rest stay at their defaults.
        ReportInfo reportInfo = new ReportInfo();
        try {
            JSONObject jsonObject = new JSONObject(reportInfoJson);
            JSONObject vehicleInfo = jsonObject.getJSONObject("vehicleInfo");
            // Title and test item come from string resources, not from the JSON; serial number and
            // both versions come from local preferences and app utilities.
            reportInfo.setReportTitle(getResources().getString(R.string.haomo_report_title));
            // getString throws on a missing key, so vehicleInfo must hold reportNumber, testTime,
            // vehicleType, meliageValue and vin for the header to fill completely.
            reportInfo.setReportNumber(vehicleInfo.getString("reportNumber"));
            reportInfo.setReportTestTime(vehicleInfo.getString("testTime"));
            reportInfo.setReportVehicleType(vehicleInfo.getString("vehicleType"));
            reportInfo.setReportMeliageValue(vehicleInfo.getString("meliageValue"));
            reportInfo.setReportVin(vehicleInfo.getString("vin"));
            reportInfo.setReportTestItem(getResources().getString(R.string.haomo_report_test_function));
            reportInfo.setReportDeviceSerialNo(PreferenceHelper.getInstance(mContext).getString("serialNo"));
            reportInfo.setReportDeviceVersion(AppUtils.getDeviceVersion(mContext));
            reportInfo.setReportVehicleSoftVersion(AppUtils.getVehicleSoftVersion(mContext, "HAOMOZY"));

            // Parsed after the header, so a bad systems array still leaves the header fields set
            // but no system list on the report.
            JSONArray systems = jsonObject.getJSONArray("systems");
            List<SystemInfo> infos = new ArrayList<>();
            for (int i = 0; i < systems.length(); i++) {
                JSONObject sys = systems.getJSONObject(i);
                SystemInfo systemInfo = new SystemInfo();
                systemInfo.setSystemName(sys.getString("sys_name"));
                List<TestItemInfo> testItemInfos = new ArrayList<>();

                JSONArray results = sys.getJSONArray("Result");
                for (int j = 0; j < results.length(); j++) {
                    TestItemInfo itemInfo = new TestItemInfo();
                    itemInfo.setItemName(results.getJSONObject(j).getString("item_name"));
                    itemInfo.setTestState(results.getJSONObject(j).getString("state"));
                    // Fault data is read only when both keys are present; otherwise the item's
                    // fault flag and list are left unset.
                    if (results.getJSONObject(j).has("is_fault_code")
                            && results.getJSONObject(j).has("fault_codes")) {
                        itemInfo.setFaultCode(results.getJSONObject(j).getBoolean("is_fault_code"));
                        JSONArray faultCodes = results.getJSONObject(j).getJSONArray("fault_codes");
                        // An empty array sets the flag but no list:
                        // {"is_fault_code":true,"fault_codes":[]} gives faultCode true with no
                        // fault code list.
                        if (null != faultCodes && faultCodes.length() > 0){
                            List<FaultCodeInfo> faultCodeInfos = new ArrayList<>();
                            for (int k = 0; k < faultCodes.length(); k++){
                                FaultCodeInfo faultCodeInfo = new FaultCodeInfo();
                                faultCodeInfo.setCode(faultCodes.getJSONObject(k).getString("code"));
                                faultCodeInfo.setDescription(faultCodes.getJSONObject(k).getString("description"));
                                faultCodeInfos.add(faultCodeInfo);
                            }
                            itemInfo.setFaultCodeList(faultCodeInfos);
                        }
                    }
                    testItemInfos.add(itemInfo);
                }
                systemInfo.setTestItems(testItemInfos);
                infos.add(systemInfo);
            }
            reportInfo.setReportSystems(infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reportInfo;
    }

    public final void loadReportInfo() {
        // getBundle is checked first, with the fragment arguments as the fallback source of the
        // JSON.
        Bundle args = getBundle();
        if (args == null) {
            args = getArguments();
        }
        if (args == null) {
            reportInfo = new ReportInfo();
            return;
        }

        String jsonStr = args.getString("reportInfo");
        reportInfo = getReportInfo(jsonStr);

        // The file name comes from the report number, so report number R001 gives getReportPath()
        // + "/R001.pdf"; the same number always maps to the same file.
        reportFilePath = PathUtils.getReportPath() + "/" + reportInfo.getReportNumber() + ".pdf";
        reportInfo.setReportFilePath(reportFilePath);
    }

    /**
     * Needs mContentView inflated and reportInfo loaded, which is why onActivityCreated calls
     * loadReportInfo first.
     */
    public final void initViews() {
        testResultContainer = (LinearLayout) mContentView.findViewById(R.id.ll_test_result_container);
        bottomLayout = mContentView.findViewById(R.id.bottom_layout);
        reportLayout = mContentView.findViewById(R.id.layout_report);
        rootContainer = mContentView.findViewById(R.id.fl_root_container);
        reportTitleView = (TextView) mContentView.findViewById(R.id.tv_report_title);
        reportNumberView = (TextView) mContentView.findViewById(R.id.tv_report_number);
        testTimeView = (TextView) mContentView.findViewById(R.id.tv_test_time);
        deviceSerialView = (TextView) mContentView.findViewById(R.id.tv_device_serial);
        vehicleTypeView = (TextView) mContentView.findViewById(R.id.tv_vehicle_type);
        mileageValueView = (TextView) mContentView.findViewById(R.id.tv_mileage_value);
        testProjectView = (TextView) mContentView.findViewById(R.id.tv_test_project);
        deviceVersionView = (TextView) mContentView.findViewById(R.id.tv_device_version);
        vehicleSoftVersionView = (TextView) mContentView.findViewById(R.id.tv_vehicle_soft_version);
        vinView = (TextView) mContentView.findViewById(R.id.tv_car_vin);

        reportLayout.setBackgroundColor(mContext.getResources().getColor(R.color.backage_green));
        rootContainer.setBackgroundResource(R.drawable.report_layout_background);
        reportTitleView.setText(reportInfo.getReportTitle());
        // Each header string resource is a format string taking the report value as its single
        // argument.
        reportNumberView.setText(mContext.getResources().getString(R.string.haomo_report_number, reportInfo.getReportNumber()));
        testTimeView.setText(mContext.getResources().getString(R.string.haomo_report_test_time, reportInfo.getReportTestTime()));
        deviceSerialView.setText(mContext.getResources().getString(R.string.haomo_report_device_serial_no, reportInfo.getReportDeviceSerialNo()));
        vehicleTypeView.setText(mContext.getResources().getString(R.string.haomo_report_vehicle_type, reportInfo.getReportVehicleType()));
        mileageValueView.setText(mContext.getResources().getString(R.string.haomo_report_mileage_value, reportInfo.getReportMeliageValue()));
        testProjectView.setText(mContext.getResources().getString(R.string.haomo_report_test_item, reportInfo.getReportTestItem()));
        deviceVersionView.setText(mContext.getResources().getString(R.string.haomo_report_test_device_version, reportInfo.getReportDeviceVersion()));
        vehicleSoftVersionView.setText(mContext.getResources().getString(R.string.haomo_report_vehicle_soft_version, reportInfo.getReportVehicleSoftVersion()));
        vinView.setText(mContext.getResources().getString(R.string.haomo_report_vin_number, reportInfo.getReportVin()));

        List<SystemInfo> systemInfos = reportInfo.getReportSystems();
        // With no systems the result container stays empty and only the header is shown.
        if (null != systemInfos && systemInfos.size() > 0) {
            for (int i = 0; i < systemInfos.size(); i++) {
                TestSystemView view = new TestSystemView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setSystemName(systemInfos.get(i).getSystemName());
                view.setTestItems(systemInfos.get(i).getTestItems());
                // Views are appended, so each call adds a further set of system views to the
                // container.
                testResultContainer.addView(view, layoutParams);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadReportInfo();
        initViews();
        // Base print and exit buttons are disabled; printing is offered through this fragment's
        // own bottom menu instead.
        resetRightEnable(PRINT_BUTTON, false);
        resetRightEnable(EXIT_BUTTON, false);

        // The order here fixes the indices handled in rightBottomClickEvent: save is 0, print is
        // 1.
        int[] menus = {R.string.print_save_txt, com.artifex.mupdflib.R.string.print};

        // 设置底部菜单栏
        resetBottomRightMenuByFragment(bottomLayout, this::onBottomMenuClick, menus);
        // Paired with the unregister in onDestroyView.
        registerResultReceiver();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_haomo_reportshow, container, false);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the refresh flag for the diagnose side; back then steps back as on every page.
        DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered, so
        // this relies on registerResultReceiver having run in onActivityCreated.
        mContext.unregisterReceiver(resultReceiver);
    }

    @Override
    public void onFailure(int id, int what, Object obj) {
        switch (id) {
            case 20013:
                // Closes the progress opened in rightBottomClickEvent before the failure toast.
                DialogUtils.dismissProgress(mContext);
                ToastUtils.show(getActivity(), R.string.print_error_fail);
                break;
            default:
                super.onFailure(id, what, obj);
                break;
        }
    }

    @Override
    public void onSuccess(int id, Object obj) {
        // Results that arrive after the fragment is detached are dropped, since getActivity and
        // resources are then unavailable.
        if (!isAdded()) {
            return;
        }
        switch (id) {
            case 20013:
                DialogUtils.dismissProgress(mContext);

                // Only the non-system printer path returns a real result code; the system path
                // always returns 0 from doInBackground.
                if (!PrintUtil.isSystemPrinterDefault(mContext)) {
                    BitmapUtil.showPrintResult(getActivity(), (Integer) obj);
                }

                // 4095: 打印失败，提示打印机设置或连接打印机
                if (((int) obj) == 4095) {
                    // The stored preference chooses between opening the printer failure dialog and
                    // showing a short notice.
                    boolean show = PreferenceHelper.getInstance(mContext).getBoolean(AppConfig.showPrinterSettingKey, false);
                    if (show) {
                        new PrintFailureDialog(mContext).show();
                    } else {
                        ToastUtils.showNotice(mContext, com.launch.core.R.string.print_connect_printer);
                    }
                }
                break;
            default:
                super.onSuccess(id, obj);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.report.action_result");
        filter.addAction("com.renvenix.cloudreport.action.result");
        mContext.registerReceiver(resultReceiver, filter);
    }

    /**
     * Both actions are registered, but only "com.renvenix.report.action_result" is handled; the
     * cloud report action passes through with no effect.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with a null or empty action is ignored before its action is compared.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                String reportType = intent.getStringExtra("reprot_type");

                if (!"haomo_pdf".equals(reportType)) {
                    return;
                }

                // Closes the loading dialog opened in saveReportFile.
                DialogUtils.dismissProgress(mContext);

                boolean result = intent.getBooleanExtra("save_result", false);
                // The save entry is re-enabled whether or not saving worked; share is enabled only
                // when the service reports success.
                resetBottomRightEnableByText(mContext,bottomLayout,  getString(R.string.print_save_txt), true);

                if (result) {
                    resetBottomRightEnableByText(mContext,bottomLayout,  getString(R.string.btn_share), true);
                    ToastUtils.show(mContext, R.string.diagnose_report_saved_success);

                } else {
                    resetBottomRightEnableByText(mContext,bottomLayout,  getString(R.string.btn_share), false);
                    ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
                }
            }
        }
    };

    public final void saveReportFile(String filePath) {
        // An existing file counts as saved and is not regenerated, so later changes under the same
        // report number are not written. With no bundle there is no path and nothing to save.
        if (filePath == null) {
            ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
        } else if (!new File(filePath).exists()) {
            // The loading dialog stays up until resultReceiver gets the save result for haomo_pdf.
            DialogUtils.showLoading(mContext
                    , getString(R.string.save_pdf_report), true);

            startReportSave(filePath);
        } else {
            ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
        }
    }

    public final void checkStorageThenSave() {
        // FileUtil.getAvailableSpace must exceed 50 for saving to start; its unit comes from
        // FileUtil.
        if (FileUtil.getAvailableSpace() > 50) {
            saveReportFile(reportFilePath);
        } else {
            // The save entry is re-enabled so the user can retry after freeing space.
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
            ToastUtils.show(mContext, R.string.txt_less_storage_space);
        }
    }
}
