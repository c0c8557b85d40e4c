/*
 * Shows battery diagnostic data in three layouts (cell groups, single pack values, and a two-page
 * voltage/temperature pager) and derives the pack statistics shown in a row of summary items. Each
 * data callback stores the incoming beans and computes extremes, totals and counts into the shared
 * specialInfo. It then rebuilds or refreshes menuItems, switches the layout through updateTabViews
 * on the UI thread, and feeds index lists back through FuncMultiProgressUtil; the matching DS
 * value callbacks update values in place the same way. A recording mode, started locally or by
 * remote command, ends in a report. bindRecordingViews and setBottomViews must run before any
 * callback.
 */
package diagnose.battery.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.BatteryGroupDSValueInfo;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryGroupDSValueBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatterySpecialInfo;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatterybean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionGroupBatterybean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.adas.model.DiagnoseReport;
import app.norledor.report.ReportDataUtil;
import app.diag.session.DiagReportUtils;
import app.diagnose.battery.BatteryGroupAdapter;
import app.diagnose.battery.BatteryPackAdapter;
import app.diagnose.battery.BatteryVolTempAdapter;
import app.diagnose.bind.PdfNamer;
import app.diagnose.session.DataStreamConfig;
import app.diagnose.session.DiagnoseSession;
import app.remote.RemoteManager;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.service.ActiveLibrary;
import app.core.vehicle.info.VehicleInfo2;
import app.ui.dialog.StandardValueDialog;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.FactoryInfoUtil;
import app.core.diag.util.date.DateConstants;
import app.util2.date.DateUtils;
import lib.core.pro.activity.battery.adapter.BatteryPagerAdapter;

import app.core.display.util.DisplayUtils;
import app.core.common.prefs.PreferenceHelper;
import app.util2.StringUtils;
import app.log.Logger;
import core.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives page changes from the voltage/temperature pager; only onPageSelected does any work.
 * Most fields are public and are written from data callbacks, remote commands and dialog callbacks
 * alike, so they act as shared state for every method below.
 */
public class BatteryDataPresenter implements ViewPager.OnPageChangeListener {
    public final boolean autoRefresh = true;

    public final Context context;
    /**
     * Summary items shown in fullScreenLayout. updateMenuItems removes and appends entries in this
     * same list, while pushMenuValues and onPackDsValue overwrite values. After each change the
     * list is republished to FuncMultiProgressUtil for reports.
     */
    public final ArrayList<FunctionInfoDataBean> menuItems;
    public final LayoutInflater inflater;
    public final BaseFuncMultiProgressFragment fragment;

    public LinearLayout contentLayout;
    public LinearLayout fullScreenLayout;
    public ExpandableListView groupList;
    public ListView packList;

    public BatteryGroupAdapter groupAdapter;
    public BatteryPackAdapter packAdapter;
    /**
     * groupDsIndexes holds the subset collected by the scroll listener after scrolling stops.
     * packDsIndexes holds every pack bean index. batteryDsIndexes holds every group cell and
     * special-bean index, and it is what the group callbacks feed back.
     */
    public JSONArray groupDsIndexes;
    public JSONArray packDsIndexes;
    public JSONArray batteryDsIndexes;

    /**
     * Replaced wholesale by onGroupBatteryData. processGroupData moves the special max/min beans
     * out of each group's cell list, so afterwards each cell list holds only voltage or
     * temperature cells.
     */
    public ArrayList<FunctionGroupBatterybean> groupBeans = new ArrayList<>();
    /**
     * Replaced wholesale by onPackBatteryData. onPackDsValue updates these beans in place by
     * matching their index.
     */
    public ArrayList<FunctionBatteryInfoBean> packBeans = new ArrayList<>();
    /**
     * A single aggregate reused by every layout. Each processing pass overwrites its protocol
     * flags, extremes, totals, units and index lists, so its contents describe whichever data type
     * arrived last. The report builder and FuncMultiProgressUtil read it.
     */
    public final FunctionBatterySpecialInfo specialInfo = new FunctionBatterySpecialInfo();

    public final ReportDataUtil reportBuilder;
    public PdfNamer reportHelper;
    /**
     * Built by stopRecording or by remote code 2, then extended with base and vehicle info in
     * generateReport. The non-requested path of generateReport dereferences it, so a recording
     * must have been stopped first.
     */
    public JSONObject reportInfo;
    /**
     * Set by showReport. It is true when the report comes from reportFaultCodes and false after a
     * recording stops. generateReport uses it to choose between opening ReportShowActivity and
     * saving reportInfo to a file.
     */
    public boolean reportRequested;
    /**
     * Set in the constructor for a few device models. It shrinks title text (12 sp in summary
     * rows, 14 sp on pager titles) and is passed to the group and voltage/temperature adapters.
     */
    public boolean isSpecialModel = false;

    public Chronometer recordTimer;
    public View recordingView;
    public View bottomLeftView;
    public View bottomRightView;
    /**
     * True between startRecording and a stop. applyGroupDsValues and onVoltageTemperatureDsValue
     * read it through isRecordingActive to decide whether incoming values are also recorded.
     */
    public boolean recording = false;
    /**
     * Wall-clock start of the current recording, reset by startRecording. It is used for the
     * report time string, the factory info and the saved-file result message.
     */
    public long recordStartTime = System.currentTimeMillis();

    public StandardValueDialog standardValueDialog;
    /**
     * Reference range strings, set by remote code 0 or by the standard value dialog. An empty
     * standardMin hides the reference text in titles, and an empty standardMax skips pushing
     * standards into cells.
     */
    public String standardMax = "";
    public String standardMin = "";
    /**
     * Stays -1 until remote code 0 or the dialog sets it. showReport passes it to reportHelper.
     */
    public int batteryType = -1;

    public boolean isPortrait = false;

    /**
     * Value TextViews of the summary row, one per menu item and in the same order. Each is tagged
     * with its item's funType, so refreshMenuItems can update text without reinflating.
     */
    public final ArrayList<TextView> titleViews = new ArrayList<>();
    /**
     * Not used by the shown methods; stopRecordingIfActive posts through a fresh Handler instead.
     */
    public final Handler handler = new Handler();
    public boolean fullScreen = false;
    /**
     * One-shot flag. The next DS value callback of any layout consumes it: it sends an empty index
     * array instead of processing its data, then clears the flag.
     */
    public boolean ignoreNextFeedback = false;

    // 当前选中的页签位置
    public int tabIndex = 0;
    // 0：展示电压；1：展示温度
    public int pageMode = 0;

    // 0：展示分组；
    public final int groupTab = 0;
    // 1：展示单体
    public final int packTab = 1;

    /**
     * Pager views are created the first time showVoltageTemperatureView switches to menu state 6
     * and are reused afterwards. Before that they are null.
     */
    public BatteryPagerAdapter pagerAdapter;
    public TextView voltageTitle;
    public GridView voltageGrid;
    public BatteryVolTempAdapter voltageAdapter;
    public TextView temperatureTitle;
    public GridView temperatureGrid;
    public BatteryVolTempAdapter temperatureAdapter;

    public final String voltageLabel;
    public final String temperatureLabel;

    /**
     * Filled by the scroll listener with the indexes of grid cells on screen once scrolling stops,
     * for the page that pageMode selects.
     */
    public JSONArray voltageIndexes;
    public JSONArray temperatureIndexes;
    // 0421协议电压与温度返回的dsIndexs
    public JSONArray voltageTempDsIndexes;
    /**
     * Protocol code of the last full menu rebuild. Only 1025 and 1057 are passed in, so the
     * starting -1 makes the first updateMenuItems call rebuild.
     */
    public int lastProtocolCode = -1;

    // 电压温度数据
    public final ArrayList<FunctionBatteryInfoBean> voltageBeans = new ArrayList<>();
    /**
     * voltageBeans and temperatureBeans are cleared and refilled in place by processPack0421Data
     * rather than reassigned, so the same list objects are handed to the adapters and to setItems.
     */
    public final ArrayList<FunctionBatteryInfoBean> temperatureBeans = new ArrayList<>();
    /**
     * Combined voltage-and-temperature list, replaced by onVoltageTemperatureBatteryData. DS
     * values are matched against it, and since the split lists hold the same bean objects, those
     * updates also appear in voltageBeans and temperatureBeans.
     */
    public ArrayList<FunctionBatteryInfoBean> voltageTempBeans = new ArrayList<>();

    /**
     * Subscribes to remote commands only when a diagnosis session is active at construction time;
     * otherwise remote standard values and recording commands never reach this instance. Portrait
     * layout is chosen if either the screen-switch preference is on or the default orientation
     * preference is portrait.
     */
    public BatteryDataPresenter(Context context,
                                ArrayList<FunctionInfoDataBean> menuItems,
                                LayoutInflater inflater,
                                BaseFuncMultiProgressFragment fragment) {
        this.context = context;
        this.menuItems = menuItems;
        this.inflater = inflater;
        this.fragment = fragment;
        boolean isDiagnosing = DiagnoseSession.getInstance().isDiagnosing();
        if (isDiagnosing){
            RemoteManager.getInstance().addListener(remoteCmdListener);
        }

        // 是否是竖屏下的诊断界面
        if (PreferenceHelper.getInstance(context)
                .getBoolean("is_screen_switch", false)
            || PreferenceHelper.getInstance(context)
                .getString("default_screen_orientation", "landscape")
                .equalsIgnoreCase("portrait")) {
            isPortrait = true;
        }

        reportBuilder = new ReportDataUtil();
        // With the cell prefix disabled both labels are empty, so cells are named by custom index
        // alone. For example, cell 12 is shown as "12" rather than the voltage label followed by
        // 12.
        this.voltageLabel = AppUtils.isShowCellPrefix() ? context.getString(R.string.voltage) : "";
        this.temperatureLabel = AppUtils.isShowCellPrefix() ? context.getString(R.string.temperature) : "";
        String model = Build.MODEL;
        // Matching uses contains, so any model string that includes one of these substrings also
        // counts.
        if (model.contains("X-431 PRO3 V5.0")
                || model.contains("AI System CN P10")
                || model.contains("AI System EN CP")
                || model.contains("AI System EN P10")) {
            isSpecialModel = true;
        }

    }

    /**
     * Refuses to stop while specialInfo's recorded time is below 3: it shows a toast and leaves
     * the recording running. With needConfirm a dialog asks first and only confirm stops it. The
     * recording view click passes true and toggleRecording passes false.
     */
    public final void requestStopRecording(boolean needConfirm) {
        long record_time = specialInfo.getRecord_time();
        if (record_time < 3L) {
            ToastUtils.show(context, R.string.record_time_too_short_tip);
            return;
        }
        if (needConfirm) {
            AlertDialogHelper alertDialog = new AlertDialogHelper(context);
            alertDialog.showConfirm(context.getString(R.string.stop_dynamic_analysis),
                    new AlertDialogHelper.AlertCallback() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            stopRecording();
                        }
                    });
        } else {
            stopRecording();
        }
    }

    /**
     * Recomputes the on-screen index list only when scrolling settles on SCROLL_STATE_IDLE. The
     * fragment's menu state selects the branch: 0 is the group list, 1 the pack list, and any
     * other state the voltage/temperature grid, recognised by its view id.
     */
    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //滚动停止
                if (fragment.getMenuState() == 0) {
                    // Each group is counted as two list rows. Example: first row 3 and last row 6
                    // give groups from 1 up to, but not including, 3. A last row of 7 (odd) gives
                    // an end of 4, which takes in the partly shown group.
                    int first = view.getFirstVisiblePosition() / 2;
                    int last = view.getLastVisiblePosition() % 2 == 1 ?
                            view.getLastVisiblePosition() / 2 + 1 : view.getLastVisiblePosition() / 2;
                    groupDsIndexes = collectGroupIndexes(first, last,
                            groupAdapter.getGroups());
                } else if (fragment.getMenuState() == 1) {
                    // The end bound is exclusive, so one is added to the last visible position.
                    // The result goes into groupDsIndexes just as the group branch does.
                    int first = view.getFirstVisiblePosition();
                    int last = view.getLastVisiblePosition() + 1;
                    groupDsIndexes = collectPackIndexes(first, last,
                            packAdapter.getItems());
                } else if (view.getId() == R.id.grid_view_vol_tem) {
                    int first = view.getFirstVisiblePosition();
                    int last = view.getLastVisiblePosition();
                    // Both pager grids share this view id, so pageMode decides whether the
                    // positions index voltageBeans or temperatureBeans.
                    if (pageMode == 0) {
                        voltageIndexes = collectVoltageIndexes(first, last + 1, voltageBeans);
                        Logger.info("jdoe", "-------getFirstVisiblePosition----vol-----:" + first + " getLastVisiblePosition:" + last);

                    } else {
                        temperatureIndexes = collectVoltageIndexes(first, last + 1, temperatureBeans);
                        Logger.info("jdoe", "-------getFirstVisiblePosition----temp-----:" + first + " getLastVisiblePosition:" + last);
                    }
                }
            }
        }
    };

    /**
     * Acts only on remote_battery_message. The payload is parsed as a JSON string and its code
     * field (-1 when missing, which matches no branch) selects the action. A JSONException is
     * printed and the message dropped.
     */
    public RemoteManager.CommandListener remoteCmdListener = new RemoteManager.CommandListener() {
        @Override
        public void onCommand(String command, Object o) {
            if ("remote_battery_message".equalsIgnoreCase(command)) {
                try {
                    JSONObject json = new JSONObject((String) o);
                    int code = json.optInt("code", -1);
                    Logger.info("jdoe", "remoteCMDFunction:" + json);
                    // Code 0 carries the reference range, battery type and rated capacity/voltage.
                    // battery_type 0, 1 and 2 map to the three named chemistries; any other value,
                    // including a missing field read as 0 by optInt, is handled by the switch
                    // below.
                    if (code == 0) {
                        json.optString("standar_max_value");
                        standardMax = json.optString("standar_max_value");
                        standardMin = json.optString("standar_min_value");
                        batteryType = json.optInt("battery_type");
                        String battery_type = "";
                        switch (batteryType) {
                            case 0:
                                battery_type = context.getResources().getString(R.string.v_lithium);
                                break;
                            case 1:
                                battery_type = context.getResources().getString(R.string.v_ternary);
                                break;
                            case 2:
                                battery_type = context.getResources().getString(R.string.v_nimh);
                                break;
                            default:
                                battery_type = context.getResources().getString(R.string.other_name);
                                break;

                        }
                        // Both specialInfo and the session vehicle info receive the values. Cells
                        // pick up the new standards only on the next DS value pass that calls
                        // setStadarValue.
                        specialInfo.setStandarMaxMinValue(standardMax, standardMin);
                        VehicleInfo2 mVehicleInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
                        if (mVehicleInfo != null) {
                            // 标准容量
                            mVehicleInfo.setRated_capacity(json.optString("rated_capacity"));
                            // 额定电压
                            mVehicleInfo.setRated_voltage(json.optString("rated_voltage"));
                            mVehicleInfo.setBattery_type(battery_type);
                        }
                    } else if (code == 1) {
                        // Code 1 starts a recording just as the local toggle does, including
                        // switching the button text to the stop label.
                        fragment.resetBottomRightViewText(1, context.getString(R.string.dynamic_analysis_stop));
                        startRecording();
                    } else if (code == 2) {
                        // Code 2 stops a running recording and sends the report info back as a
                        // special_cmd battery_analysis_info message instead of showing the local
                        // report. The timer is stopped before its text is read so the duration
                        // matches the display. With no recording, nothing happens.
                        if (recording) {
                            recordTimer.stop();
                            recordingView.setVisibility(View.GONE);
                            reportInfo = reportBuilder.buildReportInfo(context,
                                    recordTimer.getText().toString(),
                                    specialInfo,
                                    menuItems,
                                    true);
                            // Factory info is stamped with recordStartTime, the wall-clock start
                            // of the recording being closed.
                            reportInfo.put("factory", FactoryInfoUtil.getFactoryInfo(context, recordStartTime));

                            recording = false;
                            JSONObject object = new JSONObject();
                            object.put("ver", 3);
                            object.put("type", "special_cmd");
                            object.put("cmd", "battery_analysis_info");
                            object.put("data", reportInfo);
                            ActiveLibrary.getInstance().sendMessage(object.toString());

                        }

                    } else if (code == 3) {
                        // Code 3 asks for confirmation and then opens the given report URL through
                        // RemoteDiagManager; cancelling does nothing.
                        String url = json.optString("report_url");

                        AlertDialogHelper alertDialog = new AlertDialogHelper(context);
                        alertDialog.showConfirm(context.getString(R.string.web_receive_remote_report),
                                new AlertDialogHelper.AlertCallback() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        RemoteDiagManager.getInstance().openReport(context,
                                                R.string.remote_report, url);

                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Publishes the fault codes and the current menu items for the report, then opens the report
     * flow with reportRequested true. generateReport then shows ReportShowActivity instead of
     * saving recorded data.
     */
    public void reportFaultCodes(ArrayList<BasicFaultCodeBean> faultCodes) {
        FuncMultiProgressUtil.getInstance()
                .setForReportBatteryFaultCodeArrayList(faultCodes);

        FuncMultiProgressUtil.getInstance().setForReporMenuItemDataArrayList(menuItems);
        showReport(true);
    }

    /**
     * Flips fullScreen and hides both passed bottom views while it is on. The text and checked
     * state of the fragment's first bottom-right button follow the new state. The orientation
     * argument does not affect the result.
     */
    public void toggleFullScreen(View bottomLeftView, View bottomRightView, int orientation) {
        fullScreen = !fullScreen;
        int volVisible = fullScreen ? View.GONE : View.VISIBLE;
        bottomLeftView.setVisibility(volVisible);
        int tempVisible = fullScreen ? View.GONE : View.VISIBLE;
        bottomRightView.setVisibility(tempVisible);
        fragment.resetBottomRightViewText(0, fullScreen
                ? R.string.exit_full_screen
                : R.string.full_screen);
        fragment.setBottomRightCheck(0, fullScreen);
    }

    /**
     * Stops without a confirmation dialog, but the minimum recorded time check in
     * requestStopRecording still applies.
     */
    public void toggleRecording() {
        if (recording) {
            requestStopRecording(false);
        } else {
            fragment.resetBottomRightViewText(1, context.getString(R.string.dynamic_analysis_stop));
            startRecording();
        }
    }

    /**
     * Any open dialog is dismissed first, so at most one is shown, and the new dialog starts from
     * the current range.
     */
    public void showStandardValueDialog() {
        if (standardValueDialog != null) {
            standardValueDialog.dismiss();
            standardValueDialog = null;
        }
        standardValueDialog = new StandardValueDialog(context, standardMax, standardMin) {
            // The callback receives min before max. It stores both and the battery type but
            // redraws nothing; the new range shows the next time titles or cells are recomputed.
            @Override
            public void onValueConfirmed(String mStandardMinValue,
                            String mStandardMaxValue,
                            int mCellBatteryType) {
                standardMax = mStandardMaxValue;
                standardMin = mStandardMinValue;
                if (specialInfo != null) {
                    specialInfo.setStandarMaxMinValue(standardMax, standardMin);
                }
                batteryType = mCellBatteryType;
            }
        };
        standardValueDialog.showDialog(false);
    }

    /**
     * Collects, in group order, the indexes of groups in [start, end), taking both the regular
     * cell list and the special list of each group. start >= end yields an empty array, and an end
     * past groupBeans.size() makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public final JSONArray collectGroupIndexes(int start, int end,
                                          ArrayList<FunctionGroupBatterybean> groupBeans) {
        JSONArray indexes = new JSONArray();
        FunctionGroupBatterybean groupBean = null;
        for (int i = start; i < end; i++) {
            groupBean = groupBeans.get(i);
            for (FunctionBatteryInfoBean temp : groupBean.getFunctionBatteryInfoBeanArrayList()) {
                indexes.put(temp.getIndex());
            }
            for (FunctionBatteryInfoBean temp : groupBean.getSpcailVoltageAndTemperatureList()) {
                indexes.put(temp.getIndex());
            }
        }
        return indexes;
    }

    /**
     * Same [start, end) rule as collectGroupIndexes over a flat bean list. For example, start 2
     * and end 5 give the indexes of beans 2, 3 and 4.
     */
    public final JSONArray collectVoltageIndexes(int start, int end,
                                            ArrayList<FunctionBatteryInfoBean> functionBatteryInfoBeans) {
        JSONArray indexes = new JSONArray();
        for (int i = start; i < end; i++) {
            FunctionBatteryInfoBean temp = functionBatteryInfoBeans.get(i);
            indexes.put(temp.getIndex());
        }
        return indexes;
    }

    /**
     * Identical to collectVoltageIndexes; it serves the pack list and the group scroll branch for
     * menu state 1.
     */
    public final JSONArray collectPackIndexes(int start, int end,
                                         ArrayList<FunctionBatteryInfoBean> infoBeans) {
        JSONArray indexes = new JSONArray();
        for (int i = start; i < end; i++) {
            FunctionBatteryInfoBean temp = infoBeans.get(i);
            indexes.put(temp.getIndex());
        }

        return indexes;
    }

    /**
     * Builds the pager title for voltage or temperature from specialInfo, stores both the group
     * name and the title back into specialInfo, and returns the title. A missing highest or lowest
     * bean leaves just the bare label and an empty unit. Example: 96 voltage cells in V give the
     * name as the voltage label plus "V (96)", followed by total, max, min, difference and, when
     * standardMin is set, the reference range.
     */
    public final String buildGroupTitleInfo(boolean isVoltage) {
        // Compact mode changes only the temperature values and units read through
        // getValue/getUnit(isConvert); the voltage part reads them unconverted.
        boolean isConvert = fragment.isCompactMode();
        String title = "";
        if (isVoltage) {
            FunctionBatteryInfoBean highest_voltage_bean = specialInfo.getHighest_voltage_bean();
            FunctionBatteryInfoBean lowest_voltage_bean = specialInfo.getLowest_voltage_bean();
            String total_voltage = context.getResources().getString(R.string.total_voltage);
            String max_volatge = context.getResources().getString(R.string.max_v);
            String min_volatge = context.getResources().getString(R.string.min_v);
            String voltage_diff = context.getResources().getString(R.string.battery_diff_press);
            String voltage = context.getResources().getString(R.string.voltage);
            String reference = context.getString(R.string.reference_v);
            String maxVoltageInfo = highest_voltage_bean == null ? max_volatge :
                    max_volatge + highest_voltage_bean.getValue() + " " + highest_voltage_bean.getUnit();
            String minVoltageInfo = lowest_voltage_bean == null ? min_volatge :
                    min_volatge + lowest_voltage_bean.getValue() + " " + lowest_voltage_bean.getUnit();
            // 只有温度数据时没有最高电压项
            String voltageUnit = highest_voltage_bean == null ? "" : highest_voltage_bean.getUnit();
            specialInfo.setVoltage_group_name(voltage + voltageUnit +
                    " (" + voltageBeans.size() + ")");
            title = specialInfo.getVoltage_group_name() +
                    "   " + total_voltage + ":" +
                    specialInfo.getTotalVoltage(true) + "   " +
                    maxVoltageInfo + "   " +
                    minVoltageInfo + "    " +
                    voltage_diff + specialInfo.getVoltage_spacing() + voltageUnit;
            // Only standardMin is tested, so a set min with an empty max still prints "min ~ ".
            if (!TextUtils.isEmpty(standardMin)) {
                title += "    " + reference + ":" + standardMin + " ~ " + standardMax;
            }
            specialInfo.setVoltage_group_title_info(title);
        } else {
            FunctionBatteryInfoBean highest_temperature_bean = specialInfo.getHighest_temperature_bean();
            FunctionBatteryInfoBean lowest_temperature_bean = specialInfo.getLowest_temperature_bean();
            String max_temperature = context.getResources().getString(R.string.max_v);
            String min_temperature = context.getResources().getString(R.string.min_v);
            String temperature_diff = context.getResources().getString(R.string.battery_temperature_diff);
            String temperature = context.getResources().getString(R.string.temperature);

            String maxTemperatureInfo = highest_temperature_bean == null ? max_temperature :
                    max_temperature + highest_temperature_bean.getValue(isConvert) + " " + highest_temperature_bean.getUnit(isConvert);
            String minTemperatureInfo = lowest_temperature_bean == null ? min_temperature :
                    min_temperature + lowest_temperature_bean.getValue(isConvert) + " " + lowest_temperature_bean.getUnit(isConvert);
            // 只有电压数据时没有最高温度项
            String temperatureUnit = highest_temperature_bean == null ? "" : highest_temperature_bean.getUnit(isConvert);
            specialInfo.setTemperature_group_name(temperature + temperatureUnit + " (" + temperatureBeans.size() + ")");
            title = specialInfo.getTemperature_group_name() +
                    "   " + maxTemperatureInfo + "   " +
                    minTemperatureInfo + "    " +
                    temperature_diff + specialInfo.getTemperature_spacing(isConvert) + temperatureUnit;
            specialInfo.setTemperature_group_title_info(title);
        }
        return title;

    }

    public final void stopRecording() {
        // The timer is stopped before its text is read, so the reported duration matches the
        // display. showReport(false) then marks the report as a recording result, which makes
        // generateReport save this reportInfo.
        recordTimer.stop();
        recordingView.setVisibility(View.GONE);
        reportInfo = reportBuilder.buildReportInfo(context,
                recordTimer.getText().toString(),
                specialInfo,
                menuItems,
                false);
        recording = false;

        fragment.resetBottomRightViewText(1, context.getString(R.string.dynamic_analysis));
        showReport(false);
    }

    /**
     * Builds the host report with the same reportHelper that showReport created, then saves it off
     * the main thread. For a finished recording (reportRequested false) it first sets the title
     * and a start time formatted from recordStartTime, and adds base and vehicle info to
     * reportInfo.
     */
    public void generateReport() {
        DiagnoseReport diagnoseReport = DiagReportUtils.buildHostReport(context, null, null, 12, null, reportHelper);
        if (!reportRequested) {
            diagnoseReport.setTitle(context.getString(R.string.bms_battery_report_title));
            diagnoseReport.setStrTime(AppUtils.formatTime(recordStartTime, "yyyy-MM-dd HH:mm:ss"));
            try {
                // 基础信息
                reportInfo.put("base_info", reportBuilder.getBaseInfo(context));
                reportInfo.put("vehicle_info", reportBuilder.getVehicleInfo(context));
            } catch (JSONException e) {
                // A JSON failure here is rethrown unchecked, so it ends this call before anything
                // is saved.
                throw new RuntimeException(e);
            }
        }


        // Saving runs on the io scheduler and the result is delivered on the main thread, where
        // the UI calls below are made.
        DiagReportUtils.saveReportInfo(context, diagnoseReport).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean pdfPath) {
                if (reportRequested) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_batteryReport", true);
                    Intent intent = new Intent(context, ReportShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                } else {
                    // A finished recording is written to a file by the report builder. An empty
                    // path shows the save-failure toast; otherwise the result is shown with the
                    // recording start time.
                    String filePath = reportBuilder.saveToFile(reportInfo);
                    if (!TextUtils.isEmpty(filePath)) {
                        reportBuilder.showSaveResult(context, filePath, recordStartTime);
                    } else {
                        ToastUtils.show(context, R.string.can_analyzer_save_data_failed);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A save error shows a PDF-creation error toast and leaves reportInfo as it was.
                e.printStackTrace();
                ToastUtils.showError(context, R.string.diagnose_report_create_pdf_file_err);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Builds the expandable group list only when switching from another layout, that is when the
     * menu state is not 0. Otherwise it only hands the current groupBeans to the existing adapter.
     * The adapter also receives whether protocolCode is 20, the voltage case elsewhere in this
     * class.
     */
    public void showGroupView(int protocolCode) {
        if (fragment.getMenuState() != 0) {
            fragment.setMenuState(0);
            contentLayout.removeAllViews();

            View expandView = inflater.inflate(R.layout.battery_voltage_view, null);
            contentLayout.addView(expandView);
            groupList = (ExpandableListView) expandView.findViewById(R.id.expandableListView_battery);
            groupAdapter = new BatteryGroupAdapter(context,
                    groupBeans,
                    fragment,
                    protocolCode == 20,
                    isSpecialModel,
                    isPortrait);
            groupList.setAdapter(groupAdapter);
            // Every group is expanded once when the list is built. Groups added later through
            // setGroups are not expanded here.
            int groupCount = groupList.getCount();
            for (int i = 0; i < groupCount; i++) {
                groupList.expandGroup(i);
            }
            groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Returning true consumes group clicks, so the user cannot collapse a group.
                    return true;
                }
            });

        } else {
            groupAdapter.setGroups(groupBeans);
        }
    }

    /**
     * Writes incoming DS values into the group cells, then recomputes group and pack extremes, the
     * total, the valid-cell count and the group title strings, and finally pushes them into the
     * menu. protocolType 20 takes the voltage branch and any other value the temperature branch.
     */
    public final void applyGroupDsValues(FunctionBatteryGroupDSValueBean batteryGroupDSValueBean, int protocolType) {
        ArrayList<BatteryGroupDSValueInfo> batteryGroupDSValueInfoArrayList = batteryGroupDSValueBean.getBatteryGroupDSValueInfoArrayList();
        // While a recording runs, both specialInfo and every matched cell are told to record the
        // value as well as display it.
        specialInfo.setNeedRecordValue(isRecordingActive());
        for (FunctionGroupBatterybean temp : groupBeans) {
            for (FunctionBatteryInfoBean temp2 : temp.getFunctionBatteryInfoBeanArrayList()) {
                // Each cell takes the first DS entry with the same index, and cells with no match
                // keep their old value. The cost is cells times entries.
                for (BatteryGroupDSValueInfo temp3 : batteryGroupDSValueInfoArrayList) {
                    if (temp2.getIndex() == temp3.getIndex()) {
                        temp2.setNeedRecordValue(isRecordingActive());
                        temp2.setValue(temp3.getValue(), isRecordingActive());
                        temp2.setRang_sta(temp3.getRang_sta());
                        break;
                    }
                }
            }
        }
        // Positions start at 1, so with no cells at all the reported max and min locations stay at
        // group 1, cell 1 with empty value strings.
        int max_voltage_GroupIndex = 1;
        int max_voltage_Index = 1;
        String max_volatge = "";
        int min_voltage_GroupIndex = 1;
        int min_voltage_Index = 1;
        String min_volatge = "";
        double total_voltage = 0;
        if (protocolType == 20) {
            // 规定了标准值
            boolean hasStandardValue = !TextUtils.isEmpty(this.standardMax);
            int num_valid = 0;
            for (FunctionGroupBatterybean temp : groupBeans) {
                temp.setStandarMaxMinValue(standardMax, standardMin);
                String max_volatge_group = "";
                String min_volatge_group = "";
                for (FunctionBatteryInfoBean temp2 : temp.getFunctionBatteryInfoBeanArrayList()) {
                    if (hasStandardValue) {
                        temp2.setStadarValue(standardMax, standardMin);
                    }
                    // 组中最大的值
                    max_volatge_group = temp2.getBiggerValue(max_volatge_group);
                    min_volatge_group = temp2.getLeastValue(min_volatge_group);
                    // 电压值中最大值
                    String BiggerValueTemp = temp2.getBiggerValue(max_volatge);
                    String LeastValueTemp = temp2.getLeastValue(min_volatge);
                    // The location moves when the running maximum string changes or when it
                    // already equals this cell's value, so ties keep the later cell. Example:
                    // cells 3.2, 3.5, 3.5 end with the index of the third cell.
                    if (!max_volatge.equals(BiggerValueTemp) || max_volatge.equals(temp2.getValue())) {
                        max_voltage_GroupIndex = temp.getGrp_num();
                        max_voltage_Index = temp2.getCustom_index();
                    }
                    if (!min_volatge.equals(LeastValueTemp) || min_volatge.equals(temp2.getValue())) {
                        min_voltage_GroupIndex = temp.getGrp_num();
                        min_voltage_Index = temp2.getCustom_index();
                    }

                    // The total adds every cell's double value, so abnormal cells still count
                    // toward it.
                    total_voltage += temp2.getDoubleValue();

                    max_volatge = BiggerValueTemp;
                    min_volatge = LeastValueTemp;
                }

                temp.setHighest_voltage(max_volatge_group);
                temp.setLowest_voltage(min_volatge_group);
                updateVoltageGroupTitle(temp);

            }

            // The group label string is passed so specialInfo can format locations as group plus
            // cell; true marks them as voltage data.
            specialInfo.setHighest_diff_info(max_voltage_GroupIndex,
                    max_voltage_Index,
                    max_volatge,
                    min_voltage_GroupIndex,
                    min_voltage_Index,
                    min_volatge,
                    context.getString(R.string.battery_group_name),
                    true);
            specialInfo.setTotalVoltage(total_voltage);
            ArrayList<String> max_voltage_group_num_arr = new ArrayList<String>();
            ArrayList<String> min_voltage_group_num_arr = new ArrayList<String>();
            // Second pass, made once the pack extremes are known. Each group's highest and lowest
            // voltage beans are compared against them to collect the group numbers that hold the
            // pack max or min, and each cell is compared against its own group's extremes.
            for (int i = 0; i < groupBeans.size(); i++) {
                FunctionGroupBatterybean temp = groupBeans.get(i);
                // Every group must already hold its highest and lowest voltage beans, assigned in
                // processGroupData from data types 4100 and 4102, because they are dereferenced
                // here without a check.
                temp.getHighest_voltage_bean().setMaxMinValue(max_volatge, min_volatge);
                temp.getLowest_voltage_bean().setMaxMinValue(max_volatge, min_volatge);

                if (temp.getHighest_voltage_bean().isMAXBean()) {
                    max_voltage_group_num_arr.add(temp.getGrp_num() + "");
                }

                if (temp.getLowest_voltage_bean().isMinBean()) {
                    min_voltage_group_num_arr.add(temp.getGrp_num() + "");
                }

                for (FunctionBatteryInfoBean temp2 : temp.getFunctionBatteryInfoBeanArrayList()) {
                    temp2.setMaxMinValue(temp.getHighest_voltage_bean().getValue(),
                            temp.getLowest_voltage_bean().getValue());
                    // Cells that report abnormal or unconfigured are left out of the valid count
                    // but not out of the total.
                    if (!temp2.isAbNormalOrNotConfigBean()) {
                        num_valid++;
                    }
                }
            }

            specialInfo.setMaxVoltage(max_volatge);
            specialInfo.setMinVoltage(min_volatge);
            specialInfo.setMaxVoltageGroupIndexList(max_voltage_group_num_arr);
            specialInfo.setMinVoltageGroupIndexList(min_voltage_group_num_arr);
            specialInfo.setVolt_number_valid(num_valid);
        } else {
            // 温度
            int max_temperature_GroupIndex = 1;
            int max_temperature_Index = 1;
            String max_temper = "";
            int min_temperature_GroupIndex = 1;
            int min_temperature_Index = 1;
            String min_temper = "";
            double total_temprature = 0;

            // The temperature branch mirrors the voltage one but applies no standard values, and
            // its group extremes come from the same getBiggerValue/getLeastValue comparisons.
            for (FunctionGroupBatterybean temp : groupBeans) {
                String max_temper_group = "";
                String min_temper_group = "";
                for (FunctionBatteryInfoBean temp2 : temp.getFunctionBatteryInfoBeanArrayList()) {

                    String BiggerValueTemp = temp2.getBiggerValue(max_temper_group);
                    min_temper_group = temp2.getLeastValue(min_temper_group);
                    max_temper_group = BiggerValueTemp;

                    String temger_bean = temp2.getBiggerValue(max_temper);
                    String leastvalue_bean = temp2.getLeastValue(min_temper);
                    if (!max_temper.equals(temger_bean) || max_temper.equals(temp2.getValue())) {
                        max_temperature_GroupIndex = temp.getGrp_num();
                        max_temperature_Index = temp2.getCustom_index();
                    }
                    if (!min_temper.equals(leastvalue_bean) || min_temper.equals(temp2.getValue())) {
                        min_temperature_GroupIndex = temp.getGrp_num();
                        min_temperature_Index = temp2.getCustom_index();
                    }

                    total_temprature += temp2.getDoubleValue();
                    max_temper = temger_bean;
                    min_temper = leastvalue_bean;
                }

                temp.setHighest_temperature(max_temper_group);
                temp.setLowest_temperature(min_temper_group);
                updateTemperatureGroupTitle(temp);
            }

            specialInfo.setHighest_diff_info(max_temperature_GroupIndex,
                    max_temperature_Index,
                    max_temper,
                    min_temperature_GroupIndex,
                    min_temperature_Index,
                    min_temper,
                    context.getString(R.string.battery_group_name),
                    false);
            specialInfo.setTotalTemperature(total_temprature);
            ArrayList<String> max_temperature_group_num_arr = new ArrayList<String>();
            ArrayList<String> min_temperature_group_num_arr = new ArrayList<String>();
            int num_valid = 0;
            for (int i = 0; i < groupBeans.size(); i++) {
                FunctionGroupBatterybean temp = groupBeans.get(i);
                temp.getHighest_temperature_bean().setMaxMinValue(max_temper, min_temper);
                temp.getLowest_temperature_bean().setMaxMinValue(max_temper, min_temper);
                if (temp.getHighest_temperature_bean().isMAXBean()) {
                    max_temperature_group_num_arr.add(temp.getGrp_num() + "");
                }

                if (temp.getLowest_temperature_bean().isMinBean()) {
                    min_temperature_group_num_arr.add(temp.getGrp_num() + "");
                }
                for (FunctionBatteryInfoBean temp2 : temp.getFunctionBatteryInfoBeanArrayList()) {
                    temp2.setMaxMinValue(temp.getHighest_temperature_bean().getValue(),
                            temp.getLowest_temperature_bean().getValue());
                    if (!temp2.isAbNormalOrNotConfigBean()) {
                        num_valid++;
                    }
                }
            }

            specialInfo.setMaxTemperature(max_temper);
            specialInfo.setMinTemperature(min_temper);
            specialInfo.setMaxTemperatureGroupIndexList(max_temperature_group_num_arr);
            specialInfo.setMinTemperatureGroupIndexList(min_temperature_group_num_arr);
            specialInfo.setTemp_number_valid(num_valid);
        }
        // Pushing here refreshes the existing summary items without rebuilding them; the items
        // themselves were created by updateMenuItems.
        pushMenuValues(specialInfo);
    }

    /**
     * Overwrites the value of each summary item whose funType is one of the derived statistics,
     * then republishes the list and refreshes the summary row. Any other item, such as an ordinary
     * data stream, keeps its value.
     */
    public final void pushMenuValues(FunctionBatterySpecialInfo subSpecialInfo) {
        for (FunctionInfoDataBean temp : menuItems) {
            String dataStreamValue = "";
            // 按数据流功能码取对应的统计值，其他项保持不变
            switch (temp.getFunType()) {
                case 4100:
                    dataStreamValue = subSpecialInfo.getMaxVoltage();
                    break;
                case 4101:
                    dataStreamValue = subSpecialInfo.getMaxVoltageGroupIndexListString();
                    break;
                case 4102:
                    dataStreamValue = subSpecialInfo.getMinVoltage();
                    break;
                case 4103:
                    dataStreamValue = subSpecialInfo.getMinVoltageGroupIndexListString();
                    break;
                case -13:
                    dataStreamValue = subSpecialInfo.getVoltage_spacing();
                    break;
                case 4096:
                    dataStreamValue = subSpecialInfo.getMaxTemperature();
                    break;
                case 4097:
                    dataStreamValue = subSpecialInfo.getMaxTemperatureGroupIndexList();
                    break;
                case 4098:
                    dataStreamValue = subSpecialInfo.getMinTemperature();
                    break;
                case 4099:
                    dataStreamValue = subSpecialInfo.getMinTemperatureGroupIndexList();
                    break;
                case -16:
                    dataStreamValue = subSpecialInfo.getTemperature_spacing();
                    break;
                case 2:
                    dataStreamValue = subSpecialInfo.getTotalVoltage(false);
                    break;
                case -10:
                    // 最大电压索引值
                    dataStreamValue = subSpecialInfo.getMaxVoltageIndexListString();
                    break;
                case -12:
                    // 最小电压索引值
                    dataStreamValue = subSpecialInfo.getMinVoltageIndexListString();
                    break;
                case -14:
                    dataStreamValue = subSpecialInfo.getMaxTemperatureIndexListString();
                    break;
                case -15:
                    dataStreamValue = subSpecialInfo.getMinTemperatureIndexListString();
                    break;
                // continue skips setValue, so unknown funTypes are not cleared to an empty string.
                default:
                    continue;

            }
            temp.setValue(dataStreamValue);
        }
        FuncMultiProgressUtil.getInstance().setForReporMenuItemDataArrayList(menuItems);
        refreshMenuItems(menuItems);
    }

    /**
     * Prepares freshly received groups. It names cells from DataStreamConfig, moves non-cell beans
     * out of each group's list into the group's special slots, then computes pack extremes, totals
     * and counts into specialInfo before rebuilding the menu for protocol 1025.
     */
    public final void processGroupData(ArrayList<FunctionGroupBatterybean> functionGroupBeans,
                                  int protocolType) {
        for (FunctionGroupBatterybean temp : functionGroupBeans) {
            ArrayList<FunctionBatteryInfoBean> functionBatteryInfoBeanArrayList = temp.getFunctionBatteryInfoBeanArrayList();
            // The index advances only when a bean is kept, because remove shifts the next bean
            // into slot i. Example: [V1, 4100, V2] keeps V1 at 0, removes the 4100 bean at 1, and
            // then reads V2 at 1.
            for (int i = 0; i < functionBatteryInfoBeanArrayList.size(); ) {
                FunctionBatteryInfoBean temp2 = functionBatteryInfoBeanArrayList.get(i);
                String label = DataStreamConfig.getLabel(context, temp2.getIntDataType());
                if (!TextUtils.isEmpty(label)) {
                    temp2.setName(label);
                    temp2.setUnit(DataStreamConfig.getUnit(temp2.getIntDataType()));
                }
                // A bean that is neither a voltage nor a temperature cell is removed. Types 4100
                // to 4103 and 4096 to 4099 fill the group's highest/lowest slots, and anything
                // else is added to the group's special list.
                if (temp2.isVoltageBean() || temp2.isTemperatureBean()) {
                    i++;
                } else {
                    // 既不是电压也不是温度的数据流，则是特殊数据流（最大最小电压温度等），要剔除出来
                    if (temp2.getIntDataType() == 4100) {
                        temp.setHighest_voltage_bean(temp2);
                    } else if (temp2.getIntDataType() == 4101) {
                        temp.setHighest_voltage_group_index_bean(temp2);
                    } else if (temp2.getIntDataType() == 4102) {
                        temp.setLowest_voltage_bean(temp2);
                    } else if (temp2.getIntDataType() == 4103) {
                        temp.setLowest_voltage_group_index_bean(temp2);
                    } else if (temp2.getIntDataType() == 4096) {
                        temp.setHighest_temperature_bean(temp2);
                    } else if (temp2.getIntDataType() == 4097) {
                        temp.setHighest_temperature_index_bean(temp2);
                    } else if (temp2.getIntDataType() == 4098) {
                        temp.setLowest_temperature_bean(temp2);
                    } else if (temp2.getIntDataType() == 4099) {
                        temp.setLowest_temperature_index_bean(temp2);
                    } else {
                        temp.getSpcailVoltageAndTemperatureList().add(temp2);
                    }
                    functionBatteryInfoBeanArrayList.remove(i);
                }
            }
        }

        // Marks the data as the group protocol, stores the groups and copies the current reference
        // range before the per-type statistics below.
        specialInfo.setIs0421Protocol(false);
        specialInfo.setFunctionGroupBatterybeanArrayList(functionGroupBeans);
        specialInfo.setStandarMaxMinValue(standardMax, standardMin);
        // protocolType 20 is counted as voltage (protocol type 1 in specialInfo) and everything
        // else as temperature (type 2).
        if (protocolType == 20) {
            specialInfo.setProtocolType(1);
            String max_voltage = "";
            String min_voltage = "";
            double total_voltage = 0.0;
            int volt_number = 0;
            for (FunctionGroupBatterybean temp : functionGroupBeans) {
                ArrayList<FunctionBatteryInfoBean> functionBatteryInfoBeans = temp.getFunctionBatteryInfoBeanArrayList();
                // The cell count includes abnormal cells; only the DS value pass computes the
                // valid count.
                volt_number += functionBatteryInfoBeans.size();
                String max_voltage_group = "";
                String min_voltage_group = "";
                // An empty group keeps its previous unit and gets empty highest/lowest strings.
                if (functionBatteryInfoBeans.size() > 0) {
                    temp.setUnit(functionBatteryInfoBeans.get(0).getUnit());
                    specialInfo.setVoltageUnit(functionBatteryInfoBeans.get(0).getUnit());
                    for (int i = 0; i < functionBatteryInfoBeans.size(); i++) {
                        FunctionBatteryInfoBean temp2 = functionBatteryInfoBeans.get(i);
                        // Each cell is renamed to the label plus its custom index string, which
                        // replaces any DataStreamConfig name given above.
                        temp2.setName(voltageLabel + temp2.getCustom_index_str());
                        temp2.setMaxMinValue(temp.getHighest_voltage_bean().getValue(),
                                temp.getLowest_voltage_bean().getValue());
                        total_voltage += temp2.getDoubleValue();
                        max_voltage_group = temp2.getBiggerValue(max_voltage_group);
                        min_voltage_group = temp2.getLeastValue(min_voltage_group);
                    }
                }
                temp.setHighest_voltage(max_voltage_group);
                temp.setLowest_voltage(min_voltage_group);
                // The pack extremes here come from each group's device-supplied highest and lowest
                // beans rather than from the individual cells compared above.
                max_voltage = temp.getHighest_voltage_bean().getBiggerValue(max_voltage);
                min_voltage = temp.getLowest_voltage_bean().getLeastValue(min_voltage);
                updateVoltageGroupTitle(temp);
            }

            specialInfo.setVolt_number(volt_number);
            specialInfo.setTotalVoltage(total_voltage);
            ArrayList<String> max_voltage_group_num_arr = new ArrayList<String>();
            ArrayList<String> min_voltage_group_num_arr = new ArrayList<String>();
            // Same second pass as in applyGroupDsValues: it marks the groups holding the pack max
            // or min and sets each cell's bounds to its own group's extremes.
            for (int i = 0; i < functionGroupBeans.size(); i++) {
                FunctionGroupBatterybean temp = functionGroupBeans.get(i);
                temp.getHighest_voltage_bean().setMaxMinValue(max_voltage, min_voltage);
                temp.getLowest_voltage_bean().setMaxMinValue(max_voltage, min_voltage);
                if (temp.getHighest_voltage_bean().isMAXBean()) {
                    max_voltage_group_num_arr.add(temp.getGrp_num() + "");
                }

                if (temp.getLowest_voltage_bean().isMinBean()) {
                    min_voltage_group_num_arr.add(temp.getGrp_num() + "");
                }
                for (FunctionBatteryInfoBean temp2 : temp.getFunctionBatteryInfoBeanArrayList()) {
                    temp2.setMaxMinValue(temp.getHighest_voltage_bean().getValue(),
                            temp.getLowest_voltage_bean().getValue());
                }
            }

            specialInfo.setMaxVoltage(max_voltage);
            specialInfo.setMinVoltage(min_voltage);
            specialInfo.setMaxVoltageGroupIndexList(max_voltage_group_num_arr);
            specialInfo.setMinVoltageGroupIndexList(min_voltage_group_num_arr);
        } else {
            // 温度
            specialInfo.setProtocolType(2);
            String max_temperature = "";
            String min_temperature = "";
            double total_temperature = 0;
            int temp_number = 0;

            for (FunctionGroupBatterybean temp : functionGroupBeans) {
                ArrayList<FunctionBatteryInfoBean> functionBatteryInfoBeans = temp.getFunctionBatteryInfoBeanArrayList();
                String max_temperature_group = "";
                String min_temperature_group = "";
                if (functionBatteryInfoBeans.size() > 0) {
                    // Counting only inside the size check gives the same total, since an empty
                    // group adds nothing.
                    temp_number += functionBatteryInfoBeans.size();
                    temp.setUnit(functionBatteryInfoBeans.get(0).getUnit());
                    specialInfo.setTemperatureUnit(functionBatteryInfoBeans.get(0).getUnit());
                    for (int i = 0; i < functionBatteryInfoBeans.size(); i++) {
                        FunctionBatteryInfoBean temp2 = functionBatteryInfoBeans.get(i);
                        temp2.setName(temperatureLabel + temp2.getCustom_index_str());
                        max_temperature_group = temp2.getBiggerValue(max_temperature_group);
                        min_temperature_group = temp2.getLeastValue(min_temperature_group);
                        total_temperature += temp2.getDoubleValue();
                    }
                }
                temp.setHighest_temperature(max_temperature_group);
                temp.setLowest_temperature(min_temperature_group);
                max_temperature = temp.getHighest_temperature_bean().getBiggerValue(max_temperature);
                min_temperature = temp.getLowest_temperature_bean().getLeastValue(min_temperature);

                updateTemperatureGroupTitle(temp);
            }

            specialInfo.setTemp_number(temp_number);
            specialInfo.setTotalTemperature(total_temperature);

            ArrayList<String> max_temperature_group_num_arr = new ArrayList<String>();
            ArrayList<String> min_temperature_group_num_arr = new ArrayList<String>();
            for (int i = 0; i < functionGroupBeans.size(); i++) {
                FunctionGroupBatterybean temp = functionGroupBeans.get(i);
                temp.getHighest_temperature_bean().setMaxMinValue(max_temperature, min_temperature);
                temp.getLowest_temperature_bean().setMaxMinValue(max_temperature, min_temperature);
                if (temp.getHighest_temperature_bean().isMAXBean()) {
                    max_temperature_group_num_arr.add(temp.getGrp_num() + "");
                }
                if (temp.getLowest_temperature_bean().isMinBean()) {
                    min_temperature_group_num_arr.add(temp.getGrp_num() + "");
                }
                for (FunctionBatteryInfoBean temp2 : temp.getFunctionBatteryInfoBeanArrayList()) {
                    temp2.setMaxMinValue(temp.getHighest_temperature_bean().getValue(),
                            temp.getLowest_temperature_bean().getValue());
                }
            }

            specialInfo.setMaxTemperature(max_temperature);
            specialInfo.setMinTemperature(min_temperature);

            specialInfo.setMaxTemperatureGroupIndexList(max_temperature_group_num_arr);
            specialInfo.setMinTemperatureGroupIndexList(min_temperature_group_num_arr);
        }
        // 1025 selects the group-number variants of the index summary items.
        updateMenuItems(specialInfo, 1025);
    }

    /**
     * Order matters. The new groups replace groupBeans first, and a running recording is stopped
     * and restarted 800 ms later so it does not mix layouts. Processing then strips the special
     * beans, the report copy and the view are updated, and finally every index, special beans
     * included, is fed back with tag 0x0401.
     */
    public void onGroupBatteryData(FunctionBatterybean functionBatterybean, int protocolCode) {
        groupBeans = functionBatterybean.getFunctionGroupBatterybeanArrayList();
        stopRecordingIfActive();
        processGroupData(groupBeans, protocolCode);
        FuncMultiProgressUtil.getInstance()
                .setForReportGroupBatteryOnePinDsArrayList(groupBeans, protocolCode == 20);

        updateTabViews(0, protocolCode);

        batteryDsIndexes = collectGroupIndexes(0, groupBeans.size(), groupBeans);
        FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0401", batteryDsIndexes);
    }

    /**
     * If the protocol code equals the last rebuild's, it only refreshes values; pushMenuValues
     * already republishes and refreshes, and this path does both a second time. Otherwise it
     * rebuilds the derived items, so switching between group and 0421 data replaces the index
     * items.
     */
    public final void updateMenuItems(FunctionBatterySpecialInfo subSpecialInfo, int protocolCode) {
        if (lastProtocolCode == protocolCode) {
            pushMenuValues(subSpecialInfo);
            FuncMultiProgressUtil.getInstance().setForReporMenuItemDataArrayList(menuItems);
            refreshMenuItems(menuItems);
            return;
        }
        // Removes every derived statistic item and every blank bean through the iterator, which is
        // required to remove while iterating without ConcurrentModificationException. Ordinary
        // data stream items keep their positions.
        Iterator<FunctionInfoDataBean> indexs = menuItems.iterator();
        while (indexs.hasNext()) {
            FunctionInfoDataBean functionInfoDataBean = indexs.next();
            int funType = functionInfoDataBean.getFunType();
            // 先删除已有的特殊数据流项目和空项目，下面重新添加
            if ((funType == 2)
                    || (funType == 4100)
                    || (funType == 4101)
                    || (funType == -10)
                    || (funType == 4102)
                    || (funType == 4103)
                    || (funType == -12)
                    || (funType == -13)
                    || (funType == 4096)
                    || (funType == 4097)
                    || (funType == 4098)
                    || (funType == 4099)
                    || (funType == -14)
                    || (funType == -15)
                    || (functionInfoDataBean.isNullBean())
                    || (funType == -16)
            ) {
                indexs.remove();
            }
        }

        // The derived items are appended in a fixed order: total voltage, max voltage, max index,
        // min voltage, min index, voltage difference, then max, max index, min, min index and
        // difference for temperature.
        FunctionInfoDataBean tempInfoDataBean = null;
        tempInfoDataBean = new FunctionInfoDataBean();
        tempInfoDataBean.setFunType(2);
        tempInfoDataBean.setValue(subSpecialInfo.getTotalVoltage(false));
        menuItems.add(tempInfoDataBean);
        tempInfoDataBean = new FunctionInfoDataBean();

        tempInfoDataBean.setFunType(4100);
        tempInfoDataBean.setValue(subSpecialInfo.getMaxVoltage());
        menuItems.add(tempInfoDataBean);
        // 1025 adds group-number items and 1057 adds cell-index items. Any other code adds
        // neither, leaving only the value items.
        if (protocolCode == 1025) {
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(4101);
            tempInfoDataBean.setName(context.getString(R.string.maximus_voltage_num));
            tempInfoDataBean.setValue(subSpecialInfo.getMaxVoltageGroupIndexListString());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        } else if (protocolCode == 1057) {
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(-10);
            tempInfoDataBean.setName(context.getString(R.string.maximus_voltage_index));
            tempInfoDataBean.setValue(subSpecialInfo.getMaxVoltageIndexListString());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        }
        tempInfoDataBean = new FunctionInfoDataBean();
        tempInfoDataBean.setFunType(4102);
        tempInfoDataBean.setValue(subSpecialInfo.getMinVoltage());
        menuItems.add(tempInfoDataBean);
        if (protocolCode == 1025) {
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(4103);
            tempInfoDataBean.setName(context.getString(R.string.minimus_voltage_num));
            tempInfoDataBean.setValue(subSpecialInfo.getMinVoltageGroupIndexListString());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        } else if (protocolCode == 1057) {
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(-12);
            tempInfoDataBean.setName(context.getString(R.string.minimus_voltage_index));
            tempInfoDataBean.setValue(subSpecialInfo.getMinVoltageIndexListString());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        }

        tempInfoDataBean = new FunctionInfoDataBean();
        tempInfoDataBean.setFunType(-13);
        tempInfoDataBean.setName(context.getString(R.string.vol_diff));
        tempInfoDataBean.setValue(subSpecialInfo.getVoltage_spacing());
        tempInfoDataBean.setUnit(subSpecialInfo.getVoltageUnit());
        menuItems.add(tempInfoDataBean);

        tempInfoDataBean = new FunctionInfoDataBean();
        tempInfoDataBean.setFunType(4096);
        tempInfoDataBean.setValue(subSpecialInfo.getMaxTemperature());
        menuItems.add(tempInfoDataBean);

        if (protocolCode == 1025) {
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(4097);
            tempInfoDataBean.setName(context.getString(R.string.maximus_temperature_num));
            tempInfoDataBean.setValue(subSpecialInfo.getMaxTemperatureGroupIndexList());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        } else if (protocolCode == 1057) {
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(-14);
            tempInfoDataBean.setName(context.getString(R.string.maximus_temperature_index));
            tempInfoDataBean.setValue(subSpecialInfo.getMaxTemperatureIndexListString());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        }
        // 获取最小温度
        tempInfoDataBean = new FunctionInfoDataBean();
        tempInfoDataBean.setFunType(4098);
        tempInfoDataBean.setValue(subSpecialInfo.getMinTemperature());
        menuItems.add(tempInfoDataBean);

        if (protocolCode == 1025) {
            // 如果有最小温度索引
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(4099);
            tempInfoDataBean.setName(context.getString(R.string.maximus_temperature_num));
            tempInfoDataBean.setValue(subSpecialInfo.getMinTemperatureGroupIndexList());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        } else if (protocolCode == 1057) {
            // 如果有最小温度索引
            tempInfoDataBean = new FunctionInfoDataBean();
            tempInfoDataBean.setFunType(-15);
            tempInfoDataBean.setName(context.getString(R.string.minimus_temperature_index));
            tempInfoDataBean.setValue(subSpecialInfo.getMinTemperatureIndexListString());
            tempInfoDataBean.setUnit("");
            menuItems.add(tempInfoDataBean);
        }
        tempInfoDataBean = new FunctionInfoDataBean();
        tempInfoDataBean.setFunType(-16);
        tempInfoDataBean.setName(context.getString(R.string.temperature_diff));
        tempInfoDataBean.setValue(subSpecialInfo.getTemperature_spacing());
        tempInfoDataBean.setUnit(subSpecialInfo.getTemperatureUnit());
        menuItems.add(tempInfoDataBean);

        // A DataStreamConfig label, when one exists for a funType, replaces the name and unit set
        // above for every item, including ordinary data streams.
        for (FunctionInfoDataBean functionInfoDataBean : menuItems) {
            String label = DataStreamConfig.getLabel(context, functionInfoDataBean.getFunType());
            if (!TextUtils.isEmpty(label)) {
                functionInfoDataBean.setName(label);
                functionInfoDataBean.setUnit(DataStreamConfig.getUnit(functionInfoDataBean.getFunType()));
            }
        }

        // Recorded only after a full rebuild, which enables the fast path for later calls with the
        // same code.
        lastProtocolCode = protocolCode;

        FuncMultiProgressUtil.getInstance().setForReporMenuItemDataArrayList(menuItems);
        refreshMenuItems(menuItems);
    }

    /**
     * Handles a DS value update for the group layout. When ignoreNextFeedback is set, the data is
     * discarded, an empty array is fed back with tag 0x0402, and the flag is cleared.
     */
    public void onGroupDsValue(FunctionBasicBean functionBasicBean, int protocolType) {

        if (ignoreNextFeedback) {
            FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0402", new JSONArray());
            ignoreNextFeedback = false;
            return;
        }
        applyGroupDsValues((FunctionBatteryGroupDSValueBean) functionBasicBean, protocolType);
        FuncMultiProgressUtil.getInstance()
                .setForReportGroupBatteryOnePinDsArrayList(groupBeans, protocolType == 20);

        updateTabViews(0, protocolType);
        // The full batteryDsIndexes list from the last onGroupBatteryData is fed back, not the
        // scrolled subset in groupDsIndexes.
        FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0401", batteryDsIndexes);
    }

    /**
     * Builds the pack list only when switching from another layout; otherwise it gives the current
     * packBeans to the existing adapter.
     */
    public void showPackView() {
        if (fragment.getMenuState() != 1) {
            fragment.setMenuState(1);
            contentLayout.removeAllViews();

            View packView = inflater.inflate(R.layout.battery_pack_info_view, null);
            contentLayout.addView(packView);
            packList = (ListView) packView.findViewById(R.id.list_view_battery_pack_info);
            packAdapter = new BatteryPackAdapter(context, packBeans, fragment);
            packList.setAdapter(packAdapter);

        } else {
            packAdapter.setItems(packBeans);
        }
    }

    /**
     * Pack data replaces packBeans without stopping a running recording, unlike the group and 0421
     * callbacks. The view is switched to the pack layout, and every pack index is fed back with
     * tag 0x0411.
     */
    public void onPackBatteryData(FunctionBatterybean functionBatterybean, int protocolCode) {
        packBeans = functionBatterybean.getAllInfoArrayList();

        FuncMultiProgressUtil.getInstance().setForReportBatteryPackDataOnePinInfoList(packBeans, protocolCode);

        updateTabViews(1, protocolCode);

        packDsIndexes = collectPackIndexes(0, packBeans.size(), packBeans);
        FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0411", packDsIndexes);
    }

    /**
     * When ignoreNextFeedback is set, the data is discarded, an empty array is fed back with tag
     * 0x0412, and the flag is cleared.
     */
    public void onPackDsValue(FunctionBasicBean functionBasicBean, int protocolCode) {
        if (ignoreNextFeedback) {
            FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0412", new JSONArray());
            ignoreNextFeedback = false;
            return;
        }
        boolean refresh = false;
        BatteryGroupDSValueInfo batteryGroupDSValueInfo;
        FunctionBatteryGroupDSValueBean functionBatteryGroupDSValueBean = (FunctionBatteryGroupDSValueBean) functionBasicBean;
        ArrayList<BatteryGroupDSValueInfo> batteryGroupDSValueInfoArrayList = functionBatteryGroupDSValueBean.getBatteryGroupDSValueInfoArrayList();
        for (FunctionBatteryInfoBean bean : packBeans) {
            for (int i = 0; i < batteryGroupDSValueInfoArrayList.size(); i++) {
                batteryGroupDSValueInfo = batteryGroupDSValueInfoArrayList.get(i);
                if (bean.getIndex() == batteryGroupDSValueInfo.getIndex()) {
                    bean.setValue(batteryGroupDSValueInfo.getValue());
                    bean.setRang_sta(batteryGroupDSValueInfo.getRang_sta());
                    break;
                }
            }
            // A pack bean whose data type equals a summary item's funType copies its value into
            // the first such item. The summary row is republished and refreshed only if at least
            // one item matched.
            for (FunctionInfoDataBean temp : menuItems) {
                if (bean.getIntDataType() == temp.getFunType()) {
                    temp.setValue(bean.getValue());
                    refresh = true;
                    break;
                }
            }
        }
        FuncMultiProgressUtil.getInstance().setForReportBatteryPackDataOnePinInfoList(packBeans, protocolCode);
        updateTabViews(1, protocolCode);

        FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0412", packDsIndexes);
        if (refresh) {
            FuncMultiProgressUtil.getInstance().setForReporMenuItemDataArrayList(menuItems);
            refreshMenuItems(menuItems);
        }

    }

    /**
     * Posts to the UI thread, so context must be an Activity. It updates the summary row in place
     * when every item already has a tagged view, and rebuilds the whole row otherwise. In remote
     * mode the item list is also sent out first.
     */
    public void refreshMenuItems(ArrayList<FunctionInfoDataBean> functionInfoDataBeanArrayList) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.isRemoteMode()) {
                    sendBatteryTitleInfo(functionInfoDataBeanArrayList);
                }
                boolean isConvert = fragment.isCompactMode();
                boolean needRedraw = false;
                // A size mismatch or an empty list forces a rebuild. With an empty list the
                // rebuild leaves the row empty.
                if ((titleViews.size() != functionInfoDataBeanArrayList.size())
                        || (functionInfoDataBeanArrayList.size() == 0)) {
                    needRedraw = true;
                } else {
                    for (FunctionInfoDataBean temp2 : functionInfoDataBeanArrayList) {
                        boolean hasDataStreamID = false;
                        for (TextView tempTextView : titleViews) {
                            // Items are found by funType tag, not by position. Two items sharing a
                            // funType both update the first matching view.
                            int dataStreamID = (int) tempTextView.getTag();
                            if (dataStreamID == temp2.getFunType()) {
                                tempTextView.setText(temp2.getValue(isConvert) + " " + temp2.getUnit(isConvert));
                                hasDataStreamID = true;
                                break;
                            }
                        }
                        // 如果没刷新的有数据，需要重建页面
                        if (!hasDataStreamID) {
                            needRedraw = true;
                        }
                    }
                }
                // A rebuild clears both the layout and titleViews so they stay in step, one row
                // and one tagged view per item.
                if (needRedraw) {
                    Logger.debug("jdoe", "---重建0100info视图----:");
                    fullScreenLayout.removeAllViews();
                    titleViews.clear();
                    for (int i = 0; i < functionInfoDataBeanArrayList.size(); i++) {
                        FunctionInfoDataBean temp = functionInfoDataBeanArrayList.get(i);
                        View view = inflater.inflate(R.layout.battery_title_item, null);
                        TextView tv_title_item_name = view.findViewById(R.id.tv_title_item_name);
                        tv_title_item_name.setText(temp.getName());
                        TextView tv_title_item_info = view.findViewById(R.id.tv_title_item_info);
                        String value = temp.getValue(isConvert) + " " + temp.getUnit(isConvert);
                        tv_title_item_info.setText(value);
                        fullScreenLayout.addView(view);
                        // The tag stores the funType as an Integer, which the fast path casts back
                        // to int.
                        tv_title_item_info.setTag(temp.getFunType());
                        titleViews.add(tv_title_item_info);
                        if (isSpecialModel) {
                            tv_title_item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tv_title_item_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                        // Rows with a blank value are hidden but still kept in titleViews, so the
                        // count check above still matches and a later value fills them through the
                        // fast path.
                        if (StringUtils.isBlank(temp.getValue())
                                || StringUtils.isBlank(temp.getValue().trim())) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The reference-value bottom button is shown only while the voltage page is active, that is
     * when pageMode is 0.
     */
    @Override
    public void onPageSelected(int position) {
        updatePageMode(position);
        fragment.resetBottomRightVisibilityByText(context.getString(R.string.reference_v),
                pageMode == 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A missing page type wins over the tapped position. With no voltages pageMode is 1; with
     * voltages but no temperatures it is 0; with both it follows the position. Example: position 1
     * with no temperatures gives pageMode 0 while tabIndex is still 1.
     */
    public final void updatePageMode(int position) {
        if (voltageBeans.size() == 0) {
            pageMode = 1;
        } else {
            pageMode = temperatureBeans.size() == 0 ? 0 : position;
        }
        tabIndex = position;
    }

    /**
     * Handles fresh 0421-style data. A running recording is restarted after 800 ms, the beans are
     * split and processed, the pager is reset to the voltage page, and both halves are published
     * for reports. Every bean index is then fed back with tag 0x0421.
     */
    public void onVoltageTemperatureBatteryData(FunctionBatterybean functionBatterybean, int protocolCode) {
        stopRecordingIfActive();
        voltageTempBeans = functionBatterybean.getVoltage_temperature_InfoArrayList();
        processPack0421Data(voltageTempBeans);
        updatePageMode(0);
        FuncMultiProgressUtil.getInstance().setForReportGroupBatteryOnePinArrayList0421(voltageBeans, specialInfo, true);
        FuncMultiProgressUtil.getInstance().setForReportGroupBatteryOnePinArrayList0421(temperatureBeans, specialInfo, false);

        updateTabViews(6, protocolCode);

        voltageTempDsIndexes = collectVoltageIndexes(0, voltageTempBeans.size(), voltageTempBeans);
        FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0421", voltageTempDsIndexes);
    }

    /**
     * When ignoreNextFeedback is set, the data is discarded, an empty array is fed back with tag
     * 0x0422, and the flag is cleared.
     */
    public void onVoltageTemperatureDsValue(FunctionBasicBean functionBasicBean, int protocolCode) {
        if (ignoreNextFeedback) {
            FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0422", new JSONArray());
            ignoreNextFeedback = false;
            return;
        }
        FunctionBatteryGroupDSValueBean functionBatteryGroupDSValueBean = (FunctionBatteryGroupDSValueBean) functionBasicBean;
        specialInfo.setNeedRecordValue(isRecordingActive());
        // Each DS entry updates the first combined bean with the same index. Since the split lists
        // hold the same objects, voltageBeans and temperatureBeans see the new values.
        for (BatteryGroupDSValueInfo temp3 : functionBatteryGroupDSValueBean.getBatteryGroupDSValueInfoArrayList()) {
            for (FunctionBatteryInfoBean temp2 : voltageTempBeans) {
                if (temp2.getIndex() == temp3.getIndex()) {
                    temp2.setNeedRecordValue(isRecordingActive());
                    temp2.setValue(temp3.getValue(), isRecordingActive());
                    break;
                }
            }

        }

        // The statistics are recomputed for both voltage and temperature on each update, and the
        // feedback then reuses the full list saved in onVoltageTemperatureBatteryData.
        updateVoltageTemperatureData(pageMode == 0);
        FuncMultiProgressUtil.getInstance().setForReportGroupBatteryOnePinArrayList0421(voltageBeans, specialInfo, true);
        FuncMultiProgressUtil.getInstance().setForReportGroupBatteryOnePinArrayList0421(temperatureBeans, specialInfo, false);

        updateTabViews(6, protocolCode);
        FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0421", voltageTempDsIndexes);

    }

    /**
     * Recomputes pack extremes, their cell positions, totals and valid counts for the voltage
     * cells and then for the temperature cells, marks the cells holding each extreme, and pushes
     * the results into the summary items. Ties keep the later cell's position, as in
     * applyGroupDsValues.
     */
    public final void updateVoltageTemperatureData(boolean isVoltage) {

        String max_voltage = "";
        String min_voltage = "";
        int max_voltage_Index = 1;
        double total_voltage = 0;
        int min_voltage_Index = 1;

        ArrayList<String> max_voltage_arr = new ArrayList<String>();
        ArrayList<String> min_voltage_arr = new ArrayList<String>();

        boolean hasStandardValue = !TextUtils.isEmpty(this.standardMax);
        int num_valid = 0;

        for (FunctionBatteryInfoBean temp2 : voltageBeans) {
            String BiggerValueTemp = temp2.getBiggerValue(max_voltage);
            String LeastValueTemp = temp2.getLeastValue(min_voltage);
            if (!max_voltage.equals(BiggerValueTemp) || max_voltage.equals(temp2.getValue())) {
                max_voltage_Index = temp2.getCustom_index();
            }

            if (!min_voltage.equals(LeastValueTemp) || min_voltage.equals(temp2.getValue())) {
                min_voltage_Index = temp2.getCustom_index();
            }
            total_voltage += temp2.getDoubleValue();

            // Voltage cells receive the reference range only when standardMax is non-empty;
            // temperature cells never do.
            if (hasStandardValue) {
                temp2.setStadarValue(standardMax, standardMin);
            }
            if (!temp2.isAbNormalOrNotConfigBean()) {
                num_valid++;
            }
            max_voltage = BiggerValueTemp;
            min_voltage = LeastValueTemp;
        }

        specialInfo.setHighest_diff_info(max_voltage_Index,
                max_voltage,
                min_voltage_Index,
                min_voltage,
                true);
        specialInfo.setTotalVoltage(total_voltage);
        specialInfo.setVolt_number_valid(num_valid);
        // The highest and lowest bean in specialInfo end up as the last marked cell in list order.
        // Because of the else-if, a cell that reports as max is not also added to the min list.
        for (int i = 0; i < voltageBeans.size(); i++) {
            FunctionBatteryInfoBean temp = voltageBeans.get(i);
            temp.setMaxMinValue(max_voltage, min_voltage);
            if (temp.isMAXBean()) {
                max_voltage_arr.add(temp.getCustom_index_str());
                specialInfo.setHighest_voltage_bean(temp);
            } else if (temp.isMinBean()) {
                min_voltage_arr.add(temp.getCustom_index_str());
                specialInfo.setLowest_voltage_bean(temp);
            }
        }

        specialInfo.setMaxVoltage(max_voltage);
        specialInfo.setMinVoltage(min_voltage);
        specialInfo.setMaxVoltageIndexList(max_voltage_arr);
        specialInfo.setMinVoltageIndexList(min_voltage_arr);

        // 温度
        max_voltage = "";
        min_voltage = "";
        // The temperature pass reuses the max_voltage and min_voltage variables, reset just above,
        // to hold temperature strings.
        int max_temperature_Index = 1;
        double total_temprature = 0;
        int min_temperature_Index = 1;

        ArrayList<String> max_temperature_arr = new ArrayList<String>();
        ArrayList<String> min_temperature_arr = new ArrayList<String>();
        num_valid = 0;
        for (FunctionBatteryInfoBean temp2 : temperatureBeans) {
            String BiggerValueTemp = temp2.getBiggerValue(max_voltage);
            String LeastValueTemp = temp2.getLeastValue(min_voltage);
            if (!max_voltage.equals(BiggerValueTemp) || max_voltage.equals(temp2.getValue())) {
                max_temperature_Index = temp2.getCustom_index();
            }

            if (!min_voltage.equals(LeastValueTemp) || min_voltage.equals(temp2.getValue())) {
                min_temperature_Index = temp2.getCustom_index();
            }
            total_temprature += temp2.getDoubleValue();
            if (!temp2.isAbNormalOrNotConfigBean()) {
                num_valid++;
            }
            max_voltage = BiggerValueTemp;
            min_voltage = LeastValueTemp;

        }

        specialInfo.setHighest_diff_info(max_temperature_Index,
                max_voltage,
                min_temperature_Index,
                min_voltage,
                false);
        specialInfo.setTotalTemperature(total_temprature);
        specialInfo.setTemp_number_valid(num_valid);

        for (int i = 0; i < temperatureBeans.size(); i++) {
            FunctionBatteryInfoBean temp = temperatureBeans.get(i);
            temp.setMaxMinValue(max_voltage, min_voltage);
            if (temp.isMAXBean()) {
                max_temperature_arr.add(temp.getCustom_index_str());
                specialInfo.setHighest_temperature_bean(temp);
            } else if (temp.isMinBean()) {
                min_temperature_arr.add(temp.getCustom_index_str());
                specialInfo.setLowest_temperature_bean(temp);
            }
        }

        specialInfo.setMaxTemperature(max_voltage);
        specialInfo.setMinTemperature(min_voltage);
        specialInfo.setMaxTemperatureIndexList(max_temperature_arr);
        specialInfo.setMinTemperatureIndexList(min_temperature_arr);
        pushMenuValues(specialInfo);

    }

    /**
     * Splits the combined 0421 list into voltage and temperature cells; beans of any other type
     * land in neither list. It then names the cells, computes extremes, totals, counts and units,
     * marks the extreme cells, and rebuilds the summary items for protocol 1057.
     */
    public final void processPack0421Data(ArrayList<FunctionBatteryInfoBean> voltageTempBeans) {
        voltageBeans.clear();
        temperatureBeans.clear();
        specialInfo.setIs0421Protocol(true);
        specialInfo.setProtocolType(0);
        specialInfo.setBatteryVoltageAndBatteryInfoList0421(voltageTempBeans);
        specialInfo.setStandarMaxMinValue(standardMax, standardMin);
        String max_voltage = "";
        String min_voltage = "";
        ArrayList<String> max_voltage_arr = new ArrayList<String>();
        ArrayList<String> min_voltage_arr = new ArrayList<String>();
        String max_temperature = "";
        String min_temperature = "";
        ArrayList<String> max_temperature_arr = new ArrayList<String>();
        ArrayList<String> min_temperature_arr = new ArrayList<String>();
        int volt_number = 0, temp_number = 0;
        double total_voltage = 0;
        double total_temperature = 0;
        for (FunctionBatteryInfoBean temp2 : voltageTempBeans) {
            // 设置数据流名称
            String label = DataStreamConfig.getLabel(context, temp2.getIntDataType());
            if (!TextUtils.isEmpty(label)) {
                temp2.setName(label);
                temp2.setUnit(DataStreamConfig.getUnit(temp2.getIntDataType()));
            }
            // A DataStreamConfig name set just above is later replaced by the label plus custom
            // index for cells kept in either list.
            if (temp2.isVoltageBean()) {
                max_voltage = temp2.getBiggerValue(max_voltage);
                min_voltage = temp2.getLeastValue(min_voltage);
                total_voltage += temp2.getDoubleValue();
                voltageBeans.add(temp2);
            } else if (temp2.isTemperatureBean()) {
                max_temperature = temp2.getBiggerValue(max_temperature);
                min_temperature = temp2.getLeastValue(min_temperature);
                total_temperature += temp2.getDoubleValue();
                temperatureBeans.add(temp2);
            }
        }

        volt_number = voltageBeans.size();
        temp_number = temperatureBeans.size();
        specialInfo.setVolt_number(volt_number);
        specialInfo.setTemp_number(temp_number);
        specialInfo.setTotalVoltage(total_voltage);
        specialInfo.setTotalTemperature(total_temperature);
        // Units come from the first cell of each list. When a list is empty its unit,
        // highest/lowest bean and index lists keep whatever an earlier pass left, apart from the
        // empty index lists set below.
        if (temperatureBeans.size() > 0) {
            specialInfo.setTemperatureUnit(temperatureBeans.get(0).getUnit());
            for (int i = 0; i < temperatureBeans.size(); i++) {
                FunctionBatteryInfoBean temp = temperatureBeans.get(i);
                temp.setName(temperatureLabel + temp.getCustom_index_str());
                temp.setMaxMinValue(max_temperature, min_temperature);
                if (temp.isMAXBean()) {
                    max_temperature_arr.add(temp.getCustom_index_str());
                    specialInfo.setHighest_temperature_bean(temp);
                } else if (temp.isMinBean()) {
                    min_temperature_arr.add(temp.getCustom_index_str());
                    specialInfo.setLowest_temperature_bean(temp);
                }
            }
        }
        if (voltageBeans.size() > 0) {
            specialInfo.setVoltageUnit(voltageBeans.get(0).getUnit());
            for (int i = 0; i < voltageBeans.size(); i++) {
                FunctionBatteryInfoBean temp = voltageBeans.get(i);
                temp.setName(voltageLabel + temp.getCustom_index_str());
                temp.setMaxMinValue(max_voltage, min_voltage);
                if (temp.isMAXBean()) {
                    max_voltage_arr.add(temp.getCustom_index_str());
                    specialInfo.setHighest_voltage_bean(temp);
                } else if (temp.isMinBean()) {
                    min_voltage_arr.add(temp.getCustom_index_str());
                    specialInfo.setLowest_voltage_bean(temp);
                }
            }
        }

        specialInfo.setMaxTemperature(max_temperature);
        specialInfo.setMinTemperature(min_temperature);
        specialInfo.setMaxVoltage(max_voltage);
        specialInfo.setMinVoltage(min_voltage);
        specialInfo.setMaxTemperatureIndexList(max_temperature_arr);
        specialInfo.setMinTemperatureIndexList(min_temperature_arr);
        specialInfo.setMaxVoltageIndexList(max_voltage_arr);
        specialInfo.setMinVoltageIndexList(min_voltage_arr);

        updateMenuItems(specialInfo, 1057);
    }

    /**
     * Builds the two-page pager the first time menu state 6 is entered. Later calls only hand the
     * refilled lists to the adapters. Grid column counts and both page titles are refreshed on
     * every call.
     */
    public void showVoltageTemperatureView() {
        if (fragment.getMenuState() != 6) {
            fragment.setMenuState(6);
            contentLayout.removeAllViews();

            View view = inflater.inflate(R.layout.battery_voltage_temperature, null);

            ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);

            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            tabs.setTabTextWidth(300);
            tabs.setShouldExpand(false);
            tabs.setThemeType(1);
            // The tab strip, not the ViewPager directly, forwards page changes to this presenter's
            // onPageSelected.
            tabs.setOnPageChangeListener(this);
            tabs.selectTab(0);
            tabs.setIndicatorHeight(0);
            tabs.setIsdividerPaddingShow(false);
            tabs.setTextSize(DisplayUtils.pxToSp(context.getResources().getDimension(R.dimen.textsize_large_M)));
            ArrayList<View> viewList = new ArrayList<>();
            View voltagePage = inflater.inflate(R.layout.battery_item_page, null);
            viewList.add(voltagePage);
            View temperaturePage = inflater.inflate(R.layout.battery_item_page, null);
            viewList.add(temperaturePage);
            pagerAdapter = new BatteryPagerAdapter(viewList, context.getString(R.string.voltage), context.getString(R.string.temperature));
            viewPager.setAdapter(pagerAdapter);
            tabs.setViewPager(viewPager);
            tabs.selectTab(0);
            contentLayout.addView(view);
            voltageTitle = voltagePage.findViewById(R.id.tv_title_item_info);
            temperatureTitle = temperaturePage.findViewById(R.id.tv_title_item_info);
            if (isSpecialModel) {
                voltageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                temperatureTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            voltageGrid = voltagePage.findViewById(R.id.grid_view_vol_tem);
            temperatureGrid = temperaturePage.findViewById(R.id.grid_view_vol_tem);
            // The abnormal marker is hidden on the temperature page only; voltage cells carry the
            // standard-range check.
            temperaturePage.findViewById(R.id.image_abnormal).setVisibility(View.GONE);
            temperaturePage.findViewById(R.id.tv_abnormal).setVisibility(View.GONE);

            voltageAdapter = new BatteryVolTempAdapter(context, voltageBeans, fragment, isSpecialModel);
            temperatureAdapter = new BatteryVolTempAdapter(context, temperatureBeans, fragment, isSpecialModel);
            voltageGrid.setAdapter(voltageAdapter);
            temperatureGrid.setAdapter(temperatureAdapter);

            // When only temperature data exists, the pager opens on the temperature page, which
            // matches pageMode 1 from updatePageMode.
            if (voltageBeans.size() == 0 && temperatureBeans.size() > 0) {
                viewPager.setCurrentItem(1);
            }

        } else {
            voltageAdapter.setItems(voltageBeans);
            temperatureAdapter.setItems(temperatureBeans);
        }

        // Large screens get 14 grid columns and others 8, reapplied on each call.
        if (StringUtils.isLargeScreen(context)) {
            voltageGrid.setNumColumns(14);
            temperatureGrid.setNumColumns(14);
        } else {
            voltageGrid.setNumColumns(8);
            temperatureGrid.setNumColumns(8);
        }

        String infoVoltage = buildGroupTitleInfo(true);
        String infoTemperature = buildGroupTitleInfo(false);
        voltageTitle.setText(infoVoltage);
        temperatureTitle.setText(infoTemperature);

        if (isPortrait) {
            // Both lines yield the same size (16 sp on large screens, 12 sp otherwise) and
            // override the special-model size for portrait layouts.
            voltageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.isLargeScreen(context) ? 16 : 12);
            temperatureTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, !StringUtils.isLargeScreen(context) ? 12 : 16);
        }

    }

    public final void startRecording() {
        // recordTimer and recordingView come from bindRecordingViews and must be bound first.
        recording = true;
        recordingView.setVisibility(View.VISIBLE);
        recordTimer.setBase(SystemClock.elapsedRealtime());
        //运行chronometer
        int nowTime = (int) ((SystemClock.elapsedRealtime() - recordTimer.getBase()) / 1000 / 60);
        recordTimer.setFormat("0" + nowTime + ":%s");
        recordTimer.start();
        recordStartTime = System.currentTimeMillis();
    }

    /**
     * Used when new layout data arrives. It stops the timer and clears the record flag, then
     * starts a new recording 800 ms later, which resets the timer and recordStartTime. Nothing
     * happens when no recording is active.
     */
    public final void stopRecordingIfActive() {
        if (recording) {
            recordTimer.stop();
            recordingView.setVisibility(View.GONE);
            recording = false;
            specialInfo.setNeedRecordValue(false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRecording();

                }
            }, 800);
        }
    }

    /**
     * Must run before any recording method, layout builder or summary refresh, since
     * contentLayout, fullScreenLayout, recordTimer and recordingView are used without null checks.
     */
    public void bindRecordingViews(View root, LinearLayout contentLayout, LinearLayout fullScreenLayout) {
        this.contentLayout = contentLayout;
        this.fullScreenLayout = fullScreenLayout;

        recordTimer = (Chronometer) root.findViewById(R.id.chronometer_record_time);
        recordingView = root.findViewById(R.id.view_recording);
        recordingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick swallows repeated taps within 1000 ms, so the stop dialog is not
                // opened twice.
                if (StringUtils.isFastClick(1000L, 8722)) {
                    return;
                }
                requestStopRecording(true);
            }
        });
    }

    public boolean isRecordingActive() {
        return recording;
    }

    /**
     * Sends the summary items as a special_cmd battery_title_info message, each with title, value,
     * unit and funType. Raw getValue/getUnit are used, so compact-mode conversion does not apply.
     * A JSONException is printed and nothing is sent.
     */
    public final void sendBatteryTitleInfo(ArrayList<FunctionInfoDataBean> functionInfoDataBeanArrayList) {
        try {
            JSONArray jsonLabel = new JSONArray();
            for (int j = 0; j < functionInfoDataBeanArrayList.size(); j++) {
                FunctionInfoDataBean temp = functionInfoDataBeanArrayList.get(j);
                JSONObject jsonTemp = new JSONObject();
                jsonTemp.put("title", temp.getName());
                jsonTemp.put("value", temp.getValue());
                jsonTemp.put("unit", temp.getUnit());
                jsonTemp.put("type", temp.getFunType());
                jsonLabel.put(jsonTemp);
            }

            JSONObject object = new JSONObject();
            object.put("ver", 3);
            object.put("type", "special_cmd");
            object.put("cmd", "battery_title_info");
            object.put("data", jsonLabel);
            ActiveLibrary.getInstance().sendMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Both views must be set before updateTabViews runs, since it changes their visibility without
     * a check.
     */
    public void setBottomViews(View leftView, View rightView) {
        bottomLeftView = leftView;
        bottomRightView = rightView;
    }

    public void setIgnoreNextFeedback(boolean ignore) {
        this.ignoreNextFeedback = ignore;
    }

    /**
     * Builds one group's temperature header: the group label with the group number, max and min
     * with converted units, then the difference and the group unit. The group's highest and lowest
     * temperature beans must be present, as they are read without a check.
     */
    public final void updateTemperatureGroupTitle(FunctionGroupBatterybean functionGroupBatterybean) {
        boolean isConvert = fragment.isCompactMode();
        String max_temperature = context.getResources().getString(R.string.max_v);
        String min_temperature = context.getResources().getString(R.string.min_v);
        String temperature_diff = context.getResources().getString(R.string.battery_temperature_diff);
        String battery_group_name = context.getResources().getString(R.string.battery_group_name);
        FunctionBatteryInfoBean maxTemperatureBean = functionGroupBatterybean.getHighest_temperature_bean();
        FunctionBatteryInfoBean minTemperatureBean = functionGroupBatterybean.getLowest_temperature_bean();
        String maxTemperature = max_temperature + maxTemperatureBean.getValue(isConvert) + " " + maxTemperatureBean.getUnit(isConvert);
        String minTemperature = min_temperature + minTemperatureBean.getValue(isConvert) + " " + minTemperatureBean.getUnit(isConvert);
        int group_num = functionGroupBatterybean.getGrp_num();
        String spacingTemperatureBeanValue = functionGroupBatterybean.getTemperature_spacing(isConvert);
        String info = battery_group_name + group_num + "  " + maxTemperature + "  " + minTemperature + "   " + temperature_diff + spacingTemperatureBeanValue + functionGroupBatterybean.getUnit(isConvert);
        functionGroupBatterybean.setGroup_title_info(info);
    }

    /**
     * Builds one group's voltage header in the same layout with unconverted values. It appends the
     * reference range when standardMin is set, so a changed range appears only after this runs
     * again.
     */
    public final void updateVoltageGroupTitle(FunctionGroupBatterybean functionGroupBatterybean) {
        String max_volatge = context.getResources().getString(R.string.max_v);
        String min_volatge = context.getResources().getString(R.string.min_v);
        String voltage_diff = context.getResources().getString(R.string.battery_diff_press);
        String battery_group_name = context.getResources().getString(R.string.battery_group_name);
        String reference_v = context.getString(R.string.reference_v);
        FunctionBatteryInfoBean maxVolatgeBean = functionGroupBatterybean.getHighest_voltage_bean();
        FunctionBatteryInfoBean minVolatgeBean = functionGroupBatterybean.getLowest_voltage_bean();
        String maxVoltage = max_volatge + maxVolatgeBean.getValue() + " " + maxVolatgeBean.getUnit();
        String minVoltage = min_volatge + minVolatgeBean.getValue() + " " + minVolatgeBean.getUnit();
        int group_num = functionGroupBatterybean.getGrp_num();
        String spacingVolatge = functionGroupBatterybean.getVoltage_spacing();
        String info = battery_group_name + group_num +
                "   " + maxVoltage +
                "   " + minVoltage +
                "   " + voltage_diff + spacingVolatge + functionGroupBatterybean.getUnit();
        if (!TextUtils.isEmpty(standardMin)) {
            info += "   " + reference_v + ":" + standardMin + " ~ " + standardMax;
        }
        functionGroupBatterybean.setGroup_title_info(info);
    }

    /**
     * Gives each item the DataStreamConfig name and unit for its funType when a label exists;
     * items without a label keep their name and unit.
     */
    public void applyMenuItemNames(ArrayList<FunctionInfoDataBean> itemDataBeanArrayList) {
        for (FunctionInfoDataBean functionInfoDataBean : itemDataBeanArrayList) {
            String label = DataStreamConfig.getLabel(context, functionInfoDataBean.getFunType());
            if (!TextUtils.isEmpty(label)) {
                functionInfoDataBean.setName(label);
                functionInfoDataBean.setUnit(DataStreamConfig.getUnit(functionInfoDataBean.getFunType()));
            }
        }
    }

    /**
     * Creates reportHelper once and reuses it, so the same helper later serves generateReport. It
     * records whether this is a requested report, passes the battery type, and starts it with the
     * current date formatted by DATE_PATTERN.
     */
    public void showReport(boolean isStartAnalyzer) {
        this.reportRequested = isStartAnalyzer;
        if (reportHelper == null) {
            reportHelper = new PdfNamer((Activity) context, fragment, 12);
        }
        reportHelper.setReportInfo(batteryType, isStartAnalyzer);
        String now = DateUtils.formatNow(DateConstants.DATE_PATTERN);
        reportHelper.show(0, now);
    }

    /**
     * The tabIndex parameter here selects the layout (0 group, 1 pack, 6 voltage/temperature) and
     * shadows the field; BatteryDataPresenter.this.tabIndex is the selected pager page.
     */
    public void updateTabViews(int tabIndex, int protocolCode) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (6 == tabIndex) {
                    // In the pager layout the left bottom view shows only while the first
                    // (voltage) page is selected. In the other layouts it shows only for protocol
                    // 20.
                    bottomLeftView.setVisibility(BatteryDataPresenter.this.tabIndex == 0 ? View.VISIBLE : View.GONE);
                } else if (protocolCode == 20) {
                    bottomLeftView.setVisibility(View.VISIBLE);
                } else {
                    bottomLeftView.setVisibility(View.GONE);
                }

                // The right bottom view is visible for the group and pager layouts and hidden for
                // the pack layout.
                if ((6 == tabIndex)
                        || (tabIndex == 0)) {
                    bottomRightView.setVisibility(View.VISIBLE);
                } else {
                    bottomRightView.setVisibility(View.GONE);
                }
                // 0：分组 1：单体 6：电压/温度
                switch (tabIndex) {
                    case 0:
                        // Each show method rebuilds its layout only when the fragment's menu state
                        // differs; otherwise it just swaps the adapter data.
                        showGroupView(protocolCode);
                        break;
                    case 1:
                        showPackView();
                        break;
                    case 6:
                        showVoltageTemperatureView();
                        break;
                }
            }
        });
    }
}
