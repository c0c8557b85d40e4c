/*
 * Shows an on-board emissions check as a step-by-step screen: a non-swipeable pager of six pages
 * (vehicle and ECU info, fault codes, readiness, IUPR, freeze frame, data stream), a tab list and
 * a row of flow-step markers. Data arrives through onBeanGroup and onPair, grouped by a type
 * string. Each group adds its tab title, fills the matching page from DiagnoseProcessInfoUtil or
 * from the beans, marks its flow step with updateTabState, and forwards the data through
 * HttReporter, the socket client or SystemSelection depending on the mode; most groups then answer
 * the callback with raw command "82". The order of setup matters: onAttach builds the status and
 * help maps, and onActivityCreated calls setupViews, which inflates the pages before filling
 * vehicle info and builds the flow markers before marking step 0. The inspection and cloud-upload
 * modes from AppUtils, and the numbered flow mode, change labels, visible buttons and upload
 * targets throughout.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_IUPRData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.golo3.widget.HorizontalListView;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.htt.report.HttReporter;
import app.norledor.report.MogoLoginManager;
import app.maintain.station.report.ReportUploadTask;
import diagnose.cloud.DiagnoseTask;
import diagnose.cloud.ResultCallback;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.caricon.ViewPagerAdapter;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.util2.SystemSelection;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.util2.StringUtils;
import app.socket.report.mina.ConnectionManager;
import app.socket.report.mina.MinaSocketClient;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself with the host activity as an ActivityResultListener, so the VIN entry result
 * for vinRequestCode comes back through onHostActivityResult.
 */
public class EnvironmentalProtectionDataFragment extends BaseDiagnoseFragment implements ActivityResultListener {
    /**
     * Static so the inner DtcAdapter can read it. It is loaded from preferences in onAttach, and
     * when true, fault-code rows with status "10" are drawn red as well as those with status "3".
     */
    public static boolean isLongDtcHighlighted = false;
    public MyViewPager pager;//环保数据以及各个功能视图
    /**
     * Pager pages in fixed order, as filled by inflatePages: 0 vehicle info, 1 fault codes, 2
     * readiness, 3 IUPR, 4 freeze frame, 5 data stream. The indexes passed to selectTab and
     * updateTabState refer to this order.
     */
    public List<View> pageViews = new ArrayList<>();
    public View vehicleView;
    public View dtcView;
    public View iuprView;
    public View iuprHttView;
    public View freezeView;
    public View dataStreamView;
    /**
     * String resource for the fault-code step title. onAttach picks the inspection-mode title or
     * the plain DTC title, and it is reused for the tab, the flow label and step name "2".
     */
    public int titleResId;
    /**
     * Titles of the tabs shown so far. onAttach starts the list with vehicle info, and each data
     * group appends its title only if absent, so a repeated group does not add its title twice.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Per-step result text, used only in inspection mode. onAttach fills six "normal" entries; the
     * fault-code, readiness and data-stream handlers overwrite indexes 1, 2 and 5, and TabAdapter
     * shows each entry beside its tab.
     */
    public ArrayList<String> tabStatuses = new ArrayList<>();
    public LinearLayout flowContainer;
    public ListView listView;
    public HorizontalListView tabBar;
    public TabAdapter tabAdapter;
    /**
     * Index of the selected page. selectTab ignores taps on it, and TabAdapter highlights the
     * matching row.
     */
    public int currentTab = 0;
    /**
     * One list of marker views per flow step, built by buildFlowPoints. It stays null until
     * setupViews runs, which updateTabState checks before touching it.
     */
    public List<List<View>> flowViews;
    public TextView flowInfoText;
    /**
     * Set from GDApplication in onAttach. In this mode flow markers show digits, the horizontal
     * tab bar replaces the vertical list, and the help button is shown.
     */
    public boolean isAdvancedMode = false;
    public LayoutInflater inflater;
    public DtcAdapter dtcAdapter;
    public TextView vinText;
    public TextView obdTypeText;
    public TextView yearText;
    public TextView protocolText;
    public TextView odoText;
    public TextView ignitionText;
    public TextView dtcStatusText;
    public TextView afterMilOdoText;
    public ListView dtcList;
    public ListView readyList;
    public TextView ecuCalIdText;
    public TextView ecuCvnText;
    public TextView afterCvnText;
    public TextView afterCalIdText;
    public TextView otherCvnText;
    public TextView otherCalIdText;
    public View calIdCvnTitleView;
    public TextView ecuModuleIdText;
    public TextView afterModuleIdText;
    public TextView otherModuleIdText;


    /**
     * Evaluated once when the fragment object is created; it decides whether the data-stream
     * bottom button is visible.
     */
    public boolean showDataStreamButton = GDApplication.isDataStreamEnabled() || GDApplication.isExternalExitEnabled();
    /**
     * Created on the first freeze-frame group outside inspection mode. It runs the VIN prompt and
     * the report upload, and it supplies the report data when the fragment exits.
     */
    public ReportUploadTask vinScanner;
    public FreezeAdapter dataStreamAdapter;
    public ListView dataStreamList;
    public ListView freezeList;
    public MessageDialog dialog;
    /**
     * Cloud uploader, created lazily by the data-stream or IUPR handler. showUploadResult retries
     * through it, and onDestroy flushes it.
     */
    public DiagnoseTask uploader;

    /**
     * Set when the user confirms clearing codes while the data stream is loaded. The next type "6"
     * group then performs the clear instead of the dialog.
     */
    public boolean clearPending = false;
    /**
     * True once the data-stream page has its adapter. A clear request resets it, so the next
     * stream rebuilds the page and jumps to it again.
     */
    public boolean dataStreamLoaded = false;
    /**
     * Help text for the current step, shown by showHelpDialog2. selectTab updates it from
     * stepHelpMap in numbered or inspection mode.
     */
    public String helpText;
    public String stepTitle;
    public ActivityResultHost hostCallback = null;
    /**
     * Request code for the VIN entry started by vinScanner.startUpload and matched in
     * onHostActivityResult.
     */
    public final int vinRequestCode = 4897;

    /**
     * Step help texts keyed by the one-based step number as a string, so page 0 uses key "1".
     */
    public HashMap<String, String> stepHelpMap = new HashMap<>();

    public HashMap<String, String> stepNameMap = new HashMap<>();
    /**
     * Maps the status string of a fault code to its label for DtcAdapter. onAttach fills keys "3",
     * "7" and "10"; any other status gets no label.
     */
    public HashMap<String, String> dtcStatusMap = new HashMap<>();
    /**
     * Maps readiness values "0", "1" and "2" to labels for CommonAdapter when its values are
     * shown.
     */
    public HashMap<String, String> readyStatusMap = new HashMap<>();
    public ListView iuprList;
    public AlertDialogHelper exitDialog;

    /**
     * Parse the ECUId value from a given string.
     *
     * <p>
     * If the input string contains "$$$", the substring following the first "$$$" is used as the ECUId;
     * otherwise the input itself is returned.
     * </p>
     *
     * @param ecuIdStr The ECUId string to be parsed.
     * @return The ECUId value parsed from the input string.
     */
    public static String parseEcuId(String ecuIdStr) {
        Logger.debug("", "" + ecuIdStr);
        // String concatenation turns a null input into the text "null", so the result is never
        // null. The isEmpty guard below also skips splitting in that case.
        String result = "" + ecuIdStr;
        if (!TextUtils.isEmpty(ecuIdStr) && ecuIdStr.contains("$$$")) {
            // The regex escapes each dollar sign. For example, "ABC$$$123" splits into ["ABC",
            // "123"] and yields "123". "ABC$$$" splits into ["ABC"], because trailing empty parts
            // are dropped, so the whole input is kept.
            String[] split = ecuIdStr.split("[$][$][$]");
            if (split.length > 1) {
                result = split[1];
            }
        }
        Logger.debug("", "getEcuId.result=" + result);
        return result;
    }

    /**
     * 根据车辆信息 初始化ECU信息视图
     *
     * @param vehicleInfo 车辆信息
     */
    public final void fillEcuInfo(EP_VehicleInfo vehicleInfo) {
        // A null vehicle record leaves in place the placeholders that refreshVehicleInfo set just
        // before this call.
        if (vehicleInfo == null) {
            return;
        }
        ArrayList<EP_ECUInfoBean> arrECU = vehicleInfo.getArrECU();
        // Each of the three display groups (ecu, after, other) is filled from at most one entry,
        // the first one that reaches it. Later entries routed to the same group are ignored.
        boolean isEcuInfoFilled = false;
        boolean isBehindEcuFilled = false;
        boolean isOtherEcuFilled = false;
        for (int i = 0; i < arrECU.size(); i++) {
            String ecuName = arrECU.get(i).getName().toUpperCase();
            List ecuCalIds = arrECU.get(i).getArrCalID();
            List ecuCvn = arrECU.get(i).getArrCVN();
            // Entries with neither CalIDs nor CVNs are skipped, so they cannot claim a group and
            // block a later entry that has data.
            if (ecuCalIds == null || ecuCalIds.size() == 0) {
                if (ecuCvn == null || ecuCvn.size() == 0) {
                    continue;
                }
            }

            if (ecuName.startsWith("")) {
                if (!isEcuInfoFilled) {
                    // Module IDs are shown only in inspection mode. When parsing leaves an empty
                    // ID, the text falls back to the ep_VehicleInfo_null string.
                    if (AppUtils.isInspectionMode(mContext)) {
                        String ecuId = parseEcuId(arrECU.get(i).getName());
                        if (TextUtils.isEmpty(ecuId)) {
                            ecuId = getString(R.string.ep_VehicleInfo_null);
                        }
                        ecuModuleIdText.setText(ecuId);
                    }
                    if (ecuCalIds.size() != 0) {
                        // Cloud and inspection modes show every CalID joined by commas, so [A, B]
                        // shows "A,B". Other modes show only the first value. The CVN fields below
                        // follow the same rule.
                        if (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) {
                            ecuCalIdText.setText(joinValues(arrECU.get(i).getArrCalID()));
                        } else {
                            ecuCalIdText.setText(
                                    arrECU.get(i).getArrCalID().get(0));
                        }
                    }
                    if (ecuCvn.size() != 0) {
                        if (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) {
                            ecuCvnText.setText(joinValues(arrECU.get(i).getArrCVN()));
                        } else {
                            ecuCvnText.setText(arrECU.get(i).getArrCVN().get(0));
                        }
                    }
                    isEcuInfoFilled = true;
                }
            } else if (ecuName.startsWith("")) {
                if (!isBehindEcuFilled) {

                    if (AppUtils.isInspectionMode(mContext)) {
                        String ecuId = parseEcuId(arrECU.get(i).getName());
                        if (TextUtils.isEmpty(ecuId)) {
                            ecuId = getString(R.string.ep_VehicleInfo_null);
                        }
                        afterModuleIdText.setText(ecuId);
                    }
                    if (arrECU.get(i).getArrCalID().size() != 0) {
                        if (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) {
                            afterCalIdText.setText(
                                    joinValues(arrECU.get(i).getArrCalID()));
                        } else {
                            afterCalIdText.setText(arrECU.get(i).getArrCalID().get(0));
                        }
                    }
                    if (arrECU.get(i).getArrCVN().size() != 0) {
                        if (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) {
                            afterCvnText.setText(joinValues(arrECU.get(i).getArrCVN()));
                        } else {
                            afterCvnText.setText(arrECU.get(i).getArrCVN().get(0));
                        }
                    }
                    isBehindEcuFilled = true;
                }
            } else {
                if (!isOtherEcuFilled) {
                    if (AppUtils.isInspectionMode(mContext)) {
                        String ecuId = parseEcuId(arrECU.get(i).getName());
                        if (TextUtils.isEmpty(ecuId)) {
                            ecuId = getString(R.string.ep_VehicleInfo_null);
                        }
                        otherModuleIdText.setText(ecuId);
                    }
                    if (arrECU.get(i).getArrCalID().size() != 0) {
                        if (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) {
                            otherCalIdText.setText(
                                    joinValues(arrECU.get(i).getArrCalID()));
                        } else {
                            otherCalIdText.setText(arrECU.get(i).getArrCalID().get(0));
                        }
                    }
                    if (arrECU.get(i).getArrCVN().size() != 0) {
                        if (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) {
                            otherCvnText.setText(joinValues(arrECU.get(i).getArrCVN()));
                        } else {
                            otherCvnText.setText(arrECU.get(i).getArrCVN().get(0));
                        }
                    }
                    isOtherEcuFilled = true;
                }
            }
        }
    }

    /**
     * 打开报告展示界面
     */
    public final void openReport() {
        // Reached from bottom button 1, which stays disabled until the freeze-frame group arrives
        // or a restored view re-enables it.
        Bundle bundle = new Bundle();
        bundle.putString("CheckDataForEP", "1");
        Intent intent = new Intent(getActivity(), ReportShowActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Joins with commas and no spaces: ["A","B","C"] gives "A,B,C". A single item is returned as
     * is, and an empty list gives an empty string.
     */
    public final String joinValues(ArrayList<String> list) {
        String temp = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                temp = list.get(i);
            } else {
                temp = temp + "," + list.get(i);
            }
        }
        return temp;
    }

    /**
     * Inflates the six pages and rebuilds pageViews in the fixed pager order. It must run before
     * refreshVehicleInfo and the show methods, which look up views inside these pages.
     */
    public final void inflatePages() {
        vehicleView = inflater.inflate(com.renvenix.x431.diag.R.layout.layout_ep_vehicle_info, null);
        dtcView = inflater.inflate(com.renvenix.x431.diag.R.layout.layout_ep_dtc, null);
        iuprView = inflater.inflate(com.renvenix.x431.diag.R.layout.layout_ep_iupr, null);
        // Page 3 uses the htt layout in cloud-upload or inspection mode and the plain IUPR layout
        // otherwise. Both showIupr and showIuprHtt fill its lv_iupr_show list.
        iuprHttView = (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) ? inflater.inflate(com.renvenix.x431.diag.R.layout.layout_ep_iupr_htt, null) : inflater.inflate(com.renvenix.x431.diag.R.layout.layout_ep_iupr, null);
        freezeView = inflater.inflate(com.renvenix.x431.diag.R.layout.layout_ep_frezee, null);
        // The freeze-frame and data-stream pages share one layout but are inflated separately, so
        // each keeps its own list view.
        dataStreamView = inflater.inflate(com.renvenix.x431.diag.R.layout.layout_ep_frezee, null);
        pageViews.clear();
        pageViews.add(vehicleView);
        pageViews.add(dtcView);
        pageViews.add(iuprView);
        pageViews.add(iuprHttView);
        pageViews.add(freezeView);
        pageViews.add(dataStreamView);
    }

    /**
     * Adds one marker row per step to the container and records, for each step, the views that
     * updateTabState toggles: every child of each nested LinearLayout plus the first TextView of
     * each FrameLayout, in layout order.
     */
    public final void buildFlowPoints(LinearLayout container) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        flowViews = new ArrayList<>();
        // Six steps only in inspection mode outside out-check mode, which adds the data-stream
        // step. Otherwise there are five, and updateTabState(5) then finds no entry and does
        // nothing.
        int steps = AppUtils.isInspectionMode(mContext) && !MainActivity.isOutCheckMode() ? 6 : 5;
        for (int i = 0; i < steps; i++) {
            List<View> point = new ArrayList<>();
            LinearLayout line = (LinearLayout) layoutInflater.inflate(R.layout.ep_flow_point_view, null);
            // Weight 1 on every row gives each step an equal share of the container.
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            for (int j = 0; j < line.getChildCount(); j++) {
                View v = line.getChildAt(j);
                if (v instanceof LinearLayout) {
                    for (int k = 0; k < ((LinearLayout) v).getChildCount(); k++) {
                        point.add(((LinearLayout) v).getChildAt(k));
                    }
                } else if (v instanceof FrameLayout) {
                    if (((FrameLayout) v).getChildCount() > 0) {
                        View frameCild = ((FrameLayout) v).getChildAt(0);
                        if (frameCild instanceof TextView) {
                            point.add(frameCild);
                            TextView textView;
                            // 编号模式下只显示步骤序号
                            switch (i) {
                                case 0:
                                    textView = (TextView) frameCild;
                                    textView.setText(isAdvancedMode ? "1" : getString(R.string.ep_VehicleInfo));
                                    break;
                                case 1:
                                    textView = (TextView) frameCild;
                                    textView.setText(isAdvancedMode ? "2" : getString(titleResId));
                                    break;
                                case 2:
                                    textView = (TextView) frameCild;
                                    textView.setText(isAdvancedMode ? "3" : getString(R.string.ep_ready_data));
                                    break;
                                case 3:
                                    textView = (TextView) frameCild;
                                    textView.setText(isAdvancedMode ? "4" : "IUPR");
                                    break;
                                case 4:
                                    textView = (TextView) frameCild;
                                    textView.setText(isAdvancedMode ? "5" : getString(R.string.btn_freeze));
                                    break;
                                // The sixth label is set only in inspection mode. Otherwise the
                                // case falls through to default, whose continue only moves to the
                                // next child and leaves the label from the layout.
                                case 5:
                                    if (AppUtils.isInspectionMode(mContext)) {
                                        textView = (TextView) frameCild;
                                        textView.setText(getString(R.string.data_stream));
                                        break;
                                    }
                                default:
                                    continue;
                            }
                        }
                    }
                }
            }
            // Each step's list is added whatever its size; updateTabState later reads indexes 0 to
            // 3 from it.
            flowViews.add(point);
            container.addView(line);

        }
    }

    public final void setupViews() {

        ///底部图标配置
        if (GDApplication.isExternalExitEnabled()) {
            // Bottom button indexes follow this argument order and match the cases in
            // rightBottomClickEvent. Index 4, the back button, exists only when the external exit
            // is enabled.
            initBottomView(new String[]{}, R.string.btn_clear_code, R.string.btn_report, R.string.btn_help, R.string.data_stream, R.string.common_back);
        } else {
            initBottomView(new String[]{}, R.string.btn_clear_code, R.string.btn_report, R.string.btn_help, R.string.data_stream);
        }

        if (GDApplication.isExternalExitEnabled()) {
            resetBottomRightEnable(4, false);
        }
        // Help is shown here only in numbered mode; the inspection-mode block below turns it back
        // on.
        resetBottomRightVisibilityByText(mContext.getString(R.string.btn_help), isAdvancedMode);
        resetBottomRightVisibilityByText(mContext.getString(R.string.data_stream), showDataStreamButton);

        ///顶部图标配置
        resetRightEnable(PRINT_BUTTON, false);

        ///底部按钮默认不可用
        resetBottomRightEnable(0, false);
        resetBottomRightEnable(1, false);
        // Together with indexes 0 and 1 above, the data-stream button starts disabled. The type
        // "5" group enables all of them, and onViewStateRestored re-enables 0 and 1.
        resetBottomRightEnableByText(mContext.getString(R.string.data_stream), false);

        /**
         * 清码 报告默认不显示
         */
        if (AppUtils.isCloudUploadMode(mContext)) {
            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_clear_code), false);
            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_report), false);
        }


        //隐藏反馈、即时通讯和清码，显示帮助
        if (AppUtils.isInspectionMode(mContext)) {
            resetRightVisible(FEEDBACK_BUTTON, false);
            resetRightVisible(IMMEDIATE_IM, false);

            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_clear_code), false);
            resetBottomRightVisibilityByText(mContext.getString(R.string.btn_help), true);

        }

        flowContainer = (LinearLayout) mContentView.findViewById(com.renvenix.x431.diag.R.id.view_flow_container);
        listView = (ListView) mContentView.findViewById(com.renvenix.x431.diag.R.id.listview);
        tabBar = (HorizontalListView) mContentView.findViewById(com.renvenix.x431.diag.R.id.horizonlistview);
        pager = (MyViewPager) mContentView.findViewById(com.renvenix.x431.diag.R.id.viewPager);
        // Swiping is off, so pages change only through selectTab, including the jump made in
        // showDataStream.
        pager.setScrollable(false);
        tabAdapter = new TabAdapter();
        flowInfoText = (TextView) mContentView.findViewById(R.id.tv_flow_info);

        if (isAdvancedMode) {
            flowInfoText.setText("1:" + getString(com.renvenix.x431.diag.R.string.ep_VehicleInfo) + " 2:" + getString(com.renvenix.x431.diag.R.string.dtc) + " 3:" + getString(com.renvenix.x431.diag.R.string.ep_ready_data) + " 4:" + getString(R.string.ep_iupr) + " 5:" + getString(com.renvenix.x431.diag.R.string.btn_freeze));
        }
        flowInfoText.setVisibility(View.GONE);
        // The same TabAdapter backs both the horizontal bar and the vertical list; only the one
        // that matches the mode is visible.
        tabBar.setAdapter(tabAdapter);
        listView.setAdapter(tabAdapter);
        tabBar.setVisibility(isAdvancedMode ? View.VISIBLE : View.GONE);
        listView.setVisibility(!isAdvancedMode ? View.VISIBLE : View.GONE);

        inflatePages();
        buildFlowPoints(flowContainer);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(viewPagerAdapter);
        // refreshVehicleInfo needs the pages from inflatePages, and updateTabState(0) needs
        // flowViews from buildFlowPoints, so these calls must stay after both.
        refreshVehicleInfo();
        uploadVehicleInfo();
        updateTabState(0);

        //上传车辆信息
        if (AppUtils.isCloudUploadMode(mContext)) {
            // Cloud mode queues the current vehicle info as upload type 1.
            SystemSelection.buildUploadData(mContext, 1, DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo());
        }
        // When isMrAdaptation is set and the login manager reports diag type 3, the bottom bar and
        // the right title menu are hidden. The back key then asks for confirmation before
        // finishing with report data.
        if (GDApplication.isMrAdaptation()) {
            if (MogoLoginManager.getInstance(mContext).isDiagType3()) {
                ((BaseActivity) getActivity()).hideBottomLayout();
                resetRightTitleMenuVisible(false);
            }
        }

    }

    /**
     * Switches the page and the tab highlight only when the position differs. Help text and, in
     * inspection mode, the step title come from the maps by the one-based key; for example,
     * position 2 reads key "3".
     */
    public final void selectTab(int position) {
        if (position != currentTab) {
            currentTab = position;
            pager.setCurrentItem(currentTab);
            tabAdapter.notifyDataSetChanged();
            if (isAdvancedMode || AppUtils.isInspectionMode(mContext)) {
                helpText = stepHelpMap.get(((currentTab + 1) + ""));
                if (AppUtils.isInspectionMode(mContext)) {
                    stepTitle = stepNameMap.get(((currentTab + 1) + ""));
                }
            }
        }
    }

    /**
     * The first call builds the adapter on a copy of the shared data-stream list and jumps to page
     * 5. Later calls hand the adapter the shared list itself and refresh it.
     */
    public final void showDataStream() {
        if (!dataStreamLoaded) {
            dataStreamLoaded = true;
            dataStreamList = (ListView) dataStreamView.findViewById(com.renvenix.x431.diag.R.id.lv_frezee_show);
            dataStreamAdapter = new FreezeAdapter();
            ArrayList<EP_DataStreamBean> arrayList = new ArrayList<>();
            ArrayList<EP_DataStreamBean> arEP_DataStream = DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream();
            for (int i = 0; i < arEP_DataStream.size(); i++) {
                arrayList.add(arEP_DataStream.get(i));
            }
            dataStreamAdapter.setItems(arrayList);
            dataStreamList.setAdapter(dataStreamAdapter);
            // The jump happens only on the first load, so later stream updates do not pull the
            // user back to this page.
            selectTab(5);
        } else {
            dataStreamAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream());
            dataStreamAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In inspection mode, a fault-code lamp status of 0 stops here, so the fault-code page keeps
     * whatever rows it had.
     */
    public final void showDtc() {
        if (AppUtils.isInspectionMode(mContext)) {
            EP_VehicleInfo ep_vehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
            if (ep_vehicleInfo != null && ep_vehicleInfo.getFaultCodeLampStatus() == 0) {
                return;
            }
        }

        dtcList = (ListView) dtcView.findViewById(R.id.lv_dtc_show);
        // The adapter is reused while the view lives. onDestroyView nulls it, so a recreated view
        // gets a new adapter attached to its new list.
        if (dtcAdapter == null) {
            dtcAdapter = new DtcAdapter();
            dtcAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
            dtcList.setAdapter(dtcAdapter);
        } else {
            dtcAdapter.setItems(DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
            dtcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first EP_FreezeBean in the group is shown, and other bean types are ignored. With
     * no such bean the page gets an empty list; a null freeze list leaves the previous adapter in
     * place.
     */
    public final void showFreezeFromBeans(ArrayList<BasicBean> factorInfos) {
        freezeList = (ListView) freezeView.findViewById(R.id.lv_frezee_show);
        FreezeAdapter freezeAdapter = new FreezeAdapter();
        ArrayList<EP_DataStreamBean> arrFreeze = new ArrayList<>();
        ArrayList<EP_FreezeBean> factorList = new ArrayList<>();
        if (factorInfos != null && !factorInfos.isEmpty()) {
            for (BasicBean basicBean : factorInfos) {
                if (basicBean instanceof EP_FreezeBean) {
                    factorList.add((EP_FreezeBean) basicBean);
                }
            }
        }
        if (!factorList.isEmpty()) {
            arrFreeze = factorList.get(0).getArrFreeze();
        }
        if (arrFreeze != null) {
            freezeAdapter.setItems(arrFreeze);
            freezeList.setAdapter(freezeAdapter);
        }

    }

    /**
     * Inspection mode shows the first freeze group only. Other modes flatten all groups: groups of
     * 3 and 2 entries give 5 rows.
     */
    public final void showFreeze() {
        freezeList = (ListView) freezeView.findViewById(R.id.lv_frezee_show);
        FreezeAdapter freezeAdapter = new FreezeAdapter();
        ArrayList<EP_DataStreamBean> arrFreeze = new ArrayList<>();
        ArrayList<EP_FreezeBean> arEP_Freeze = DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze();
        if (AppUtils.isInspectionMode(mContext)) {
            if (!arEP_Freeze.isEmpty()) {
                arrFreeze = arEP_Freeze.get(0).getArrFreeze();
            }
            if (arrFreeze != null) {
                freezeAdapter.setItems(arrFreeze);
                freezeList.setAdapter(freezeAdapter);
            }
        } else {
            for (int i = 0; i < arEP_Freeze.size(); i++) {
                ArrayList<EP_DataStreamBean> arrFreeze2 = arEP_Freeze.get(i).getArrFreeze();
                for (int j = 0; j < arrFreeze2.size(); j++) {
                    arrFreeze.add(arrFreeze2.get(j));
                }
            }
        }

        freezeAdapter.setItems(arrFreeze);
        freezeList.setAdapter(freezeAdapter);
    }

    /**
     * Fills page 3 with IUPR rows (title, count, success count, rate) taken from the type "16"
     * bean.
     */
    public final void showIuprHtt(List<EP_IUPRData.EP_IUPR> iuprItems) {
        iuprList = (ListView) iuprHttView.findViewById(R.id.lv_iupr_show);
        IuprAdapter iuprAdapter = new IuprAdapter();
        iuprAdapter.setItems(iuprItems);
        iuprList.setAdapter(iuprAdapter);
    }

    /**
     * Fills page 3 from the shared IUPR list. valueVisible stays false, so values show as received
     * and no readiness filter applies.
     */
    public final void showIupr() {
        iuprList = (ListView) iuprHttView.findViewById(R.id.lv_iupr_show);
        CommonAdapter commonAdapter = new CommonAdapter();
        commonAdapter.setFilteredItems(DiagnoseProcessInfoUtil.getInstance().getArEP_IUPR());
        iuprList.setAdapter(commonAdapter);
    }

    /**
     * setValueVisible must come before setFilteredItems. In inspection mode the filter to
     * ready-system keys applies only when values are visible, so swapping the two calls would list
     * every readiness item.
     */
    public final void showReadyData() {
        readyList = (ListView) iuprView.findViewById(R.id.lv_iupr_show);
        TextView textView = (TextView) iuprView.findViewById(R.id.tv_value);
        textView.setText(getString(R.string.system_table_status));
        CommonAdapter commonAdapter = new CommonAdapter();
        commonAdapter.setValueVisible(true);
        commonAdapter.setFilteredItems(DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData());
        readyList.setAdapter(commonAdapter);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.ep_fragment_title);
    }

    /**
     * Same steps as showReadyData, but the items come from parsing the raw string passed in by
     * onPair through SystemSelection.parseReadyData.
     */
    public final void showReadyDataFromString(String rawData) {
        readyList = (ListView) iuprView.findViewById(R.id.lv_iupr_show);
        TextView textView = (TextView) iuprView.findViewById(R.id.tv_value);
        textView.setText(getString(R.string.system_table_status));
        CommonAdapter commonAdapter = new CommonAdapter();
        commonAdapter.setValueVisible(true);
        commonAdapter.setFilteredItems(SystemSelection.parseReadyData(rawData));
        readyList.setAdapter(commonAdapter);
    }

    /**
     * refresh vehicle info
     *
     * 刷新车辆信息
     */
    public final void refreshVehicleInfo() {
        EP_VehicleInfo ep_vehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
        // Looks up every vehicle-page view again on each call, so inflatePages must have run
        // first.
        vinText = (TextView) vehicleView.findViewById(R.id.tv_vehicle_vin);
        obdTypeText = (TextView) vehicleView.findViewById(R.id.tv_vehicle_obd_type);
        yearText = (TextView) vehicleView.findViewById(com.renvenix.x431.diag.R.id.tv_vehicle_year);
        protocolText = (TextView) vehicleView.findViewById(R.id.tv_vehicle_agreement_type);
        odoText = (TextView) vehicleView.findViewById(R.id.tv_vehicle_odo);
        afterMilOdoText = (TextView) vehicleView.findViewById(R.id.tv_vehicle_after_mil_odo);
        ignitionText = (TextView) vehicleView.findViewById(R.id.tv_vehicle_ignition_type);
        dtcStatusText = (TextView) vehicleView.findViewById(R.id.tv_ep_Vehicle_dtc_status);
        ecuCalIdText = (TextView) vehicleView.findViewById(R.id.ecu_ctr_value);
        ecuCvnText = (TextView) vehicleView.findViewById(R.id.ecu_ctr_value2);
        afterCalIdText = (TextView) vehicleView.findViewById(R.id.after_ctr_value);
        afterCvnText = (TextView) vehicleView.findViewById(R.id.after_ctr_value2);
        otherCalIdText = (TextView) vehicleView.findViewById(R.id.other_ctr_value);
        otherCvnText = (TextView) vehicleView.findViewById(R.id.other_ctr_value2);

        // The VIN comes from the shared DiagnoseConstants.VIN_CODE, which onHostActivityResult
        // also updates after VIN entry.
        vinText.setText(getString(com.renvenix.x431.diag.R.string.Historical_records_vin_txt) + DiagnoseConstants.VIN_CODE);
        yearText.setText(getString(R.string.car_year) + ": " + DiagnoseInfo.getInstance().getYear());//年份
        calIdCvnTitleView = vehicleView.findViewById(R.id.ll_vehicle_calid_cvn_title);
        ecuModuleIdText = (TextView) vehicleView.findViewById(R.id.ecu_module_id);
        afterModuleIdText = (TextView) vehicleView.findViewById(R.id.after_module_id);
        otherModuleIdText = (TextView) vehicleView.findViewById(R.id.other_module_id);

        // Inspection mode shows the module-ID column. It moves the lamp status and the after-MIL
        // odometer onto the fault-code page and leaves their vehicle-page versions invisible.
        if (AppUtils.isInspectionMode(mContext)) {
            calIdCvnTitleView.setVisibility(View.VISIBLE);
            ecuModuleIdText.setVisibility(View.VISIBLE);
            afterModuleIdText.setVisibility(View.VISIBLE);
            otherModuleIdText.setVisibility(View.VISIBLE);
            dtcStatusText.setVisibility(View.INVISIBLE);
            dtcStatusText.setVisibility(View.INVISIBLE);
            dtcView.findViewById(R.id.ll_mil_status).setVisibility(View.VISIBLE);
            ecuModuleIdText.setText(getString(R.string.ep_VehicleInfo_null));
            afterModuleIdText.setText(getString(R.string.ep_VehicleInfo_null));
            otherModuleIdText.setText(getString(R.string.ep_VehicleInfo_null));

        }

        //协议类型
        if (!AppUtils.isCloudUploadMode(mContext)) {
            protocolText.setText(getString(R.string.ep_vehicle_agreement_type) + " " + DiagnoseConstants.obdCheckProtocal);
        } else {
            if ("0".equals(DiagnoseConstants.obdCheckProtocal)) {
                protocolText.setText(getString(R.string.ep_vehicle_agreement_type) + "");
            } else if ("1".equals(DiagnoseConstants.obdCheckProtocal)) {
                protocolText.setText(getString(R.string.ep_vehicle_agreement_type) + "");
            } else if ("2".equals(DiagnoseConstants.obdCheckProtocal)) {
                protocolText.setText(getString(R.string.ep_vehicle_agreement_type) + "");
            } else if ("".equalsIgnoreCase(DiagnoseConstants.obdCheckProtocal)) {
                protocolText.setText(getString(R.string.ep_vehicle_agreement_type) + " " + getString(R.string.ep_VehicleInfo_null));
            } else {
                protocolText.setText(getString(R.string.ep_vehicle_agreement_type) + " " + DiagnoseConstants.obdCheckProtocal);
            }
        }
        // Every CalID and CVN slot is reset to the placeholder before fillEcuInfo, so slots that
        // no ECU entry reaches show the placeholder rather than earlier values.
        ecuCalIdText.setText(getString(R.string.ep_VehicleInfo_null));
        ecuCvnText.setText(getString(R.string.ep_VehicleInfo_null));
        afterCalIdText.setText(getString(R.string.ep_VehicleInfo_null));
        afterCvnText.setText(getString(R.string.ep_VehicleInfo_null));
        otherCalIdText.setText(getString(R.string.ep_VehicleInfo_null));
        otherCvnText.setText(getString(R.string.ep_VehicleInfo_null));

        fillEcuInfo(ep_vehicleInfo);
        if (ep_vehicleInfo != null) {
            // A lamp status of 0 shows closed in black; any other value shows open in red. In
            // inspection mode this also sets tab status 1 to normal or abnormal.
            if (ep_vehicleInfo.getFaultCodeLampStatus() == 0) {
                if (!AppUtils.isInspectionMode(mContext)) {
                    dtcStatusText.setText(getString(R.string.ep_Vehicle_dtc_status) + getString(R.string.ep_close));
                    dtcStatusText.setTextColor(Color.BLACK);
                } else {
                    tabStatuses.set(1, getString(R.string.ep_normal));
                    ((TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status)).setText(getString(R.string.htt_dtc_status) + getString(R.string.ep_close_htt));
                    ((TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status)).setTextColor(Color.BLACK);
                }
            } else {
                if (!AppUtils.isInspectionMode(mContext)) {
                    dtcStatusText.setText(getString(R.string.ep_Vehicle_dtc_status) + getString(R.string.ep_open));
                    dtcStatusText.setTextColor(Color.RED);
                } else {
                    tabStatuses.set(1, getString(R.string.ep_abnormal));
                    ((TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status)).setText(getString(R.string.htt_dtc_status) + getString(R.string.ep_open_htt));
                    ((TextView) dtcView.findViewById(R.id.tv_ep_Vehicle_dtc_status)).setTextColor(Color.RED);
                }
            }
            ignitionText.setText(getString(R.string.ep_ignition_type) + (ep_vehicleInfo.getIgnition_Type() == 0 ? getString(R.string.ep_ignition_0) : getString(R.string.ep_ignition_1)));
            obdTypeText.setText(getString(R.string.ep_obd_type) + " " + ep_vehicleInfo.getObd_req());
            // An ODO of "-1" is shown as unknown. The odometer since codes were cleared follows
            // the same "-1" rule below.
            odoText.setText(getString(R.string.ep_odo) + " " + (ep_vehicleInfo.getODO().equals(-1 + "") ? getString(R.string.ep_unknow) : ep_vehicleInfo.getODO()));

            if (AppUtils.isInspectionMode(mContext)) {
                afterMilOdoText.setVisibility(View.INVISIBLE);
                if (!ep_vehicleInfo.getClearDTCODO().equals("-1")) {
                    ((TextView) dtcView.findViewById(R.id.tv_vehicle_after_mil_odo)).setText(getString(R.string.ep_after_mil_odo) + " " + ep_vehicleInfo.getClearDTCODO());
                } else {
                    ((TextView) dtcView.findViewById(R.id.tv_vehicle_after_mil_odo)).setText(getString(R.string.ep_after_mil_odo) + " " + getString(R.string.ep_unknow));
                }
            } else {
                if (!ep_vehicleInfo.getClearDTCODO().equals("-1")) {
                    afterMilOdoText.setText(getString(R.string.ep_after_mil_odo) + " " + ep_vehicleInfo.getClearDTCODO());

                } else {
                    afterMilOdoText.setText(getString(R.string.ep_after_mil_odo) + " " + getString(R.string.ep_unknow));
                }
            }
        } else {
            // Without vehicle info, the OBD type and both odometers show unknown, while the
            // ignition text keeps its layout value.
            obdTypeText.setText(getString(R.string.ep_obd_type) + " " + getString(R.string.ep_unknow));
            odoText.setText(getString(R.string.ep_odo) + " " + getString(R.string.ep_unknow));
            afterMilOdoText.setText(getString(R.string.ep_after_mil_odo) + " " + getString(R.string.ep_unknow));
        }
    }

    @Override
    public void onBeanGroup(String reportType, ArrayList<BasicBean> beanList) {
        // Only the first bean's type selects the branch. A null or empty group does nothing, not
        // even the "82" reply.
        if (beanList != null && beanList.size() > 0) {
            String type = beanList.get(0).getType();
            MinaSocketClient mina;
            // Type "2" fills readiness page 2 from the shared data, marks step 2 and reports the
            // ready state through HttReporter.
            if (type.equals("2")) {
                if (!tabTitles.contains(getString(R.string.ep_ready_data))) {
                    tabTitles.add(getString(R.string.ep_ready_data));
                }
                showReadyData();
                updateTabState(2);
                HttReporter.getInstance(mContext).sendReadyState();
            } else {
                // Type "3" fills the fault-code page and marks step 1. Outside cloud mode,
                // inspection mode writes the codes as JSON to the socket and other modes send them
                // through HttReporter; cloud mode queues them as upload type 3.
                if (type.equals("3")) {
                    if (!tabTitles.contains(getString(titleResId))) {
                        tabTitles.add(getString(titleResId));
                    }
                    showDtc();
                    updateTabState(1);
                    if (!AppUtils.isCloudUploadMode(mContext)) {
                        if (AppUtils.isInspectionMode(mContext)) {
                            //正常diag & 开关打开状态
                            if (!MainActivity.isOutCheckMode() || PreferenceHelper.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1) == 0) {
                                // Socket writes happen in normal mode, or in out-check mode only
                                // when the outcheck_uploaddata_switch preference is 0. Its default
                                // of 1 keeps out-check mode from writing.
                                EP_VehicleInfo ep_VehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
                                mina = ConnectionManager.getClient();
                                //mil状态为0时不上传故障码数据
                                String faultCodeJson = HttReporter.getInstance(mContext).toFaultCodeJson((ep_VehicleInfo == null || ep_VehicleInfo.getFaultCodeLampStatus() == 0) ? null : beanList);
                                mina.write(faultCodeJson);
                            }
                        } else {
                            HttReporter.getInstance(mContext).sendFaultCodes();
                        }
                    } else {//上传故障码
                        SystemSelection.buildUploadData(mContext, 3, DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
                    }
                } else if (type.equals("4")) {
                    // Type "4" fills the IUPR page from the shared data and reports it. Cloud mode
                    // additionally queues the shared fault codes as upload type 3.
                    if (!tabTitles.contains(getString(R.string.ep_iupr))) {
                        tabTitles.add(getString(R.string.ep_iupr));
                    }
                    showIupr();
                    updateTabState(3);
                    HttReporter.getInstance(mContext).sendIuprData();
                    if (AppUtils.isCloudUploadMode(mContext)) {
                        SystemSelection.buildUploadData(mContext, 3, DiagnoseProcessInfoUtil.getInstance().getArEP_DTC());
                    }

                } else if (type.equals("5")) {//冻结帧
                    // Type "5" fills the freeze page, marks step 4, and enables clear code,
                    // report, exit and data stream. Outside inspection mode it also starts the VIN
                    // prompt and report upload through vinScanner.
                    if (!tabTitles.contains(getString(R.string.btn_freeze))) {
                        tabTitles.add(getString(R.string.btn_freeze));
                    }
                    if (AppUtils.isInspectionMode(mContext)) {
                        showFreezeFromBeans(beanList);
                    } else {
                        showFreeze();
                    }
                    updateTabState(4);
                    resetBottomRightEnable(0, true);
                    resetBottomRightEnable(1, true);
                    if (GDApplication.isExternalExitEnabled()) {
                        resetBottomRightEnable(4, true);
                    }
                    resetBottomRightEnableByText(mContext.getString(R.string.data_stream), true);

                    if (!AppUtils.isInspectionMode(mContext)) {
                        HttReporter.getInstance(mContext).sendFreezeFrames();// 上报冻结帧信息
                        // The upload task is created once and reused. startUpload receives vinText
                        // and vinRequestCode, and its result returns through onHostActivityResult.
                        if (vinScanner == null) {
                            vinScanner = new ReportUploadTask(mContext);
                        }
                        vinScanner.startUpload(getActivity(), vinRequestCode,
                                vinText);
                    } else {
                        //正常diag & 开关打开状态
                        if (!MainActivity.isOutCheckMode() || PreferenceHelper.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1) == 0) {
                            mina = ConnectionManager.getClient();
                            String freezeJson = HttReporter.getInstance(mContext).toFreezeJson(beanList);
                            mina.write(freezeJson);
                        }
                    }
                } else if (type.equals("6")) {//动态数据流
                    // Type "6" hides the data-stream button because the stream is now on screen.
                    // It fills page 5, marks step 5 only in inspection mode, and uploads the
                    // stream according to the mode.
                    resetBottomRightVisibilityByText(mContext.getString(R.string.data_stream), false);
                    if (!tabTitles.contains(getString(R.string.data_stream))) {
                        tabTitles.add(getString(R.string.data_stream));
                    }
                    showDataStream();
                    if (AppUtils.isInspectionMode(mContext)) {
                        updateTabState(5);
                    }
                    //数据流上传
                    if (AppUtils.isCloudUploadMode(mContext)) {
                        if (uploader == null) {
                            uploader = new DiagnoseTask(mContext);
                        }
                        uploader.enqueueUpload(SystemSelection.buildDataStreamData(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream()));
                    } else {
                        if (!AppUtils.isInspectionMode(mContext)) {
                            HttReporter.getInstance(mContext).sendDataStreams(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream());
                        } else {
                            //改为数据流状态
                            ArrayList<EP_DataStreamBean> arEP_DataStream = DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream();
                            // Inspection mode grades the stream. isNormal turns false when an
                            // entry that passes the abbreviation check has an empty value, and
                            // that marks tab 5 abnormal.
                            boolean isNormal = true;
                            if (arEP_DataStream != null && arEP_DataStream.size() > 0) {
                                for (int m = 0; m < arEP_DataStream.size(); m++) {
                                    if ("".equalsIgnoreCase((arEP_DataStream.get(m)).getAbbreviation())) {
                                        if (arEP_DataStream.get(m).getValue().length() != 0 && !arEP_DataStream.get(m).getValue().equals("")) {
                                        } else {
                                            isNormal = false;
                                        }
                                    }
                                }
                            }
                            tabStatuses.set(5, isNormal ? getString(R.string.ep_normal) : getString(R.string.ep_abnormal));
                            //正常diag
                            if (!MainActivity.isOutCheckMode()) {
                                // Unlike the other socket writes, the stream is written only in
                                // normal mode; the upload switch preference is not consulted here.
                                mina = ConnectionManager.getClient();
                                String dataStreamJson = HttReporter.getInstance(mContext).toDataStreamJson(beanList);
                                mina.write(dataStreamJson);
                            }
                        }
                    }
                } else if (type.equals("16")) {//iupr上传
                    // Type "16" acts only in cloud or inspection mode. It casts the first bean to
                    // EP_IUPRData, so the group must start with one, and shows its IUPR rows.
                    if (!tabTitles.contains(getString(R.string.ep_iupr))) {
                        tabTitles.add(getString(R.string.ep_iupr));
                    }
                    if (AppUtils.isCloudUploadMode(mContext) || AppUtils.isInspectionMode(mContext)) {
                        EP_IUPRData ep_IUPRData = (EP_IUPRData) beanList.get(0);
                        showIuprHtt(ep_IUPRData.getListIUPR());
                        updateTabState(3);
                        if (AppUtils.isCloudUploadMode(mContext)) {
                            // Cloud mode builds the upload body and shows a progress dialog. The
                            // callback closes the dialog and hands the outcome to
                            // showUploadResult, which reports success or offers a retry.
                            SystemSelection.getPendingData();
                            String freezeModelData = SystemSelection.buildUploadData(mContext, 16,
                                    ep_IUPRData);
                            //弹窗显示上传

                            DiagLog.debug("", "" + freezeModelData);

                            DialogUtils.showProgressDialog(mContext, getString(R.string.cyp_test_data_uploading), false);
                            if (uploader == null) {
                                uploader = new DiagnoseTask(mContext);
                            }
                            uploader.startUpload(freezeModelData,
                                    new ResultCallback() {

                                        @Override
                                        public void onResult(boolean result,
                                                             String errorInfo) {
                                            // 取消对话框
                                            DialogUtils.dismissProgress(mContext);
                                            // 提示用户
                                            showUploadResult(result, errorInfo);
                                        }
                                    });
                        } else {
                            //正常diag & 开关打开状态
                            if (AppUtils.isInspectionMode(mContext)) {
                                if (!MainActivity.isOutCheckMode() || PreferenceHelper.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1) == 0) {
                                    mina = ConnectionManager.getClient();
                                    String iuprJson = HttReporter.getInstance(mContext).toIuprJson(beanList);
                                    mina.write(iuprJson);
                                }
                            }
                        }
                    }
                } else if (type.equals("17")) {//就绪状态
                    // Type "17" acts only in inspection mode, refilling readiness and grading it.
                    if (AppUtils.isInspectionMode(mContext)) {
                        if (!tabTitles.contains(getString(R.string.ep_ready_data))) {
                            tabTitles.add(getString(R.string.ep_ready_data));
                        }
                        showReadyData();
                        updateTabState(2);
                        if (DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData() != null && DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData().size() > 0) {
                            int count = 0;
                            List<String> systemList = AppUtils.getReadySystemKeys();
                            for (int k = 0; k < DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData().size(); k++) {
                                AbbreviationBean abbreviationBean = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData().get(k);
                                // Counts entries with value "2" (labelled not ready in
                                // readyStatusMap) among the ready-system keys. Three or more mark
                                // tab 2 abnormal; two such entries leave it normal.
                                if ("2".equals(abbreviationBean.getValue()) && systemList.contains(abbreviationBean.getAbbreviation().toLowerCase())) {
                                    count++;
                                }
                            }
                            tabStatuses.set(2, count >= 3 ? getString(R.string.ep_abnormal) : getString(R.string.ep_normal));
                        }

                        //正常diag & 开关打开状态
                        if (!MainActivity.isOutCheckMode() || PreferenceHelper.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1) == 0) {
                            mina = ConnectionManager.getClient();
                            String readyStateJson = HttReporter.getInstance(mContext).toReadyStateJson(beanList);
                            mina.write(readyStateJson);
                        }
                    }
                }
            }
            // After handling, the callback gets raw command "82" with an empty payload for every
            // type except "5". Type "5" replies only in cloud mode, or in inspection mode outside
            // out-check.
            if (!type.equals("5")) {
                if (type.equals("6")) {
                    // A clear confirmed while the stream was loaded is carried out here. Shared
                    // data is cleared, the stream flag is reset and dataStreamLoaded is cleared,
                    // all before the reply.
                    if (clearPending) {
                        clearPending = false;
                        DiagnoseProcessInfoUtil.getInstance().clearEPData();
                        getCallback().getDiagnoseInfo().setEPDatastream(false);
                        dataStreamLoaded = false;
                        getCallback().onRawData("82", new byte[0]);
                    } else {
                        getCallback().onRawData("82", new byte[0]);
                    }
                } else {
                    getCallback().onRawData("82", new byte[0]);
                }
            } else if (AppUtils.isCloudUploadMode(mContext) || (AppUtils.isInspectionMode(mContext) && !MainActivity.isOutCheckMode())) {
                getCallback().onRawData("82", new byte[0]);
            }
            // Refreshes the tabs so new titles and statuses appear.
            tabAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Marks the given step as current and every earlier step as done. On the step, views 0, 1 and
     * 3 are activated; earlier steps activate 0 and 2 and deactivate and disable 1 and 3. Steps 4
     * and 5 also activate view 2. Each list needs at least four views, and an index beyond
     * flowViews is ignored.
     */
    public final void updateTabState(int tabIndex) {
        if (flowViews != null && flowViews.size() >= tabIndex + 1) {
            List<View> tabViews = flowViews.get(tabIndex);
            for (int i = 0; i < 4; i++) {
                if (i != 2) {
                    tabViews.get(i).setActivated(true);
                }
            }
            if (tabIndex > 0) {
                // For example, updateTabState(2) lights views 0, 1 and 3 on step 2, then gives
                // steps 1 and 0 the done pattern.
                for (int j = tabIndex - 1; j >= 0; j--) {
                    flowViews.get(j).get(0).setActivated(true);
                    flowViews.get(j).get(1).setActivated(false);
                    flowViews.get(j).get(1).setEnabled(false);
                    flowViews.get(j).get(2).setActivated(true);
                    flowViews.get(j).get(3).setActivated(false);
                    flowViews.get(j).get(3).setEnabled(false);
                }
            }
            if (tabIndex == 4 || tabIndex == 5) {
                tabViews.get(2).setActivated(true);
            }
        }
    }

    /**
     * Confirming clears the EP data and sends "82" at once if the stream is not loaded. Otherwise
     * it only sets clearPending, and onBeanGroup finishes the clear on the next type "6" group.
     * Cancel does nothing.
     */
    public final void showClearDtcDialog() {
        dialog = new MessageDialog(mContext);
        dialog.setMessageResource(R.string.ep_clear_dtc_info);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataStreamLoaded) {
                    DiagnoseProcessInfoUtil.getInstance().clearEPData();
                    getCallback().getDiagnoseInfo().setEPDatastream(false);
                    getCallback().onRawData("82", new byte[0]);
                } else {
                    clearPending = true;
                }
            }
        });
        dialog.setNegativeButton(R.string.common_cancel, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * A failure whose message is not one of the two network error strings toasts the message and
     * uses the generic failure prompt; a network error uses the network prompt. Confirming resends
     * SystemSelection.getPendingData and feeds the outcome back here, so retries repeat until
     * success or cancel.
     */
    public final void showUploadResult(boolean result, String errorInfo) {
        if (!result) {
            int promptMessageRes = R.string.cyp_test_data_upload_failed;
            if (!mContext.getString(R.string.common_network_unavailable).equals(
                    errorInfo) && !mContext.getString(R.string.common_network_error).equals(errorInfo)) {
                ToastUtils.show(mContext, errorInfo);
            } else {
                promptMessageRes = R.string.cyp_test_data_upload_failed_network;
            }
            final int promptMessageFinal = promptMessageRes;
            new ConfirmDialog() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    DialogUtils.showProgress(EnvironmentalProtectionDataFragment.this.mContext, R.string.cyp_test_data_uploading);
                    // uploader is set by the time this runs, because this dialog only follows an
                    // upload that was started through it.
                    EnvironmentalProtectionDataFragment.this.uploader.startUpload(SystemSelection.getPendingData(),
                            new ResultCallback() {

                                @Override
                                public void onResult(boolean result, String errorInfo) {
                                    DialogUtils.dismissProgress(EnvironmentalProtectionDataFragment.this.mContext);
                                    showUploadResult(result, errorInfo);
                                }
                            });
                }

            }.showDialog(mContext, R.string.common_title_tips,
                    promptMessageFinal, true);
        } else {
            ToastUtils.show(mContext,
                    getString(R.string.cyp_test_data_upload_successfully));
        }

    }

    /**
     * 显示当前步骤的帮助信息
     */
    public final void showHelpDialog2() {
        // Shows helpText as last set by selectTab or onAttach. In inspection mode, stepTitle
        // becomes the dialog title.
        dialog = new MessageDialog(mContext);
        dialog.setMessageText(helpText);
        if (AppUtils.isInspectionMode(mContext)) {
            dialog.setTitleText(stepTitle);
        }
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * 车辆信息上传
     */
    public final void uploadVehicleInfo() {
        // Called once from setupViews. Inspection mode writes the vehicle info as JSON to the
        // socket under the same out-check switch rule as the other writes; other modes do nothing
        // here.
        if (AppUtils.isInspectionMode(mContext)) {
            //正常diag & 开关打开状态
            if (!MainActivity.isOutCheckMode() || PreferenceHelper.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1) == 0) {
                String vehicleInfoJson = HttReporter.getInstance(mContext).toVehicleInfoJson(DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo());
                MinaSocketClient mina = ConnectionManager.getClient();
                mina.write(vehicleInfoJson);
            }
        }
    }

    @Override
    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        // Only vinRequestCode is handled. A non-empty "result" from an OK result becomes the
        // global VIN, updates the vehicle page and is passed to the upload task. Otherwise, with
        // an upload task present, the VIN prompt starts again, so it repeats until a VIN is given.
        switch (requestCode) {
            case vinRequestCode:
                String vin = "";
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vin = bundle
                                .getString("result");
                    }
                }
                if (!StringUtils.isEmpty(vin) && vinScanner != null) {
                    DiagnoseConstants.VIN_CODE = vin;
                    vinText.setText(getString(com.renvenix.x431.diag.R.string.Historical_records_vin_txt) + DiagnoseConstants.VIN_CODE);
                    vinScanner.onVinEntered(vin);
                } else if (vinScanner != null) {
                    vinScanner.startUpload(getActivity(),
                            vinRequestCode, vinText);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPair(String command, String data) {
        // Raw readiness arrives as command "2". It gets the same tab and step update as the type
        // "2" bean group, and cloud mode queues the raw string as upload type 2; no "82" reply is
        // sent here.
        if (command.equals("2")) {
            if (!tabTitles.contains(getString(R.string.ep_ready_data))) {
                tabTitles.add(getString(R.string.ep_ready_data));
            }
            showReadyDataFromString(data);
            updateTabState(2);
            //就绪条件上传
            if (AppUtils.isCloudUploadMode(mContext)) {
                SystemSelection.buildUploadData(mContext, 2, data);
            }

        }

    }

    public long getRefreshInterval() {
        return 0;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for bean groups and raw pairs from the diagnose callback.
        getCallback().addDataCallback(this);
        try {
            // A host that does not implement ActivityResultHost throws ClassCastException here.
            // The exception is caught, leaving this fragment unregistered for activity results.
            hostCallback = (ActivityResultHost) getActivity();
            if (hostCallback != null) {
                hostCallback.addListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(mContext);
        // The inflater must be set before setupViews, because inflatePages uses it.
        setupViews();
        // Vehicle info is also sent through HttReporter once the views exist.
        HttReporter.getInstance(mContext).sendVehicleInfo();// 发送车辆信息
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onActivityCreated, so the titles, maps and tab statuses exist
        // before any view is built.
        tabTitles.add(getString(R.string.ep_VehicleInfo));
        titleResId = R.string.dtc;
        if (AppUtils.isInspectionMode(activity)) {
            titleResId = R.string.htt_obd_chekc_info;

            dtcStatusMap.put("3", getString(R.string.ep_dtc_status_curr_htt));
            dtcStatusMap.put("7", getString(R.string.ep_dtc_status_unknow_htt));
            dtcStatusMap.put("10", getString(R.string.ep_dtc_status_long_htt));

            readyStatusMap.put("0", getString(R.string.ep_ready_status_unsuppert_htt));
            readyStatusMap.put("1", getString(R.string.ep_ready_status_ready_htt));
            readyStatusMap.put("2", getString(R.string.ep_ready_status_not_ready_htt));

        } else {
            dtcStatusMap.put("3", getString(R.string.ep_dtc_status_curr));
            dtcStatusMap.put("7", getString(R.string.ep_dtc_status_unknow));
            dtcStatusMap.put("10", getString(R.string.ep_dtc_status_long));

            readyStatusMap.put("0", getString(R.string.ep_ready_status_unsuppert));
            readyStatusMap.put("1", getString(R.string.ep_ready_status_ready));
            readyStatusMap.put("2", getString(R.string.ep_ready_status_not_ready));
        }

        // Numbered mode takes precedence. Its five help texts replace the inspection set, so
        // inspection mode combined with numbered mode has no step names and no help key "6".
        isAdvancedMode = GDApplication.isNumberedFlowMode();
        isLongDtcHighlighted = PreferenceHelper.getInstance(mContext).getBoolean("", false);
        if (isAdvancedMode) {
            stepHelpMap.clear();
            stepHelpMap.put("1", getString(R.string.ep_VehicleInfo_help));
            stepHelpMap.put("2", getString(R.string.ep_dtc_help));
            stepHelpMap.put("3", getString(R.string.ep_ready_data_help));
            stepHelpMap.put("4", getString(R.string.ep_iupr_help));
            stepHelpMap.put("5", getString(R.string.ep_freeze_help));
            helpText = getString(R.string.ep_VehicleInfo_help);
        } else if (AppUtils.isInspectionMode(mContext)) {
            stepHelpMap.clear();
            stepHelpMap.put("1", getString(R.string.htt_cal_cvn));
            stepHelpMap.put("2", getString(R.string.htt_dtc_msg));
            stepHelpMap.put("3", getString(R.string.htt_readyinfo_msg));
            stepHelpMap.put("4", getString(R.string.htt_iuprinfo_msg));
            stepHelpMap.put("5", getString(R.string.htt_freeze_info));
            stepHelpMap.put("6", getString(R.string.htt_datastream_msg));
            helpText = getString(R.string.htt_cal_cvn);


            stepNameMap.clear();
            stepNameMap.put("1", getString(R.string.ep_VehicleInfo));
            stepNameMap.put("2", getString(titleResId));
            stepNameMap.put("3", getString(R.string.ep_ready_data));
            stepNameMap.put("4", getString(R.string.ep_iupr));
            stepNameMap.put("5", getString(R.string.btn_freeze));
            stepNameMap.put("6", getString(R.string.data_stream));
            stepTitle = getString(R.string.htt_cal_cvn);
        }
        // Six entries, one per page, so TabAdapter and the status updates at indexes 1, 2 and 5
        // stay in range.
        if (AppUtils.isInspectionMode(mContext)) {
            tabStatuses.clear();
            tabStatuses.add(getString(R.string.ep_normal));
            tabStatuses.add(getString(R.string.ep_normal));
            tabStatuses.add(getString(R.string.ep_normal));
            tabStatuses.add(getString(R.string.ep_normal));
            tabStatuses.add(getString(R.string.ep_normal));
            tabStatuses.add(getString(R.string.ep_normal));
        }


        // Sends raw command "82" with an empty payload once the fragment is attached.
        getCallback().onRawData("82", new byte[0]);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.renvenix.x431.diag.R.layout.fragment_environ_protection_data, container,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared EP data on destroy. In cloud mode, queued uploads are also flushed.
        DiagnoseProcessInfoUtil.getInstance().clearEPData();
        if (dialog != null) dialog.dismiss();


        if (AppUtils.isCloudUploadMode(mContext) && uploader != null) {
            uploader.flushPending();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Flags the saved bundle so onViewStateRestored refills the pages when the view is
        // recreated. dtcAdapter is dropped because the list view it was attached to is gone.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("isNeedSaveView", true);
        dtcAdapter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With isMrAdaptation and diag type 3 it asks first, then
        // finishes with the report data, or null when there is no upload task; everything else
        // calls exitDiag at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GDApplication.isMrAdaptation() && MogoLoginManager.getInstance(mContext).isDiagType3()) {
                if (exitDialog == null)
                    exitDialog = new AlertDialogHelper(mContext);
                exitDialog.showConfirm(getString(R.string.dialog_diagnose_exit), new AlertDialogHelper.AlertCallback() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        MogoLoginManager.getInstance(mContext).finishWithData(getActivity(), true, vinScanner == null ? null : vinScanner.getReportData());
                    }
                });
            } else exitDiag();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vinScanner != null) {
            // The VIN dialog is blocked while the fragment is paused and allowed again in
            // onResume.
            vinScanner.setVinDialogEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vinScanner != null) {
            vinScanner.setVinDialogEnabled(true);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Refills readiness, codes, IUPR and freeze from the shared data, marks step 4, and
        // re-enables clear code and report.
        if (bundle != null && bundle.getBoolean("isNeedSaveView", false)) {
            showReadyData();
            showDtc();
            showIupr();
            showFreeze();
            updateTabState(4);
            resetBottomRightEnable(0, true);
            resetBottomRightEnable(1, true);
        }
    }

    @Override
    public void rightBottomClickEvent(int id, View button) {
        super.rightBottomClickEvent(id, button);
        // Ids follow the initBottomView order in setupViews: clear code, report, help, data
        // stream, then the optional exit.
        switch (id) {
            case 0://清空故障码
                showClearDtcDialog();
                break;
            case 1://report
                openReport();
                break;
            case 2: //help
                showHelpDialog2();
                break;
            case 3: //dataStream
                getCallback().onRawData("82", new byte[]{});
                break;
            case 4://exit
                exitDiag();
                // Exit first ends the diagnosis, then launches an external activity named by its
                // package and class.
                StringUtils.launchActivity((Activity) mContext,
                        "com.exlive.examineapp",
                        "com.exlive.examineapp.DaoLuJianCeDataActivity", null);
                break;
        }
    }

    /**
     * Rows of name, value and unit for both the freeze-frame and data-stream pages. The list is
     * held by reference, so callers must notify the adapter after changing it, as showDataStream
     * does.
     */
    public class FreezeAdapter extends BaseAdapter {
        public ArrayList<EP_DataStreamBean> items;
        /**
         * Holds the holder of the last bound row; each row keeps its own holder in its tag.
         */
        public FreezeViewHolder holder;

        public void setItems(ArrayList<EP_DataStreamBean> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its tagged holder; only new rows are inflated and tagged.
            if (convertView == null) {
                holder = new FreezeViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        com.renvenix.x431.diag.R.layout.item_list_ep_freeze, null);
                holder.titleText = (TextView) convertView
                        .findViewById(androidx.work.R.id.title);
                holder.valueText = (TextView) convertView
                        .findViewById(com.renvenix.x431.diag.R.id.value);
                holder.unitText = (TextView) convertView
                        .findViewById(com.renvenix.x431.diag.R.id.unit);
                convertView.setTag(holder);
            } else {
                holder = (FreezeViewHolder) convertView.getTag();
            }
            holder.titleText.setText(items.get(position).getDsName());
            holder.valueText.setText(items.get(position).getValue());
            holder.unitText.setText(items.get(position).getDsUnit());
            return convertView;
        }

        public class FreezeViewHolder {
            public TextView titleText;
            public TextView valueText;
            public TextView unitText;
        }
    }

    /**
     * Fault-code rows showing title, status label and description. Like the other adapters, it
     * holds the given list by reference.
     */
    public class DtcAdapter extends BaseAdapter {
        public DtcViewHolder holder;
        public ArrayList<BasicFaultCodeBean> codes;

        public void setItems(ArrayList<BasicFaultCodeBean> items) {
            codes = items;
        }

        @Override
        public int getCount() {
            return codes == null ? 0 : codes.size();
        }

        @Override
        public Object getItem(int position) {
            return codes == null ? null : codes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new DtcViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(com.renvenix.x431.diag.R.layout.item_list_ep_dtc, null);
                holder.titleText = (TextView) convertView
                        .findViewById(androidx.work.R.id.title);
                holder.statusText = (TextView) convertView
                        .findViewById(com.renvenix.x431.diag.R.id.tv_value);
                holder.contextText = (TextView) convertView
                        .findViewById(com.renvenix.x431.diag.R.id.dtc_des);
                convertView.setTag(holder);
            } else {
                holder = (DtcViewHolder) convertView.getTag();
            }
            holder.titleText.setText(codes.get(position).getTitle());
            String dtcStatusKey = codes.get(position).getStatus();
            holder.statusText.setText(dtcStatusMap.get(dtcStatusKey));
            // Status "3" is always red, and "10" is red only when isLongDtcHighlighted is set.
            // Other statuses are black.
            if (dtcStatusKey.equals("3") || (dtcStatusKey.equals("10") && EnvironmentalProtectionDataFragment.isLongDtcHighlighted)) {
                holder.statusText.setTextColor(Color.RED);
            } else {
                holder.statusText.setTextColor(Color.BLACK);
            }
            holder.contextText.setText(codes.get(position).getContext());
            return convertView;
        }

        public class DtcViewHolder {
            public TextView titleText;
            public TextView statusText;
            public TextView contextText;
        }
    }

    /**
     * Readiness and IUPR pages share this adapter. valueVisible switches between mapped readiness
     * labels and raw values.
     */
    public class CommonAdapter extends BaseAdapter {
        public ArrayList<AbbreviationBean> items;
        public CommonViewHolder holder;
        public boolean valueVisible = false;

        /**
         * Filtering needs valueVisible to be set already. In inspection mode with values visible,
         * only entries whose lowercase abbreviation is in AppUtils.getReadySystemKeys are kept, in
         * a new list; otherwise the given list is used as is, including null.
         */
        public void setFilteredItems(ArrayList<AbbreviationBean> list) {
            if (AppUtils.isInspectionMode(mContext) && valueVisible) {
                items = new ArrayList<>();

                if (list != null && !list.isEmpty()) {
                    List<String> stringList = AppUtils.getReadySystemKeys();
                    for (int i = 0; i < list.size(); i++) {
                        AbbreviationBean abbreviationBean = list.get(i);
                        if (stringList.contains(abbreviationBean.getAbbreviation().toLowerCase())) {
                            items.add(abbreviationBean);

                        }
                    }
                }
            } else {
                items = list;
            }
        }

        public void setValueVisible(boolean visible) {
            this.valueVisible = visible;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new CommonViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        com.renvenix.x431.diag.R.layout.item_list_ep_common, null);
                holder.titleText = (TextView) convertView
                        .findViewById(androidx.work.R.id.title);
                holder.valueText = (TextView) convertView
                        .findViewById(com.renvenix.x431.diag.R.id.tv_value);

                convertView.setTag(holder);
            } else {
                holder = (CommonViewHolder) convertView.getTag();
            }

            holder.titleText.setText(items.get(position).getName());
            // Values "0" and "2" take the unsupported and not-ready labels from readyStatusMap and
            // show red; "1" shows black.
            if (valueVisible) {
                String v = items.get(position).getValue();
                holder.valueText.setText(readyStatusMap.get(v));
                if (v.equals("0") || v.equals("2")) {
                    holder.valueText.setTextColor(Color.RED);
                } else {
                    holder.valueText.setTextColor(Color.BLACK);
                }
            } else {
                holder.valueText.setText(items.get(position).getValue());
            }
            return convertView;
        }

        public class CommonViewHolder {
            public TextView titleText;
            public TextView valueText;
        }
    }

    /**
     * IUPR rows built from EP_IUPR items; the count, success count and rate are shown through
     * String.valueOf.
     */
    public class IuprAdapter extends BaseAdapter {
        public IuprViewHolder holder;
        public List<EP_IUPRData.EP_IUPR> items;

        public void setItems(List<EP_IUPRData.EP_IUPR> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new IuprViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(com.renvenix.x431.diag.R.layout.item_list_ep_iupr_htt, null);
                holder.titleText = (TextView) convertView.findViewById(androidx.work.R.id.title);
                holder.countText = (TextView) convertView.findViewById(com.renvenix.x431.diag.R.id.tv_count);
                holder.successCountText = (TextView) convertView.findViewById(com.renvenix.x431.diag.R.id.tv_successCount);
                holder.iuprRateText = (TextView) convertView.findViewById(com.renvenix.x431.diag.R.id.tv_iuprRate);
                convertView.setTag(holder);
            } else {
                holder = (IuprViewHolder) convertView.getTag();
            }
            holder.titleText.setText(items.get(position).getTitle());
            holder.countText.setText(String.valueOf(items.get(position).getCount()));
            holder.successCountText.setText(String.valueOf(items.get(position).getSuccessCount()));
            holder.iuprRateText.setText(String.valueOf(items.get(position).getIuprRate()));
            return convertView;
        }

        public class IuprViewHolder {
            public TextView titleText;
            public TextView countText;
            public TextView successCountText;
            public TextView iuprRateText;
        }
    }

    /**
     * Tabs come straight from tabTitles, so the adapter must be notified after the titles change,
     * as onBeanGroup does.
     */
    public class TabAdapter extends BaseAdapter {
        public TabViewHolder holder;

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return tabTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new TabViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        com.renvenix.x431.diag.R.layout.item_list_ep_data_title, null);
                holder.titleText = (TextView) convertView
                        .findViewById(androidx.work.R.id.title);
                holder.titleLayout = (LinearLayout) convertView
                        .findViewById(com.renvenix.x431.diag.R.id.ll_title);
                holder.resultLayout = convertView.findViewById(R.id.rl_result);
                holder.resultText = (TextView) convertView.findViewById(R.id.result);
                convertView.setTag(holder);
            } else {
                holder = (TabViewHolder) convertView.getTag();
            }
            // In inspection mode each tab shows its tabStatuses entry, red when it equals the
            // abnormal or has-DTC text.
            if (AppUtils.isInspectionMode(mContext)) {
                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.resultText.setText(tabStatuses.get(position));
                if (tabStatuses.get(position).equalsIgnoreCase(getString(R.string.ep_abnormal))
                        || tabStatuses.get(position).equalsIgnoreCase(getString(R.string.ep_has_dtc))) {
                    holder.resultText.setTextColor(Color.RED);
                } else {
                    holder.resultText.setTextColor(Color.BLACK);

                }
            }

            // Each bind replaces the click listener, so a recycled row selects its current
            // position rather than an old one.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            holder.titleText.setText(tabTitles.get(position));
            holder.titleLayout.setActivated(position == currentTab);
            // Numbered mode also paints the selected tab with the selected background and white
            // text, and the others with a transparent background and black text.
            if (isAdvancedMode) {
                if (position == currentTab) {
                    holder.titleText.setBackgroundResource(R.drawable.tab_selected_bg);
                    holder.titleText.setTextColor(Color.WHITE);
                } else {
                    holder.titleText.setBackgroundResource(R.color.transparent);
                    holder.titleText.setTextColor(Color.BLACK);
                }
            }
            return convertView;
        }

        public class TabViewHolder {
            public LinearLayout titleLayout;
            public TextView titleText;
            public View resultLayout;
            public TextView resultText;
        }
    }
}
