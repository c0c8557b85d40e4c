/*
 * Shows one stored diagnostic history record as a report page, and lets the user print it, share
 * it or run a software check for the vehicle. setBundle takes the VehicleInfo from the arguments
 * and derives an engine description and a plate number. onActivityCreated then builds the page in
 * initView from that record, and 200 ms later it starts the request that loads the record's fault
 * codes into dtcList. doInBackground, onSuccess and onFailure switch on one shared set of request
 * codes: the load code refreshes the fault-code adapter, and code 20013 prints either the
 * plain-text report or the PDF made by exportReport. The text views, dtcList and showSystemNames
 * are shared state that the report builders read, so those builders depend on initView and the
 * load having run first.
 */
package com.renvenix.x431pro.activity.history;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.widget.NoScrollerListView;

import app.util2.StringUtils;
import app.caricon.ViewPagerAdapter;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import diag.ui.systop.SettingsManager;
import app.history.adapter.ActuationTestAdapter;
import app.history.adapter.DtcHistoryAdapter;
import diag.history.report.ReportGenerator;
import app.config.AppConfig;
import app.report2.BottomMenuListener;
import crypto.util.CodeAssistRequest;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.core.client.module.history.data.HistoryDataManager;
import app.core.diag.module.history.model.ActuationItem;
import app.core.diag.module.history.model.DtcItem;
import app.motor.activation.MotorActivator;
import app.maintain.station.VehicleInfo2;
import app.util2.AppUtils;
import app.util2.CarNameUtils;
import app.util2.PrintUtil;
import app.util2.ReportTextUtils;
import app.core.pro.util.menu.MenuTitleHelper;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.PrintFailureDialog;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.core.common.utils.BitmapUtil;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the activity's key callback so that back presses reach onKeyDown. The views
 * and state are public fields, and initView reassigns them each time it rebuilds the page.
 */
public class HistoricalRecordsFragment extends BaseFragment implements KeyEventCallback {
    public TextView makeText;// 品牌
    public TextView plateText;// 车牌号
    public TextView modelText;// 车型
    public TextView yearText;// 年份
    public TextView colorText;// 颜色
    public TextView mileageText;// 里程
    public TextView engineText;// 发动机
    public TextView testTimeText;// 测试时间
    public TextView vinText;// vin
    public TextView vehicleSoftwareText;// 车型软件版本
    public TextView diagSoftwareText;// 诊断软件版本
    public TextView testPathText;// 测试路径

    public TextView makeTitleText;// 制造商
    public TextView modelTitleText;// 型号
    public TextView yearTitleText;// 年份

    public LinearLayout landCarIconLayout;// 横屏的时候显示的车头图片
    public LinearLayout portCarIconLayout;// 竖屏的时候显示的车头图片

    /**
     * Every initView call creates both adapters again, and onSuccess feeds them the lists that
     * doInBackground prepared.
     */
    public DtcHistoryAdapter dtcAdapter;
    public ActuationTestAdapter actuationAdapter;
    /**
     * These request codes are passed to request() and matched again in doInBackground, onSuccess
     * and onFailure; printing uses the literal 20013 in the same switches.
     */
    public final int requestLoadDtc = 10010;
    public final int requestClearActuation = 10011;
    /**
     * The load request replaces the whole list object rather than filling it in place, which is
     * why onSuccess hands the list to the adapter again.
     */
    public List<DtcItem> dtcList;
    /**
     * Final, so the clear request empties the same instance that the actuation adapter receives.
     */
    public final List<ActuationItem> actuationList;
    public VehicleInfo vehicleInfo;
    /**
     * True only when every loaded fault code is flagged to show its system; it controls the extra
     * system column in the list, the text report and the JSON.
     */
    public boolean showSystemNames;
    public DiagnoseViewCallback callback;
    /**
     * Built in setBundle, either from the engine database or from the record itself, and also
     * passed to the report generator, the code-assist helper and the motor-library helper.
     */
    public String engineDescription;
    public String plateNumber;
    public ViewPager pager;
    /**
     * Kept while a report is being generated so that the callback can unregister it.
     */
    public ReportGenerator reportHelper;
    /**
     * Path of the last generated report file; it is set to empty when generation fails and is
     * printed as a PDF when the system printer is the default.
     */
    public String reportFilePath;
    /** The orientation handled last by onConfigurationChanged. */
    public int screen_switch = Configuration.ORIENTATION_UNDEFINED;

    /**
     * These starting values matter: engineDescription must start empty because setBundle appends
     * to it, and the empty dtcList lets initView and the report builders run before any load has
     * finished.
     */
    public HistoricalRecordsFragment() {
        dtcList = new ArrayList<DtcItem>();
        actuationList = new ArrayList<ActuationItem>();
        showSystemNames = false;
        callback = null;
        engineDescription = "";
        plateNumber = "";
        pager = null;
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        if (null != bundle) {
            // A missing VehicleInfo leaves every derived field at its constructor default, so the
            // page shows no vehicle data.
            vehicleInfo = (VehicleInfo) bundle.getParcelable("VehicleInfo");
            // With a VIN, the engine description comes from the engine database row for that VIN;
            // each present part except the camshaft gets a trailing space, so parts A, B, empty, C
            // give "A B C".
            if (null != vehicleInfo && !StringUtils.isEmpty(vehicleInfo.getVIN())) {
                VehicleInfo2 info = EngineDatabase.getInstance(mContext)
                        .queryByVin(vehicleInfo.getVIN());
                // If there is no row for the VIN, engineDescription stays empty.
                if (null != info) {
                    if (!StringUtils.isEmpty(info.getEngine()))
                        engineDescription += info.getEngine() + " ";
                    if (!StringUtils.isEmpty(info.getDisplacement()))
                        engineDescription += info.getDisplacement() + " ";
                    if (!StringUtils.isEmpty(info.getCylinders()))
                        engineDescription += info.getCylinders() + " ";
                    if (!StringUtils.isEmpty(info.getCamshaft()))
                        engineDescription += info.getCamshaft();
                }
            } else if (null != vehicleInfo) {
                // Only records without a VIN reach this branch, and only here is the plate number
                // copied from the record.
                plateNumber = vehicleInfo.getLicenseNumber();
                // On a first call engineDescription is still empty, so this condition holds and
                // the record's own engine text is taken.
                if (AppUtils.isDomesticVersion() || StringUtils.isEmpty(engineDescription))
                    engineDescription = vehicleInfo.getEngine();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast is tried only after the instanceof check passes, so an activity without the
        // interface just leaves callback null, and the key and start hooks are skipped.
        if (activity instanceof DiagnoseViewCallback) {
            try {
                callback = (DiagnoseViewCallback) activity;
            } catch (ClassCastException e) {
                e.printStackTrace();
                throw new ClassCastException(
                        activity.toString()
                                + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (callback != null) {
            // Routes the activity's key events to onKeyDown while this fragment is shown.
            callback.setKeyCallback(HistoricalRecordsFragment.this);
        }

        // Must run before the load finishes, because onSuccess writes to dtcAdapter, which
        // initView creates; initView itself needs the pager set in onCreateFragmentView.
        initView();

        // The fault-code load starts 200 ms after the page is built, posted through a Handler on
        // the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                request(requestLoadDtc, false);
            }
        }, 200);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (screen_switch != newConfig.orientation) {
            screen_switch = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The two layouts exist only when initView used the new-style car info layout, so
                // other layouts skip the swap.
                if (landCarIconLayout != null && portCarIconLayout != null) {
                    landCarIconLayout.setVisibility(View.VISIBLE);
                    portCarIconLayout.setVisibility(View.GONE);
                }
            } else {
                if (landCarIconLayout != null && portCarIconLayout != null) {
                    landCarIconLayout.setVisibility(View.GONE);
                    portCarIconLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Called only for its side effect; the returned manager is discarded here and fetched
        // again in doInBackground.
        HistoryDataManager.getInstance(mContext);
        View layout = inflater.inflate(R.layout.layout_viewpager, container, false);
        // The pager is the only view created here; initView later fills it with a one-page
        // adapter.
        pager = (ViewPager) layout.findViewById(R.id.pager);
        return layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In standalone history mode, when the session was entered through the history
            // fragment, back clears the diagnose state. If the application returns to the history
            // activity, back also clears the diagnose info, opens that activity and consumes the
            // key.
            if (AppUtils.isStandaloneHistoryMode(mContext) && DiagnoseSession.getInstance().isEntryType(DiagnoseSession.HISTORY_FRAGMENT)) {
                DiagnoseSession.getInstance().clearDiagnoseState();
                if (GDApplication.returnsToHistoryActivity()) {
                    DiagnoseSession.getInstance().clearDiagInfo();
                    AppUtils.launchActivity(getActivity(), HistoryActivity.class, null);
                    return true;
                }
            } else {
                // In every other case, back records the history list as the current fragment,
                // replaces this page with it and consumes the key.
                DiagnoseSession.getInstance().setCurrentFragment2(HistoryFragment.class.getName());
                deleteAndAddFragment(HistoryFragment.class.getName(), null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (callback != null) {
            callback.onStart();
        }
        setTitle("");
    }

    @Override
    public void onFailure(int reqCode, int arg1, Object obj) {
        super.onFailure(reqCode, arg1, obj);
        switch (reqCode) {
            case requestLoadDtc:
                DialogUtils.dismissProgress(mContext);
                break;

            case 20013:
                DialogUtils.dismissProgress(mContext);
                ToastUtils.showError(getActivity(), R.string.print_error_fail);
                break;
        }
    }

    @Override
    public void onSuccess(int reqCode, Object result) {
        if (getActivity() == null) {
            return;
        }
        // The load and clear cases choose an adapter and fall through to the shared refresh at the
        // end; the print case and the default case return before reaching it.
        BaseAdapter adapter = null;
        switch (reqCode) {
            case requestLoadDtc:
                // dtcList may be a new list object after the load, so it is handed to the adapter
                // again instead of relying on the one set in initView.
                dtcAdapter.setDtcList(dtcList);
                dtcAdapter.setSystemVisible(showSystemNames);
                adapter = dtcAdapter;
                break;

            case requestClearActuation:
                actuationAdapter.setItems(actuationList);
                adapter = actuationAdapter;
                break;
            case 20013:
                // When the system printer is the default, doInBackground has already printed the
                // PDF and no progress dialog was shown, so there is nothing to dismiss or report.
                if (PrintUtil.isSystemPrinterDefault(mContext)) {
                    return;
                }
                DialogUtils.dismissProgress(mContext);
                // result is the value that MenuTitleHelper.printText returned in doInBackground,
                // unboxed here as an Integer.
                BitmapUtil.showPrintResult(getActivity(), (Integer) result);
                // For a result of 0xfff, the user sees the printer-failure dialog if the
                // printer-settings preference is on, and otherwise a toast asking them to connect
                // a printer.
                if (((Integer) result).intValue() == 0xfff) {
                    boolean flag = PreferenceHelper.getInstance(mContext).getBoolean(AppConfig.showPrinterSettingKey, false);
                    if (flag) {
                        PrintFailureDialog printFailureDialog = new PrintFailureDialog(mContext);
                        printFailureDialog.show();
                        return;
                    } else {
                        ToastUtils.show(mContext, com.launch.core.R.string.print_connect_printer);
                    }
                }
                return;
            default:
                return;
        }
        adapter.notifyDataSetChanged();
        DialogUtils.dismissProgress(mContext);
    }

    @Override
    public Object doInBackground(int reqCode) throws RequestException {
        switch (reqCode) {
            case requestLoadDtc:
                try {
                    // Clearing first means that, with no vehicleInfo, the list stays empty and the
                    // report shows the no-data line.
                    dtcList.clear();
                    if (vehicleInfo != null) {
                        // The query result replaces the list object; it is keyed by the record's
                        // vehicle id and character set.
                        dtcList = HistoryDataManager.getInstance(mContext)
                                .queryDtcList(vehicleInfo.getVehicleId(),vehicleInfo.getCharSet());
                    }
                    // Starts as true and becomes false at any item whose show-system flag is 0;
                    // flags 1, 0, 1 give false, and an empty list leaves it true.
                    showSystemNames = true;
                    for (int i = 0; i < dtcList.size(); ++i) {
                        if (dtcList.get(i).getIsShowSystem() == 0) {
                            showSystemNames = false;
                        }
                    }
                } catch (Exception e) {
                    // Any query failure returns Boolean.FALSE; this case's branch in onSuccess
                    // does not read the result.
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            case requestClearActuation:
                try {
                    actuationList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;

            case 20013:
                // Reads the text views, so the page must already be built; both print paths
                // rebuild reportText, though only the text path sends it.
                buildReportText();
                if (PrintUtil.isSystemPrinterDefault(mContext)) {
                    // This path is reached through exportReport's success callback, which sets
                    // reportFilePath before starting the request.
                    PrintUtil.printPdf(mContext, reportFilePath);
                    return null;
                } else {
                    // Without the system printer the plain text is sent, and the returned code is
                    // what onSuccess shows as the print result.
                    return MenuTitleHelper.printText(mContext,
                            reportText);
                }
            default:
                return super.doInBackground(reqCode);
        }
    }

    /**
     * Plain-text report filled by buildReportText and sent to the text printer.
     */
    public String reportText;

    /**
     * Reads only text views that the matching initView branch assigned. In the labeled layout each
     * field already carries its bold label; in the other layout, localized labels are paired with
     * the values.
     */
    public final void buildReportText() {
        StringBuilder builder = new StringBuilder("");
        if (AppUtils.isLabeledReportLayout(mContext)) {
            // Labeled layout: one value per line, since each view's text already includes its
            // label.
            builder.append(modelText.getText());
            builder.append("\n");
            builder.append(vinText.getText());
            builder.append("\n");
            builder.append(engineText.getText());
            builder.append("\n");
            builder.append(mileageText.getText());
            builder.append("\n");
            builder.append(plateText.getText());
            builder.append("\n");
            builder.append(testTimeText.getText());
            builder.append("\n");
            builder.append(vehicleSoftwareText.getText());
            builder.append("\n");
            builder.append(diagSoftwareText.getText());
            builder.append("\n");
        } else {
            // First a header line, then the plate, vehicle columns and VIN tab-separated on one
            // line, then one labeled line for each remaining field.
            builder.append(getString(R.string.Historical_records_title_txt)
                    + "\n");
            builder.append(getString(R.string.diagnose_report_plate_number)
                    + plateText.getText() + "\t");
            // Model-only layouts print just the model column; other layouts print make, model and
            // year under their on-screen titles, which initView may have swapped.
            if (AppUtils.isModelOnlyLayout(mContext)) {
                builder.append(modelTitleText.getText().toString());
                builder.append(modelText.getText());
            } else {
                builder.append(makeTitleText.getText().toString());
                builder.append(makeText.getText());
                builder.append("\t");
                builder.append(modelTitleText.getText().toString());
                builder.append(modelText.getText());
                builder.append("\t");
                builder.append(yearTitleText.getText().toString());
                builder.append(yearText.getText());
            }
            builder.append("\t");
            builder.append(getString(R.string.Historical_records_vin_txt)
                    + vinText.getText() + "\n");
            builder.append(getString(R.string.Historical_records_mileage_txt)
                    + mileageText.getText() + "\n");
            // The color line is skipped when the color view is empty, which matches the hidden
            // color row.
            if (!TextUtils.isEmpty(colorText.getText())) {
                builder.append(getString(R.string.Historical_records_color_txt)
                        + colorText.getText() + "\n");
            }
            builder.append(getString(R.string.Historical_records_engine_txt)
                    + engineText.getText() + "\n");
            builder.append(getString(R.string.report_diagnose_time)
                    + testTimeText.getText() + "\n");
            builder.append(getString(R.string.Historical_records_car_model_software_version_txt)
                    + vehicleSoftwareText.getText() + "\n");
            builder.append(getString(R.string.Historical_records_diagnostic_software_version_txt)
                    + diagSoftwareText.getText() + "\n");

            builder.append(getString(R.string.diagloghistorydetail_userOperatePath));
        }
        // Both layouts end the header block with the test path, and the fault-code table follows.
        builder.append(testPathText.getText() + "\n");

        // The system column header, and each row's system cell, appear only when showSystemNames
        // is true, so the rows stay aligned with the header.
        String columnSuffix = "";
        if (showSystemNames) {
            columnSuffix = "\t" + getString(R.string.report_null_diangnose_name);
        }
        builder.append(getString(R.string.tv_fault_title) + "\t"
                + getString(R.string.tv_fault_value) + "\t"
                + getString(R.string.tv_fault_statue) + columnSuffix + "\n");
        // With no fault codes there is one localized placeholder line and a blank line instead of
        // rows.
        if (dtcList.isEmpty()) {
            String none = getString(R.string.tip_null_info);
            builder.append(none + "\n" + "\n");
        } else {
            String name = "";
            for (int i = 0; i < dtcList.size(); i++) {
                if (showSystemNames) {
                    name = "\t" + dtcList.get(i).getSystemName();
                }
                // Each row holds code, description and status, tab-separated, for example
                // "P0001\tdesc\tstatus", with "\t" and the system name appended when systems are
                // shown.
                builder.append(dtcList.get(i).getDTC() + "\t"
                        + dtcList.get(i).getDescription() + "\t"
                        + dtcList.get(i).getStatus() + name + "\n");
            }
        }
        reportText = builder.toString();
    }

    /**
     * Holds the same table as buildReportText, as JSON for the report generator: column titles
     * TAB_1 to TAB_4, isShowSYS, and either a data array of row objects or no_dtc_data set to true
     * with no data key.
     */
    public final String buildReportJson() {
        JSONObject topJson = new JSONObject();
        try {
            topJson.put("isShowSYS", showSystemNames);
            topJson.put("TAB_1", getString(R.string.tv_fault_title));
            topJson.put("TAB_2", getString(R.string.tv_fault_value));
            topJson.put("TAB_3", getString(R.string.tv_fault_statue));
            topJson.put("TAB_4", getString(R.string.tv_fault_system));
            JSONArray array = new JSONArray();
            if (dtcList.isEmpty()) {
                topJson.put("no_dtc_data", true);
            } else {
                for (int i = 0; i < dtcList.size(); i++) {
                    JSONObject objItem = new JSONObject();
                    objItem.put("TAB_1", dtcList.get(i).getDTC());
                    objItem.put("TAB_2", dtcList.get(i).getDescription());
                    objItem.put("TAB_3", dtcList.get(i).getStatus());
                    // Every row has a TAB_4 entry, but it is empty unless system names are shown.
                    objItem.put("TAB_4",
                            showSystemNames ? dtcList.get(i).getSystemName()
                                    : "");
                    array.put(objItem);
                }
                topJson.put("data", array);
            }
        } catch (JSONException e) {
            // On a JSON error, the method returns whatever was put before the error.
            e.printStackTrace();
        }
        return topJson.toString();
    }

    /**
     * Requires a non-null vehicleInfo, and a non-null getMark wherever the mark is trimmed;
     * exportReport calls this without a null check.
     */
    public final String getCarName() {
        String make = "";
        // For the two listed vehicle ids, and only when the conversion setting is on, the name
        // comes from CarNameUtils; otherwise car_name is used, falling back to the trimmed mark
        // when car_name is empty.
        if (AppUtils.needsCarNameConversion(mContext) && ("CHANGCHENGZY".equalsIgnoreCase(vehicleInfo.getVehicleUID())
                || "CHANGCHENGNRJZY".equalsIgnoreCase(vehicleInfo.getVehicleUID()))) {
            make = CarNameUtils.convertCarName(vehicleInfo.getVehicleUID(), vehicleInfo.getMark(), mContext);
        } else {
            make = TextUtils.isEmpty(vehicleInfo.getCar_name()) ? vehicleInfo
                    .getMark().trim() : vehicleInfo.getCar_name();
        }
        // One make literal is mapped to another. For any other make, unless make-first ordering is
        // on, the trimmed mark overrides whatever was chosen above.
        if ("BENZ".equalsIgnoreCase(make)) {
            make = "MERCEDES";
        } else if (!AppUtils.isMakeFirstOrder(mContext)) {
            make = vehicleInfo.getMark().trim();
        }
        // Two specific literals come back as a single space rather than an empty string.
        return "ECUAID".equals(make) || "电控助手".equals(make) ? " " : make;
    }

    /**
     * reqCode 0 prints after generation and 1 shares; any other value only generates the file.
     */
    public final void exportReport(final int reqCode) {
        reportHelper = new ReportGenerator();
        reportHelper.generate(
                getActivity(),
                getCarName(),
                vehicleInfo,
                buildReportJson(),
                engineDescription,
                new ReportGenerator.ReportCallback() {
                    @Override
                    public void onFailure(int errorCode) {
                        // Both callbacks unregister the generator; on failure the path is cleared,
                        // and nothing is printed or shared.
                        reportHelper.unregister();
                        reportFilePath = "";
                    }

                    @Override
                    public void onSuccess(String result) {
                        reportHelper.unregister();
                        reportFilePath = result;
                        // Printing after generation goes through request 20013, whose
                        // system-printer path prints reportFilePath as a PDF.
                        if (reqCode == 0) {
                            request(20013, false);
                        } else if (reqCode == 1) {
                            // Sharing opens ShareActivity and passes the file path under the
                            // FilePath extra.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("FilePath", reportFilePath);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), ShareActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Maps any value that StringUtils.isEmpty reports as empty to "", so setText never gets null
     * from this method.
     */
    public final String blankIfNull(String value) {
        return StringUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Rebuilds the whole page and reassigns every view field and both adapters. It runs from
     * onActivityCreated and again on each multi-window change, so anything set on the old views is
     * lost unless it is set here.
     */
    public final void initView() {
        /*-------------获取布局参数-------------*/
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view;
        // The page is a single view wrapped in a one-page ViewPager adapter.
        if (GDApplication.isNewUsReport()) {
            view = inflater.inflate(R.layout.fragment_history_show_all_new, null);
        } else {
            view = inflater.inflate(R.layout.fragment_history_show_all, null);
        }

        ArrayList<View> views = new ArrayList<View>();
        views.add(view);
        ViewPagerAdapter adpter = new ViewPagerAdapter(views);
        pager.setAdapter(adpter);

        /*-------------标题-------------*/
        setTitle(com.launch.core.R.string.diagnostic_history/*历史记录*/);
        LinearLayout layoutBottom = (LinearLayout) view
                .findViewById(R.id.bottom_layout);
        // bottomMenuListener receives ids 0, 1 and 2 from this menu and treats them as print,
        // share and quick enter.
        resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        resetBottomRightMenuByFragment(layoutBottom,
                bottomMenuListener, R.string.btn_print, R.string.btn_share, R.string.quick_enter);
        if (!AppUtils.isPrintEnabled(mContext)) {
            // 打印按钮总是隐藏,分享按钮仅在不支持分享时隐藏
            resetBottomRightVisibilityByText(
                    layoutBottom, mContext.getString(R.string.btn_print), false);
            if (!AppUtils.isShareEnabled(mContext)) {
                resetBottomRightVisibilityByText(layoutBottom,
                        mContext.getString(R.string.btn_share), false);
            }
        }

        /*-------------显示头部的 报告-------------*/
        LinearLayout html_tab_parent = (LinearLayout) view.findViewById(R.id.ll_content);
        ImageView aid_iv2 = (ImageView) view.findViewById(R.id.img_x431);
        ImageView aid_iv = (ImageView) view.findViewById(R.id.iv_title_logo);
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_report_title);

        // The new report title replaces the middle top menu and the old title text; each step is
        // guarded against layouts that lack the view.
        if(GDApplication.isNewReportTitle()) {
            setTopMiddleMenuVisibility(false);
            if(view.findViewById(R.id.ll_new_report_title)!=null){
                view.findViewById(R.id.ll_new_report_title).setVisibility(View.VISIBLE);
            }
            if(titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }
        }
        // The logo is chosen in this order: the aid-report images and repeating background, then
        // the alternative logo, then an English logo outside the domestic version, and otherwise
        // the layout default.
        if (AppUtils.isAidReport(mContext)) {
            aid_iv.setImageResource(R.drawable.report_aid_provider);
            html_tab_parent.setBackgroundResource(R.drawable.report_background_repeat_aid);
            aid_iv2.setPadding(55, 0, 0, 0);
            aid_iv2.setImageResource(R.drawable.report_aid);
            aid_iv2.setVisibility(View.VISIBLE);
        } else if (GDApplication.isAltReportLogo()) {
            aid_iv.setImageResource(R.drawable.asnew_report_logo);
        } else {
        	if (!AppUtils.isDomesticVersion()) {
        		aid_iv.setImageResource(R.drawable.report_launch_x431_en);
        	}
		}
        // Certain product codes, along with the plain-background setting and the hidden-subtitle
        // flag, hide the subtitle and give the content a white background.
        int splcode = AppUtils.getProductCode(mContext);

        if (AppUtils.isPlainReportBackground(mContext) || splcode == 1
                || splcode == 3 || splcode == 4 || splcode == 5 || splcode == 9 || GDApplication.isSubtitleHidden()) {
            view.findViewById(R.id.report_subtitle).setVisibility(View.GONE);
            html_tab_parent.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Any of these settings hides the second image, including the one the aid branch has just
        // made visible.
        if (AppUtils.isPlainReportBackground(mContext) || AppUtils.isShareEnabled(mContext)
                || AppUtils.isReportImageHidden(mContext) || AppUtils.isReportBadgeHidden(mContext)
                || AppUtils.isReportMarkHidden(mContext) || AppUtils.isLabeledReportLayout(mContext)
                || GDApplication.isBrandImageDisabled() ||
                GDApplication.isAltReportLogo()) {
            aid_iv2.setVisibility(View.GONE);
        }

        /*-------------显示表格信息-------------*/
        LinearLayout layoutCarInfo = (LinearLayout) view
                .findViewById(R.id.layout_car_info);
        View carInfoView;
        // Labeled layout: the line images are hidden, and the text views come from a car info view
        // chosen by multi-window state; the color, make, year and title views are not assigned in
        // this branch.
        if (AppUtils.isLabeledReportLayout(mContext)) {
            ((View) view.findViewById(R.id.sv_history_show_all))
                    .setBackgroundResource(R.color.transparent);
            view.findViewById(R.id.iv_history_line1_left).setVisibility(View.GONE);
            view.findViewById(R.id.iv_history_line1_right).setVisibility(View.GONE);
            view.findViewById(R.id.iv_history_line2_left).setVisibility(View.GONE);
            view.findViewById(R.id.iv_history_line2_right).setVisibility(View.GONE);
            view.findViewById(R.id.iv_history_line3_left).setVisibility(View.GONE);
            view.findViewById(R.id.iv_history_line3_right).setVisibility(View.GONE);
            if (isMultiWindow) {// 分屏
                carInfoView = LayoutInflater.from(mContext).inflate(R.layout.view_car_info_matco_multi, null);
            } else {
                carInfoView = LayoutInflater.from(mContext).inflate(R.layout.view_car_info_matco, null);
            }

            modelText = (TextView) carInfoView.findViewById(R.id.tv_report_carbrand);// 车型
            engineText = (TextView) carInfoView.findViewById(R.id.tv_report_engine_size);// 发动机
            vinText = (TextView) carInfoView.findViewById(R.id.tv_report_carvin);// VIN
            mileageText = (TextView) carInfoView.findViewById(R.id.tv_report_odo);// 里程
            plateText = (TextView) carInfoView.findViewById(R.id.tv_report_carnumber);// 车牌号
            testTimeText = (TextView) carInfoView.findViewById(R.id.tv_report_test_time);// 测试时间
            // Rows that this page has no data for are hidden.
            carInfoView.findViewById(R.id.tv_report_repair_type).setVisibility(View.GONE);
            carInfoView.findViewById(R.id.tv_report_system_numbers).setVisibility(View.GONE);
            carInfoView.findViewById(R.id.tv_report_voltage).setVisibility(View.GONE);
            carInfoView.findViewById(R.id.tv_report_repair_man).setVisibility(View.GONE);
            vehicleSoftwareText = (TextView) carInfoView.findViewById(R.id.tv_report_vehicle_ver);// 车型软件版本
            diagSoftwareText = (TextView) carInfoView.findViewById(R.id.tv_report_apk_ver);// 诊断软件版本
            testPathText = (TextView) carInfoView.findViewById(R.id.tv_report_testpath);// 测试路径

            if (AppUtils.isStandaloneHistoryMode(mContext)) {
                carInfoView.findViewById(R.id.ll_car_photo).setVisibility(View.GONE);
            }

            if (vehicleInfo != null) {
                // The model line joins the parts that are present: year Y, a non-empty mark and
                // model M give "Y <car name> M"; the car name is used only when the mark is
                // non-empty.
                StringBuilder modelStr = new StringBuilder();
                if (!TextUtils.isEmpty(vehicleInfo.getYear())) {
                    modelStr.append(vehicleInfo.getYear());
                    modelStr.append(" ");
                }
                if (!TextUtils.isEmpty(vehicleInfo.getMark())) {
                    modelStr.append(getCarName());
                    modelStr.append(" ");
                }
                if (!TextUtils.isEmpty(vehicleInfo.getModel())) {
                    modelStr.append(vehicleInfo.getModel());
                }
                modelText.setText(modelStr.toString());

                // Each field gets a bold label followed by its value through setLabeledText.
                setLabeledText(vinText, getString(R.string.Historical_records_vin_txt),
                        vehicleInfo.getVIN());
                setLabeledText(engineText, getString(R.string.Historical_records_engine_txt),
                        engineDescription);
                setLabeledText(mileageText, getString(R.string.Historical_records_mileage_txt),
                        AppUtils.formatMileage(mContext,
                                vehicleInfo.getMileage() + "", Boolean.valueOf(true)));
                setLabeledText(plateText, getString(R.string.diagnose_report_plate_number),
                        plateNumber);
                // The time is the one field shown without a label, reformatted by formatTimeStamp.
                testTimeText.setText(formatTimeStamp(vehicleInfo.getTimeStamp()));
                setLabeledText(vehicleSoftwareText, getString
                                (R.string.Historical_records_car_model_software_version_txt),
                        vehicleInfo.getVehicleSoftVersion());
                vehicleSoftwareText.setVisibility(View.VISIBLE);
                setLabeledText(diagSoftwareText, getString
                                (R.string.Historical_records_diagnostic_software_version_txt),
                        vehicleInfo.getDiagSoftVersion());
                diagSoftwareText.setVisibility(View.VISIBLE);
                setLabeledText(testPathText, getString(R.string.diagloghistorydetail_userOperatePath),
                        vehicleInfo.getMenuPath());
            }

        } else {
            // Other layouts: the new style adds car pictures for both orientations, shows the one
            // for the current orientation, and leaves later swaps to onConfigurationChanged.
            if (GDApplication.isNewUsReport()) {
                carInfoView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_car_info_history_new, null);
                landCarIconLayout = (LinearLayout) carInfoView.findViewById(R.id.view_car_icon_land);
                portCarIconLayout = (LinearLayout) carInfoView.findViewById(R.id.view_car_icon_port);
                if (StringUtils.isLandscape(mContext)) {
                    landCarIconLayout.setVisibility(View.VISIBLE);
                    portCarIconLayout.setVisibility(View.GONE);
                } else {
                    landCarIconLayout.setVisibility(View.GONE);
                    portCarIconLayout.setVisibility(View.VISIBLE);
                }
                ImageView imgLand = (ImageView) carInfoView.findViewById(R.id.iv_car_photo_land);
                ImageView imgPort = (ImageView) carInfoView.findViewById(R.id.iv_car_photo_port);
                // Vehicle ids that start with MT_ get the motorcycle picture; all others get the
                // car picture.
                if (vehicleInfo != null && vehicleInfo.getVehicleUID() != null && vehicleInfo.getVehicleUID().startsWith
                        ("MT_")) {
                    imgPort.setImageResource(R.drawable.report_motorcycle_info_picture);
                    imgLand.setImageResource(R.drawable.report_motorcycle_info_picture);
                } else {
                    imgPort.setImageResource(R.drawable.report_car_info_picture);
                    imgLand.setImageResource(R.drawable.report_car_info_picture);
                }
            } else {
                carInfoView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_car_info_history, null);
            }
            makeText = (TextView) carInfoView.findViewById(R.id.tv_make_value);
            plateText = (TextView) carInfoView.findViewById(R.id.tv_plate_value);
            modelText = (TextView) carInfoView.findViewById(R.id.tv_model_value);
            yearText = (TextView) carInfoView.findViewById(R.id.tv_year_value);
            colorText = (TextView) carInfoView.findViewById(R.id.tv_color_value);
            mileageText = (TextView) carInfoView.findViewById(R.id.tv_mileage_value);
            engineText = (TextView) carInfoView.findViewById(R.id.tv_engine_value);
            testTimeText = (TextView) carInfoView.findViewById(R.id.tv_testtime_value);
            vinText = (TextView) carInfoView.findViewById(R.id.tv_vin_value);
            vehicleSoftwareText = (TextView) carInfoView.findViewById(R.id.tv_car_model_software_version_value);
            diagSoftwareText = (TextView) carInfoView.findViewById(R.id.tv_diagnostic_software_version_value);
            testPathText = (TextView) carInfoView.findViewById(R.id.tv_diagnostic_path_value);

            makeTitleText = (TextView) carInfoView.findViewById(R.id.tv_make_title);
            modelTitleText = (TextView) carInfoView.findViewById(R.id.tv_model_title);
            yearTitleText = (TextView) carInfoView.findViewById(R.id.tv_year_title);

            // When make-first ordering is off, the three titles are relabeled as year, brand and
            // model, and the values below are placed to match them.
            if (!AppUtils.isMakeFirstOrder(mContext)) {
                makeTitleText.setText(R.string.Historical_records_year_txt);
                modelTitleText.setText(R.string.my_customer_car_brand);
                yearTitleText.setText(R.string.Historical_records_model_txt);
            }

            if (vehicleInfo != null) {

                plateText.setText(blankIfNull(plateNumber));
                String carName = getCarName();

                if (AppUtils.isMakeFirstOrder(mContext)) {
                    makeText.setText(carName);
                    // getModel and getYear are trimmed directly, so both must be non-null here.
                    modelText.setText(blankIfNull(vehicleInfo.getModel().trim()));
                    yearText.setText(blankIfNull(vehicleInfo.getYear().trim()));
                } else {
                    makeText.setText(blankIfNull(vehicleInfo.getYear().trim()));
                    modelText.setText(carName);
                    yearText.setText(blankIfNull(vehicleInfo.getModel().trim()));
                    // Model-only layouts hide the year, make and engine rows by hiding each view's
                    // parent.
                    if (AppUtils.isModelOnlyLayout(mContext)) {
                        ((View) yearText.getParent()).setVisibility(View.GONE);
                        ((View) makeText.getParent()).setVisibility(View.GONE);
                        ((View) engineText.getParent()).setVisibility(View.GONE);
                    }
                }
                // A null, empty or blank color hides the color row, and buildReportText then skips
                // color because the view stays empty.
                if (StringUtils.isEmpty(vehicleInfo.getColor())
                        || TextUtils.isEmpty(vehicleInfo.getColor().trim())) {
                    carInfoView.findViewById(R.id.view_color_title).setVisibility(View.GONE);
                } else {
                    colorText.setText(blankIfNull(vehicleInfo.getColor()));
                }
                mileageText
                        .setText(AppUtils.formatMileage(mContext,
                                vehicleInfo.getMileage() + "", Boolean.valueOf(true)));
                engineText.setText(blankIfNull(engineDescription));
                // This layout shows the raw timestamp; only the labeled layout reformats it.
                testTimeText.setText(vehicleInfo.getTimeStamp());
                vinText.setText(blankIfNull(vehicleInfo.getVIN()));
                vehicleSoftwareText.setText(vehicleInfo.getVehicleSoftVersion());
                diagSoftwareText.setText(vehicleInfo.getDiagSoftVersion());
                testPathText.setText(vehicleInfo.getMenuPath());
            }
        }


        // The filled car info view is added to the page's car info container.
        layoutCarInfo.addView(carInfoView);

        // 故障码显示
        ListView dtcListView = (NoScrollerListView) view
                .findViewById(R.id.listview_history_dtc);
        // Serial number, VIN and vehicle id are passed as empty strings when there is no record.
        dtcAdapter = new DtcHistoryAdapter(mContext, vehicleInfo == null ? "" : vehicleInfo.getSN(),
                vehicleInfo == null ? "" : vehicleInfo.getVIN(), vehicleInfo == null ? "" : vehicleInfo.getVehicleUID());
        // The code-assist checker is attached only when its preference is on, a special project is
        // active and the record has a VIN.
        if (PreferenceHelper
                .getInstance(mContext).getBoolean("is_open_code_assist", false)
                && GDApplication.isAnySpecialProject()) {
            if (vehicleInfo != null && !TextUtils.isEmpty(vehicleInfo.getVIN())) {
                CodeAssistRequest codeChecker = new CodeAssistRequest(mContext, vehicleInfo.getVehicleUID(), vehicleInfo.getVIN(),
                        vehicleInfo.getYear(), vehicleInfo.getModel(), getCarName(),
                        engineDescription);
                dtcAdapter.setDtcChecker(codeChecker);
            }
        }
        // The motor library helper needs only a record; it has no VIN check.
        if (GDApplication.isOpenMotorLibrary()) {
            if (vehicleInfo != null) {
                MotorActivator activator = new MotorActivator(mContext, vehicleInfo.getSN(), vehicleInfo.getVehicleUID(),
                        vehicleInfo.getVIN(), vehicleInfo.getYear(), vehicleInfo.getModel(), getCarName(),
                        engineDescription);
                dtcAdapter.setMotorLibrary(activator);
            }
        }
        dtcListView.setAdapter(dtcAdapter);
        dtcListView.setDivider(null);
        // Multi-window mode switches the list rows to multi-line display.
        dtcAdapter.setMultiLine(isMultiWindow);
        // When the page is rebuilt after a load, the codes already loaded go to the new adapter,
        // so the list does not sit empty until the next load.
        if (dtcList != null && dtcList.size() > 0) {
            dtcAdapter.setDtcList(dtcList);
            dtcAdapter.setSystemVisible(showSystemNames);
            dtcAdapter.notifyDataSetChanged();
        }

        // 主动测试信息显示
        view.findViewById(R.id.layout_history_actuation_test)
                .setVisibility(View.GONE);
        ListView actuationListView = (NoScrollerListView) view
                .findViewById(R.id.listview_history_actuation_test);
        actuationAdapter = new ActuationTestAdapter(mContext);
        actuationListView.setAdapter(actuationAdapter);
        actuationListView.setDivider(null);


        // Focus goes to the vehicle title, which is made focusable in touch mode so that
        // requestFocus can take effect.
        view.findViewById(R.id.tv_vehicle_title).setFocusable(true);
        view.findViewById(R.id.tv_vehicle_title).setFocusableInTouchMode(true);
        view.findViewById(R.id.tv_vehicle_title).requestFocus();

    }

    /**
     * With month-first dates on, "yyyy-MM-dd HH:mm:ss" becomes "MM/dd/yyyy HH:mm:ss". Input that
     * lacks a space, or has fewer than three dash-separated date fields, throws inside the try and
     * comes back unchanged, and null comes back as null.
     */
    public final String formatTimeStamp(String timeStr) {
        String timeResult = timeStr;
        try {
            if (AppUtils.usesMonthFirstDate(mContext)) {
                String[] timeSplit = timeStr.split(" ");
                String[] timeTmp = timeSplit[0].split("-");
                timeResult = timeTmp[1] + "/" + timeTmp[2] + "/" + timeTmp[0]
                        + " " + timeSplit[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeResult;
    }

    /**
     * Builds "<b>title</b>content" and renders it as HTML, so a title "VIN: " with content "X"
     * shows the label in bold; empty parts are left out, and a null view is ignored.
     */
    public final void setLabeledText(TextView textView, String title, String content) {
        StringBuilder builder = new StringBuilder();
        if (! TextUtils.isEmpty(title)) {
            builder.append("<b>");
            builder.append(title);
            builder.append("</b>");
        }
        if (! TextUtils.isEmpty(content)) {
            builder.append(content);
        }
        if (null != textView) {
            textView.setText(Html.fromHtml(builder.toString()));
        }
    }

    /**
     * Bottom menu ids: 0 prints, 1 shares, 2 checks the vehicle's software.
     */
    public final BottomMenuListener bottomMenuListener = new BottomMenuListener() {
        @Override
        public void onItemClick(int menuId, View v) {
            VehicleInfo info = null;
            switch (menuId) {
                case 0:
                    // When the system printer is the default, the report file is generated first
                    // and exportReport's callback then starts the print request. Otherwise a
                    // progress dialog is shown and the text print request starts now; onSuccess or
                    // onFailure dismisses the dialog.
                    if (PrintUtil.isSystemPrinterDefault(mContext)) {
                        exportReport(0);
                    } else {
                        DialogUtils.showProgressDialog(mContext,
                                R.string.printing_progress);// 正在打印...
                        request(20013, false);
                    }
                    break;
                case 1:
                    exportReport(1);
                    break;
                case 2:
                    // Quick enter needs a record; a check result of 2 shows a not-purchased toast,
                    // and other results show nothing here.
                    info = vehicleInfo;
                    if (null == info) {
                        return;
                    }
                    if (AppUtils.checkVehicleSoftware(getActivity(),
                            info,
                            false) == 2) {
                        ToastUtils.show(mContext,
                                R.string.did_not_purchase_this_car_software);
                    }

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onMultiWindowChange(int oldMode, int newMode) {
        super.onMultiWindowChange(oldMode, newMode);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingsManager.getInstance().setEnabled(getActivity(), false);
        if (null != mileageText && null != vehicleInfo) {
            if (AppUtils.isLabeledReportLayout(mContext)) {
                setLabeledText(mileageText, getString(R.string.Historical_records_mileage_txt),
                        AppUtils.formatMileage(mContext, vehicleInfo.getMileage() + "",
                                Boolean.valueOf(true)));
            } else {
                mileageText.setText(AppUtils.formatMileage(mContext,
                        vehicleInfo.getMileage() + "", true));
            }
        }
    }
}
