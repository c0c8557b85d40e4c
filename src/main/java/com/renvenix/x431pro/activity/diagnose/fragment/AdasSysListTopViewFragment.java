/*
 * Drives the ADAS diagnosis screen: a side function menu, a five-page pager (topology view, ADAS
 * status-code list, system selection, calibration groups, full system scan) and a bottom bar of
 * action buttons whose visibility follows the scan state. State arrives through onCode, which
 * copies dataType and re-reads the system list from the SysListTopViewUtils singleton, then
 * rebuilds the ADAS subset, its type groups, the adapters and the buttons. User actions travel the
 * other way as byte payloads passed to getCallback().onRawData("82", ...), or as flags set on the
 * same singleton while a scan runs. The singleton also stores the current menu page and scan
 * style, so a recreated fragment restores them in onActivityCreated. A background request
 * translates fault-code texts and reports progress back to the UI thread through a Handler.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.dataStatistics.DtcHelpActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.progress.TextProgressBar;
import com.google.android.flexbox.FlexboxLayout;

import app.report2.BottomMenuListener;
import app.config.DeviceUtils2;
import app.config.FeatureSwitch;
import crypto.util.CodeAssistRequest;
import app.adas.model.CarDiagInfo;
import app.adas.model.DiagnoseReport;
import app.adas.model.DtcNameMap;
import app.diag.launch.MaxFixLauncher;
import app.motor.activation.MotorActivator;
import lib.core.app.module.search.DtcSearchHistory;
import lib.core.app.module.websearch.FallbackSearchHelper;
import lib.core.app.module.websearch.PrimarySearchHelper;
import app.home.ThemedViewFactory;
import app.diagnose.bind.PdfNamer;
import lib.core.app.ui.diag.adapter.CaliGroupAdapter;
import lib.core.app.ui.diag.adapter.CaliSubAdapter;
import lib.core.app.ui.diag.adapter.SystemGridAdapter;
import lib.core.app.ui.diag.adapter.SystemPagerAdapter;
import lib.core.app.ui.diag.adapter.SystemScanListAdapter;
import app.caricon.SystemStatusCodeListAdapter;
import lib.core.app.ui.diag.bean.SubItemBean;
import lib.core.app.ui.diag.bean.SystemGroupItem;
import lib.core.app.ui.diag.topview.DisplayUtilsHolder;
import diag.ui.systop.SystemTopView;
import lib.core.app.ui.menu.adapter.MenuAdapter;
import lib.core.app.ui.menu.listener.OnMenuItemClickListener;
import app.mine.model.MenuItem;
import app.core.pro.activity.navigation.PageNavigator;
import app.diag.session.DiagReportUtils;
import e.h.x.a.w.b.ActivityResultListener;
import app.util2.AppUtils;
import lib.core.app.util.EventTracker;
import app.util2.NetworkUtils;
import app.core.diag.util.date.DateConstants;
import app.util2.date.DateUtils;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.TranslateManager;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.LoadingDialog2;
import app.ui.dialog.MessageDialog;
import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.util2.StringUtils;
import app.core.display.util.DisplayUtils;
import app.service.ActiveLibrary;
import app.core.vehicle.info.VehicleInfo2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* ADAS系统列表顶点视图
* */
public class AdasSysListTopViewFragment extends BaseDiagnoseFragment implements ActivityResultListener, OnMenuItemClickListener {
    /**
     * Expandable list on pager page 1; it shows only ADAS systems, built with
     * buildStatusList(false).
     */
    public ExpandableListView systemStateList;
    public SystemStatusCodeListAdapter stateCodeAdapter;
    /**
     * Root views of the five pager pages built in initTabsAndPager. Their order in pageViews fixes
     * the pager indices used everywhere else: 0 topology, 1 state codes, 2 system selection, 3
     * calibration, 4 system scan.
     */
    public View topViewLayout, stateCodeLayout, scanListLayout, caliLayout, systemScanLayout;

    public ListView scanListView, caliListView, caliSubListView;
    public GridView caliGridView, caliSubGridView, topGridView;
    public List<View> pageViews = new ArrayList<>();
    public MyViewPager viewPager;

    public LayoutInflater inflater;
    public LayoutInflater buttonInflater;

    /**
     * Current UI state, one of the SysListTopViewUtils.UIShowType_* values. It is read from the
     * fragment arguments in onAttach and replaced on every onCode; most button and click rules
     * branch on it.
     */
    public int dataType;
    public SystemTopView topViewWidget;
    /**
     * ADAS systems only, sorted by type priority in getAdasSystemList. It is rebuilt on each
     * onCode, and the progress bar, the group map, clear-code and the fault-code lookups all read
     * it.
     */
    public ArrayList<BasicSysListTopSystemInfoBean> scanSystemList = new ArrayList<>();
    /**
     * ADAS systems keyed by their system-type name, rebuilt from scanSystemList by
     * buildSystemGroupMap and handed to the topology widget.
     */
    public HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> systemGroupMap;//ADAS系统

    public int adasMarginLeft;
    public RadioGroup tabGroup;
    public RadioButton topRadio, listRadio;
    public boolean isTablet = false;

    public TextProgressBar progressBar;

    /**
     * Selected function page: 0 selection, 1 system scan, 2 calibration, 3 ADAS scan, as
     * dispatched by refreshCurrentItem. Each switchTo method writes it back to the singleton so it
     * survives recreation.
     */
    public int currentFuncItem;

    public ListView systemScanList;
    public SystemScanListAdapter systemScanAdapter;
    public ArrayList<BasicSystemStatusBean> statusList;

    public TextView bottomLeftTextOne;
    public TextView bottomLeftTextTwo;
    public TextView bottomLeftTextThree;
    public LinearLayout bottomLeftLayout;
    public FlexboxLayout bottomRightLayout;
    public RelativeLayout bottomLayout;
    public LinearLayout functionListLayout;//功能列表（侧边的）
    public LinearLayout systemScanItemLayout;
    public CheckBox adasSwitch;
    /**
     * Set when a scan is started from page 1 (0) or page 3 (1). refreshBottomButtons compares it
     * with currentFuncItem so Continue and Clear appear only on the page that ran the scan.
     */
    public int systemScanStyle;//0：系统扫描，1：ADAS扫描

    public String reportTitle;
    public PdfNamer reportHelper;
    public ThemedViewFactory buttonFactory;
    public MessageDialog messageDialog;
    /**
     * 对颜色进行分类
     */
    public HashMap<Integer, Integer> statusColors = new LinkedHashMap<>();
    /**
     * Filled with twelve entries keyed 1 to 12. Being a LinkedHashMap, it iterates in insertion
     * order.
     */
    public HashMap<Integer, Integer> numberColors = new LinkedHashMap<>();

    /**
     * Every system reported by the singleton, ADAS or not. buildStatusList(true) and
     * getFinishedStatusList read it.
     */
    public ArrayList<BasicSysListTopSystemInfoBean> sysInfoList;//系统列表
    /**
     * Synthetic root bean named "ADAS" that the topology widget draws as the centre node. Taps on
     * it are ignored, and updateAdasChoice keeps its choice flag in step with the children.
     */
    public BasicSysListTopSystemInfoBean adasSystemInfo;

    public FrameLayout topMenuContainer;

    /**
     * When false, refreshBottomButtons hides the stop button even while scanning. Clear-code sets
     * it false, and a new scan or leaving the scanning states sets it true again.
     */
    public boolean showStopButtonFlag = true;//用于显示过程中进行切换界面的标志位，默认为true

    /**
     * Bit mask from the singleton that decides which menu entries initFunctionMenu shows, tested
     * through hasSsFlag.
     */
    public int scanButtonType;//按钮的控制标志

    public List<MenuItem> menuItems = new ArrayList<>();
    public RecyclerView menuRecyclerView;

    public CaliGroupAdapter caliAdapter;
    public SystemGridAdapter systemGridAdapter;
    public CaliSubAdapter caliSubAdapter;
    public TextView showMessageText;

    /**
     * Cached translations, built in doInBackground only when no failure was flagged. A non-null
     * value lets later translate presses skip the network request.
     */
    public DtcNameMap translationTask;
    /**
     * Written from translation listener callbacks and from the failure message handler, and
     * checked between codes in translateFaultCodes to abort early.
     */
    public boolean translateFailed;
    public LoadingDialog2 translationDialog;
    public ProgressBar translationProgress;
    public Handler translationHandler;

    /**
     * Request code passed to both fault-detail launchers, so onHostActivityResult can recognise
     * their scan result.
     */
    public final int REQUEST_ADAS_QR_CODE_SCAN = 4898;

    /** 底部按钮位置对应的文字资源 **/
    public HashMap<Integer, Integer> buttonTextIds = new HashMap<>();
    /**
     * Button views in creation order. Index i carries tag i, and buttonTextIds maps that tag to
     * the button's string id.
     */
    public List<View> bottomButtons = new ArrayList<>();
    /**
     * Count of currently visible bottom buttons. setBottomButtonEnabled changes it only on real
     * visibility transitions, and updateBottomButtonWidths uses it to size buttons.
     */
    public int bottomButtonCount = 0;
    /**
     * Whether translated texts are currently shown. It toggles on each translate press and is
     * copied into the generated report.
     */
    public boolean showTranslation = false;
    /**
     * These literal values are the ones the handler in initTranslationDialog switches on; 10086
     * below is the request code matched in doInBackground, onSuccess and onFailure.
     */
    public final int MSG_TRANSLATE_PROGRESS = 121212;
    public final int REQUEST_TRANSLATE = 10086;
    public final int MSG_TRANSLATE_FAILED = 131313;
    /**
     * Last percentage sent to the dialog. It is computed per system list, so it restarts from low
     * values at each new system.
     */
    public int translateProgress = 0;

    /**标定分组点击，显示子项***/
    public AdapterView.OnItemClickListener systemItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap on a calibration group hides the group view and shows the sub-item view in its
            // place; list views are used on tablets and grids elsewhere. onKeyDown reverses this
            // swap.
            SystemGroupItem groupItem = (SystemGroupItem) parent.getItemAtPosition(position);
            List<SubItemBean> subItems = groupItem.getBeanList();
            if (caliSubAdapter != null) {
                if (isTablet) {
                    caliSubListView.setVisibility(View.VISIBLE);
                    caliListView.setVisibility(View.GONE);
                } else {
                    caliSubGridView.setVisibility(View.VISIBLE);
                    caliGridView.setVisibility(View.GONE);
                }
                caliSubAdapter.setSubItems(subItems);
            }
        }
    };
    /*** 标定子项点击，发送命令*/
    public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores a second tap on the same view within 1000 ms, so a command is not sent
            // twice.
            if (AppUtils.isRapidClick(1000L, view.getId())) {//防止快速点击
                return;
            }
            SubItemBean subItem = (SubItemBean) parent.getItemAtPosition(position);
            EventTracker.getInstance().logEvent("" + subItem.getName());
            // The last byte is the sub-item position offset by 128 and cast to byte. For position
            // 5 that is 133, stored as -123.
            getCallback().onRawData("82", new byte[] { 0, 0, 1, (byte) (subItem.getPos() + 128) });
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        // The root inflated here is a DrawerLayout; later code casts mContentView to it to lock,
        // open and close the right-hand drawer.
        View mContentView = inflater.inflate(R.layout.fragment_sys_list_show_adas, container, false);
        return mContentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        /*** 获取数据类型 **/
        Bundle bundle = getArguments();
        // Without arguments dataType keeps its default of 0; with arguments but no key it falls
        // back to UIShowType_SelectItem.
        if (bundle != null) {
            dataType = bundle.getInt("dataType", SysListTopViewUtils.UIShowType_SelectItem);
            Logger.info("", "data status:" + dataType);
        }
        /**** 设置颜色 ***/
        initStatusColors();
        /***判断当前是否为平板***/
        isTablet = AppUtils.isTabletDevice();
    }

    /**
     * 初始化状态颜色
     ***/
    public final void initStatusColors() {
        numberColors.clear();
        numberColors.put(1, 14161173);
        numberColors.put(2, 2586048);
        numberColors.put(3, 2075745);
        numberColors.put(4, 15569152);
        numberColors.put(5, 1687999);
        numberColors.put(6, 9811726);
        numberColors.put(7, 10174901);
        numberColors.put(8, 11564366);
        numberColors.put(9, 13181359);
        numberColors.put(10, 14538261);
        numberColors.put(11, 16733060);
        numberColors.put(12, 2845489);

        // statusColors maps each scan status to the fill used by the topology widget. It is passed
        // to SystemTopView by reference, so changes here reach the widget.
        statusColors.clear();
        /*** 未扫描过 白色 **/
        statusColors.put(BasicSysListTopSystemInfoBean.STATUS_NOT_SCAN, getResources().getColor(com.iwall.cybersdk.R.color.white));
        /*** 扫描完成，DTC全部为绿色代表正常 **/
        statusColors.put(BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL, -14701471);
        /*** 扫描完成，DTC不全为绿色 **/
        statusColors.put(BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL, -3394765);
        /*** 未装备 **/
        statusColors.put(BasicSysListTopSystemInfoBean.STATUS_NOT_EQUIP, -5329234);
        /*** 扫描过，没有可查的故障码 **/
        statusColors.put(BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC, -16776961);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment for data callbacks first, so that onCode and onSuccess can reach
        // it from here on.
        getCallback().setDataCallback(this);// 设置数据回调
        resetRightEnable(PRINT_BUTTON, false);// 重设置报告按钮
        inflater = LayoutInflater.from(mContext);
        systemScanStyle = SysListTopViewUtils.getInstance().getSystemScanStyle();//过程中是记录当前的扫描方式
        currentFuncItem = SysListTopViewUtils.getInstance().getCurrentFuncItem();//1：系统扫描，3：adas扫描
        Logger.info("", "onActivityCreated systemScanStyle:" + systemScanStyle + ",currentFuncItem:" + currentFuncItem);
        // These assignments run in dependency order. getAdasSystemList iterates sysInfoList,
        // buildSystemGroupMap iterates scanSystemList, and initMainViews needs scanSystemList,
        // scanButtonType and buttonFactory.
        sysInfoList = SysListTopViewUtils.getInstance().getArrSysListTopSystemInfo();
        scanSystemList = getAdasSystemList();//获取ADAS系统列表
        scanButtonType = SysListTopViewUtils.getInstance().getScanModuleButtonType();//获得右边按钮的类型
        systemGroupMap = buildSystemGroupMap();
        buttonInflater = LayoutInflater.from(mContext);
        buttonFactory = new ThemedViewFactory(getActivity(), buttonInflater);
        setBottomMenuVisibility(false);
        initAdasInfo();
        initMainViews();

        boolean inMultiWindowMode = false;
        // The multi-window check uses the parent activity only on API 24 and later; otherwise it
        // counts as not in multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null) {
            inMultiWindowMode = getActivity().getParent().isInMultiWindowMode();
        }
        // The topology tab is offered only in landscape outside multi-window mode. In portrait or
        // multi-window, a pager still on page 0 is moved to the list page and its tab is checked.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !inMultiWindowMode) {//置顶视图按钮是否显示
            this.mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
        } else {
            if (this.viewPager.getCurrentItem() == 0) {
                this.viewPager.setCurrentItem(1);
                ((RadioButton) this.mContentView.findViewById(R.id.rb_list)).setChecked(true);
                this.setProgressVisible(true);
            }
            this.mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
        }

        // With no stored page, the first visible menu entry is chosen. For example, if the
        // selection entry is hidden but the scan entry is visible, currentFuncItem becomes 1 and
        // the navigator goes to id 88.
        if (currentFuncItem == 0) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem menuItem = menuItems.get(i);
                if (menuItem.getVisibility() == View.VISIBLE) {
                    currentFuncItem = i;
                    PageNavigator.getInstance().navigateTo(menuItem.getItemId());
                    break;
                }
            }
        }
        // Always replays the page switch, which also sets pager visibility and bottom buttons for
        // the restored or chosen page.
        refreshCurrentItem(currentFuncItem);
    }

    public final void initAdasInfo() {
        adasSystemInfo = new BasicSysListTopSystemInfoBean();
        adasSystemInfo.setSystemName("ADAS");
    }

    public final void initMainViews() {
        ((DrawerLayout) this.mContentView).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setTitle(R.string.adas_diag);
        // Order matters. initFunctionMenu sets functionListLayout, which getSpanCount reads.
        // initBottomBar creates the buttons refreshBottomButtons toggles. initTabsAndPager builds
        // the page layouts and tabGroup that the later init methods and refreshTranslationButton
        // use.
        initFunctionMenu();
        initBottomBar();
        initTabsAndPager();
        refreshBottomButtons();

        progressBar = (TextProgressBar) this.mContentView.findViewById(R.id.pbbar);
        showMessageText = (TextView) getActivity().findViewById(R.id.show_messege);
        showMessageText.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
        resetProgressBar();
        /*** 设置顶点视图 **/
        topMenuContainer = (FrameLayout) topViewLayout.findViewById(R.id.fl_menu_topo);
        // The widget keeps references to adasSystemInfo, systemGroupMap and statusColors.
        // refreshViews pushes a new map after each rebuild through setUpdateData.
        topViewWidget = new SystemTopView(mContext, adasSystemInfo, systemGroupMap, statusColors);
        topViewWidget.setShowChoice(false);
        topMenuContainer.addView(topViewWidget);
        /**** 单点选择监听 **/
        topViewWidget.setonDownActionListener(new SystemTopView.OnDownActionListener() {
            @Override
            public void onDown(float x, float y) {
                // Taps during an active scan are ignored, so the drawer cannot open over a running
                // scan.
                if (dataType == SysListTopViewUtils.UIShowType_CurrScanning) {//当前正在扫描过程中
                    return;
                }
                BasicSysListTopSystemInfoBean item = topViewWidget.getSelectedBean();
                if (item != null && !item.getSystemName().equals("ADAS")) {
                    DrawerLayout drawerLayout = (DrawerLayout) mContentView;
                    // Each tap on a non-root node replaces the drawer's fragment with a fresh
                    // detail fragment for that system. commitAllowingStateLoss lets the commit go
                    // through even after state has been saved.
                    drawerLayout.setScrimColor(0x33000000);// 设置灰度背景颜色
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    SysListTopViewRightDTCFragment rightDTCFragment = new SysListTopViewRightDTCFragment();
                    rightDTCFragment.setSystemInfo(item);
                    getActivity()
                            .getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.drawer_topoview_fragment_contanier_right, rightDTCFragment,
                                    SysListTopViewRightDTCFragment.class.getName()).commitAllowingStateLoss();
                }
            }
        });
        // These three build the adapters for pages 1, 2/3 and 4 and must run after
        // initTabsAndPager, which inflates their layouts.
        initStateCodeList();
        initCaliLists();
        initSystemScanList();

    }

    public final void resetProgressBar() {
        // Hidden until setProgressVisible decides it belongs on the current page and state.
        progressBar.setLabelTextSize(14.0F);
        progressBar.setVisibility(View.GONE);
    }

    public final void initSystemScanList() {
        this.systemScanList = (ListView) this.systemScanLayout.findViewById(R.id.systemScanList);
        // Page 4 lists every system, not only ADAS ones, sorted by scan status.
        ArrayList<BasicSystemStatusBean> statusList = buildStatusList(true);
        // On tablets initCaliLists also stores an adapter in this field. This method runs
        // afterwards, so the field ends up holding the page 4 adapter that refreshViews updates.
        this.systemScanAdapter = new SystemScanListAdapter(this.mContext, statusList);
        this.systemScanAdapter.setFragment(this);
        this.systemScanAdapter.setDataType(this.dataType);
        this.systemScanList.setAdapter(this.systemScanAdapter);
    }


    @SuppressLint({"HandlerLeak"})
    public final void initTranslationDialog() {
        // A fresh dialog and handler are made on every translation request that has no cached
        // result. The handler binds to the looper of the thread that creates it, here the click
        // handler's thread, so background messages are handled on it.
        this.translationDialog = new LoadingDialog2(getActivity(),
                false, "", getString(R.string.diag_tip_translating), true);
        this.translationDialog.setCanceledOnTouchOutside(false);
        this.translationProgress = translationDialog.getProgressBar();
        this.translationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Progress updates carry the percentage in arg1.
                    case 121212:
                        translationProgress.setProgress(msg.arg1);
                        break;
                    // On failure the dialog is dismissed, the failure flag is set and the
                    // translate button is drawn unpressed again so it can be retried.
                    case 131313:
                        ToastUtils.showToast(mContext, R.string.translation_failure);
                        if (translationDialog != null && translationDialog.isShowing()) {
                            translationDialog.dismiss();
                        }
                        AdasSysListTopViewFragment.this.translateFailed = true;
                        setTranslateButtonBackground(getString(R.string.btn_translation), false);
                        setTranslateButtonTextColor(getString(R.string.btn_translation), true);
                        break;
                }
            }
        };
    }

    public final void initCaliLists() {
        // Page 2 lists ADAS systems ordered by scan status. It uses a single-column list on
        // tablets and a grid with getSpanCount columns elsewhere; a tap sends a select command for
        // that system's ID.
        ArrayList<BasicSysListTopSystemInfoBean> systemList = getSortedSystemList();
        if (isTablet) {
            // Copies into a list of the status bean type, which the SystemScanListAdapter
            // constructor expects.
            ArrayList<BasicSystemStatusBean> filteredList = new ArrayList<>();
            for (int i = 0; i < systemList.size(); i++) {
                filteredList.add(systemList.get(i));
            }
            this.scanListView = (ListView) this.scanListLayout.findViewById(R.id.systemScanList);
            this.systemScanAdapter = new SystemScanListAdapter(this.mContext, filteredList);
            this.systemScanAdapter.setFragment(this);
            this.systemScanAdapter.setShowStatus(false);
            this.scanListView.setAdapter(this.systemScanAdapter);
            this.scanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BasicSysListTopSystemInfoBean item = (BasicSysListTopSystemInfoBean) parent.getItemAtPosition(position);
                    AdasSysListTopViewFragment.this.sendSystemSelect(item.getSystemID());
                }
            });
        } else {
            this.topGridView = (GridView) this.scanListLayout.findViewById(R.id.gridview);
            this.topGridView.setNumColumns(getSpanCount());
            this.systemGridAdapter = new SystemGridAdapter(this.mContext, systemList);
            this.topGridView.setAdapter(this.systemGridAdapter);
            this.topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BasicSysListTopSystemInfoBean item = (BasicSysListTopSystemInfoBean) parent.getItemAtPosition(position);
                    AdasSysListTopViewFragment.this.sendSystemSelect(item.getSystemID());
                }
            });
        }
        /*** 列出系统数据 ***/
        ArrayList<String> arrTitle = SysListTopViewUtils.getInstance().getArrTitle();
        ArrayList<Integer> systemTypeList = SysListTopViewUtils.getInstance().getArrSystemType();
        ArrayList<SystemGroupItem> systemGroupList = AppUtils.buildSystemGroupItems(this.mContext, systemTypeList, arrTitle);
        this.caliAdapter = new CaliGroupAdapter(this.mContext, systemGroupList);
        if (isTablet) {
            this.caliListView = (ListView) this.caliLayout.findViewById(abbi.io.abbisdk.R.id.list_item);
            this.caliListView.setAdapter(this.caliAdapter);
            this.caliListView.setOnItemClickListener(systemItemClickListener);
            this.caliListView.setVisibility(View.VISIBLE);
        } else {
            this.caliGridView = (GridView) this.caliLayout.findViewById(R.id.gridview);
            this.caliGridView.setNumColumns(getSpanCount());
            this.caliGridView.setAdapter(this.caliAdapter);
            this.caliGridView.setOnItemClickListener(systemItemClickListener);
            this.caliGridView.setVisibility(View.VISIBLE);
        }
        // One sub-item adapter serves the whole calibration page; a group tap swaps its contents
        // through setSubItems.
        this.caliSubAdapter = new CaliSubAdapter(this.mContext);
        if (isTablet) {
            this.caliSubListView = (ListView) this.caliLayout.findViewById(R.id.list_subitem);
            this.caliSubListView.setAdapter(this.caliSubAdapter);
            this.caliSubListView.setOnItemClickListener(subItemClickListener);
        } else {
            this.caliSubGridView = (GridView) this.caliLayout.findViewById(R.id.gv_subitem);
            this.caliSubGridView.setNumColumns(getSpanCount());
            this.caliSubGridView.setAdapter(this.caliSubAdapter);
            this.caliSubGridView.setOnItemClickListener(subItemClickListener);
        }
        // Applies current column counts once the grids exist, so a collapsed function list is
        // already reflected.
        updateGridColumns();
    }

    /**
     * Columns follow screen class, and on large screens the window share. For example, a large
     * screen at windowPercent 50 gives 2, or 3 once the side function list is hidden; a small
     * screen gives 4 (5 hidden); other screens give 2 (3 hidden).
     */
    public final int getSpanCount() {
        int spanCount;
        if (AppUtils.isLargeScreen(mContext)) {// 大屏平板
            switch (this.windowPercent) {
                case 33:// 1/3
                    spanCount = 1;
                    break;
                case 50:// 二分屏
                    spanCount = 2;
                    break;
                case 67:// 三分屏
                    spanCount = 3;
                    break;
                default:
                    spanCount = 4;
            }
        } else if (StringUtils.isSmallScreen(mContext)) {
            spanCount = 4;
        } else {
            spanCount = 2;
        }
        if (functionListLayout.getVisibility() != View.VISIBLE) {
            spanCount = spanCount + 1;
        }
        return spanCount;
    }

    /**
     * Orders systems by ascending scan-status value, using the difference of the two status codes.
     */
    public class ScanStatusComparator implements Comparator<BasicSysListTopSystemInfoBean> {
        @Override
        public int compare(BasicSysListTopSystemInfoBean s1, BasicSysListTopSystemInfoBean s2) {
            return s1.getScanStatus() - s2.getScanStatus();
        }
    }

    public final void initStateCodeList() {
        this.systemStateList = (ExpandableListView) this.stateCodeLayout.findViewById(R.id.systemStateCodeList);
        // Only ADAS systems appear in the status-code list; the translation loop and translate
        // button read this same statusList.
        this.statusList = buildStatusList(false);
        this.stateCodeAdapter = new SystemStatusCodeListAdapter(getActivity(),
                this.statusList,
                SystemStatusCodeListAdapter.MODE_SYSTEM,
                false,
                (BaseActivity) getActivity());
        this.stateCodeAdapter.setCompactMode(true);
        this.stateCodeAdapter.setAdasFragment(this);
        this.stateCodeAdapter.setSelectable(false);
        this.systemStateList.setAdapter(this.stateCodeAdapter);

    }

    public final void initTabsAndPager() {
        tabGroup = (RadioGroup) getActivity().findViewById(R.id.tabs);
        topRadio = (RadioButton) getActivity().findViewById(R.id.rb_top);
        listRadio = (RadioButton) getActivity().findViewById(R.id.rb_list);
        // Switching tabs moves the pager between page 0 and page 1, shows the progress bar only
        // for the list, refreshes the root's choice flag and re-checks whether translation is
        // allowed.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_top:
                        topRadio.setTypeface(Typeface.DEFAULT_BOLD);
                        listRadio.setTypeface(Typeface.DEFAULT);
                        if (viewPager.getCurrentItem() != 0) {
                            viewPager.setCurrentItem(0);
                        }
                        AdasSysListTopViewFragment.this.setProgressVisible(false);
                        updateAdasChoice();
                        topViewWidget.invalidate();
                        break;
                    case R.id.rb_list:
                        topRadio.setTypeface(Typeface.DEFAULT);
                        listRadio.setTypeface(Typeface.DEFAULT_BOLD);
                        if (viewPager.getCurrentItem() != 1) {
                            viewPager.setCurrentItem(1);
                        }
                        AdasSysListTopViewFragment.this.setProgressVisible(true);
                        updateAdasChoice();
                        stateCodeAdapter.notifyDataSetChanged();
                        break;
                }
                refreshTranslationButton();
            }
        });
        viewPager = (MyViewPager) getActivity().findViewById(R.id.viewPager);
        // Swiping is disabled, so pages change only through setCurrentItem calls from tabs and
        // menu pages.
        viewPager.setScrollable(false); // 不能左右滑动
        this.topViewLayout = inflater.inflate(R.layout.fragment_sys_list_top_view, null);
        this.stateCodeLayout = inflater.inflate(R.layout.layout_systemstatecode_list_topo, null);
        if (isTablet) {
            this.scanListLayout = inflater.inflate(R.layout.adas_system_scan_list, null);
        } else {
            this.scanListLayout = inflater.inflate(R.layout.item_grid_diagnose_viewpage, null);
        }
        this.caliLayout = inflater.inflate(R.layout.item_cali_grid_viewpage, null);
        this.systemScanLayout = inflater.inflate(R.layout.adas_system_scan_list, null);
        this.pageViews.clear();
        this.pageViews.add(this.topViewLayout);
        this.pageViews.add(this.stateCodeLayout);
        this.pageViews.add(this.scanListLayout);
        this.pageViews.add(this.caliLayout);
        this.pageViews.add(this.systemScanLayout);
        SystemPagerAdapter adapter = new SystemPagerAdapter(this.mContext, this.pageViews);
        this.viewPager.setAdapter(adapter);
        // Keeping every page alive lets adapters update pages that are not on screen without them
        // being destroyed and rebuilt.
        this.viewPager.setOffscreenPageLimit(pageViews.size());
    }


    public final void initFunctionMenu() {
        functionListLayout = (LinearLayout) getActivity().findViewById(R.id.ll_function_list);
        // Recomputed locally, so this method does not depend on onAttach having set the field.
        boolean isTablet = AppUtils.isTabletDevice();
        if (isTablet) {
            functionListLayout.setPadding(10, 0, 10, 0);
            getActivity().findViewById(R.id.ll_right_show).setPadding(10, 0, 10, 0);


            getActivity().findViewById(R.id.tv_div_line).setVisibility(View.VISIBLE);
        }
        systemScanItemLayout = (LinearLayout) getActivity().findViewById(R.id.ll_system_scan_item);
        adasSwitch = (CheckBox) getActivity().findViewById(R.id.img_adas_switch);
        // The same LayoutParams object is captured and changed on every toggle. The original left
        // margin is saved first, so switching back restores it.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adasSwitch.getLayoutParams();
        adasMarginLeft = layoutParams.leftMargin;
        adasSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch hides the function list, which raises getSpanCount by one,
                // and has the topology view lay itself out again; updateGridColumns then applies
                // the new count to all grids.
                if (isChecked) {
                    functionListLayout.setVisibility(View.GONE);
                    adasSwitch.setBackgroundResource(R.drawable.adas_switch_on);
                    //左上右下
                    layoutParams.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.dp_70));
                    adasSwitch.setLayoutParams(layoutParams);
                    if (topViewWidget != null) {
                        topViewWidget.relayout();
                    }
                } else {
                    functionListLayout.setVisibility(View.VISIBLE);
                    adasSwitch.setBackgroundResource(R.drawable.adas_switch_off);
                    layoutParams.setMargins(adasMarginLeft, 0, 0, (int) mContext.getResources().getDimension(R.dimen.dp_70));
                    adasSwitch.setLayoutParams(layoutParams);

                    if (topViewWidget != null) {
                        topViewWidget.refresh();
                    }
                }
                updateGridColumns();
            }
        });


        menuRecyclerView = (RecyclerView) this.mContentView.findViewById(R.id.recycler_view);
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            menuItems.clear();
        }
        // Four menu entries in fixed order with ids 87 to 90. Their list index matches the
        // currentFuncItem that onMenuItemClick gives each one. Selection shows only if ADAS
        // systems exist, and scan and calibration depend on scanButtonType bits.
        MenuItem templateItem = new MenuItem.MenuItemBuilder().setItemId(87).setTitleRes(R.string.adas_system_select)
                .setVisibility(scanSystemList.size() == 0 ? View.GONE : View.VISIBLE).build();
        menuItems.add(templateItem);

        templateItem = new MenuItem.MenuItemBuilder().setItemId(88).setTitleRes(R.string.adas_system_scan)
                .setVisibility(hasSsFlag(SysListTopViewUtils.SS_SCAN_SELECT) ? View.VISIBLE : View.GONE).build();
        menuItems.add(templateItem);

        templateItem = new MenuItem.MenuItemBuilder().setItemId(89)
                .setTitleRes(R.string.adas_cali_func).setVisibility(hasSsFlag(SysListTopViewUtils.SS_SCAN_ALL) ? View.VISIBLE : View.GONE)
                .build();
        menuItems.add(templateItem);
        //ADAS report
        templateItem = new MenuItem.MenuItemBuilder().setItemId(90).setTitleRes(R.string.adas_health_report).build();
        menuItems.add(templateItem);

        MenuAdapter adapterMenu = new MenuAdapter(this.mContext, menuItems);
        int imgRes = AppUtils.getThemeDrawableId(mContext, R.attr.setting_item_divider);
        // A themed divider is added only when the screen is not small and no network is available;
        // otherwise the adapter gets an alternative row layout instead.
        if (!DeviceUtils2.isSmallScreen(mContext) && !NetworkUtils.isNetworkAvailable()) {
            // divider
            if (imgRes > 0) {
                Drawable divider = ContextCompat.getDrawable(mContext, imgRes);
                if (divider != null) {
                    DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
                    itemDecoration.setDrawable(divider);
                    menuRecyclerView.addItemDecoration(itemDecoration);
                }
            }
        } else {
            adapterMenu.setItemLayout(R.layout.item_muti_left_view_adas_top_maximus2023);
        }
        adapterMenu.setMenuListener(this);
        this.menuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        this.menuRecyclerView.setAdapter(adapterMenu);

        PageNavigator.getInstance().register(adapterMenu, AdasSysListTopViewFragment.class.getName());
        // A non-empty calibration title list forces the selection entry visible even when no ADAS
        // systems were found.
        if (SysListTopViewUtils.getInstance().getArrTitle().size() != 0) {
            menuItems.get(0).setVisibility(View.VISIBLE);
        }

        if (GDApplication.isUseNewTheme()) {
            ((TextView) getActivity().findViewById(R.id.tv_divider_bg)).setBackgroundResource(R.drawable.adas_tab_bottom_line_black);
        }

        // For a remote session, the titles of the currently visible menu entries are sent as a
        // JSON command so the remote side can mirror the menu.
        if (isRemoteCarUserFlag() && MainActivity.isRemoteDiagnose()) {
            try {
                //传给远程诊断，显示adas功能
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isHeavyDuty", SysListTopViewUtils.isHeavyDuty);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItem item = menuItems.get(i);
                    if (item.getVisibility() == View.VISIBLE)
                        jsonArray.put(item.getTitle());
                }
                jsonObject.put("menu_list", jsonArray);

                JSONObject jsonObjectContent = new JSONObject();
                jsonObjectContent.put("", 3);
                jsonObjectContent.put("type", "special_cmd");
                jsonObjectContent.put("cmd", "show_adas_menu_list");
                jsonObjectContent.put("data", jsonObject);
                ActiveLibrary.getInstance().sendMessage(jsonObjectContent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public final void initBottomBar() {
        bottomLayout = (RelativeLayout) getActivity().findViewById(R.id.bottom_layout_adas);
        bottomLeftLayout = (LinearLayout) getActivity().findViewById(R.id.bottom_left_layout);
        bottomLeftTextOne = (TextView) getActivity().findViewById(R.id.bottom_left_text_one);
        bottomLeftTextTwo = (TextView) getActivity().findViewById(R.id.bottom_left_text_two);
        bottomLeftTextThree = (TextView) getActivity().findViewById(R.id.bottom_left_text_three);
        VehicleInfo2 bean = DiagnoseSession.getInstance().getOrCreateDiagService();
        // The first text is the plate, or blank when plates are hidden. The second joins series,
        // model and year. The third is the VIN behind its label, or blank with no VIN. Blank texts
        // leave their view hidden.
        String plate = bean.getPlate();
        if (!AppUtils.isPlateVisible()) {
            plate = "";
        }
        String[] bottomLeftTexts = new String[]{plate,
                bean.getCar_series() + " " + bean.getModel() + " " + bean.getYear(),
                TextUtils.isEmpty(bean.getVin()) ? "" : (getActivity().getResources().getString(
                        R.string.vin_code) + " " + bean.getVin())};
        updataBottomLeftText(bottomLeftTexts);
        // Creates six buttons. buttonTextIds below must keep the same order, because a button's
        // tag is its position and rightBottomClickEvent looks the string id up by that tag.
        setBottomButtons(R.string.btn_start_scan, R.string.btn_stop_reportrecord, R.string.btn_report, R.string.btn_clear_code,
                R.string.btn_system_scan_continue, R.string.btn_translation);
        buttonTextIds.clear();
        buttonTextIds.put(0, R.string.btn_start_scan);
        buttonTextIds.put(1, R.string.btn_stop_reportrecord);
        buttonTextIds.put(2, R.string.btn_report);
        buttonTextIds.put(3, R.string.btn_clear_code);
        buttonTextIds.put(4, R.string.btn_system_scan_continue);
        buttonTextIds.put(5, R.string.btn_translation);
    }

    /**
     * 创建底部右侧按钮
     */
    public final void setBottomButtons(int... textIds) {
        // Rebuilds the row from scratch: old views are removed and bottomButtons is cleared so
        // later text lookups see only the new set.
        bottomButtons.clear();
        int count;
        if (textIds == null) {
            count = 0;
        } else {
            count = textIds.length;
        }
        bottomRightLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_right_layout);
        removeAllChildren(bottomRightLayout);
        if (bottomRightLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomRightLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < count; i++) {
                View view = buttonFactory.createBottomButton(textIds[i], count);
                view.setMinimumWidth(150);
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdasSysListTopViewFragment.this.onBottomButtonClick((Integer) v.getTag(), v);
                    }
                });
                // Button height is the bottom-menu height minus twice the dp_5 dimension. The last
                // button gets a right margin of 10 px, the others 10 dp converted to px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) getResources().getDimension(R.dimen.home_page_bottom_menu_height)
                        - (int) (getResources().getDimension(R.dimen.dp_5) * 2.0F));
                int rightMargin;
                if (i != count - 1) {
                    view.setLayoutParams(params);
                    rightMargin = DisplayUtils.dpToPx(10.0F);
                } else {
                    rightMargin = 10;
                }
                params.setMargins(0, 5, rightMargin, 5);
                bottomButtons.add(view);
                bottomRightLayout.addView(view, params);
            }
            // Every created button starts visible, so the count equals the list size until
            // setBottomButtonEnabled hides some.
            bottomButtonCount = bottomButtons.size();
        }
        updateBottomButtonWidths();
    }

    public void onBottomButtonClick(int position, View view) {
        // Forwards to the listener held by the base class; nothing happens when none is set.
        BottomMenuListener rightBottomClickInterface = this.rightBottomClickInterface;
        if (rightBottomClickInterface != null) {
            rightBottomClickInterface.onItemClick(position, view);
        }
    }

    /*** ADAS系统返回的系统数据 **/
    public final ArrayList<BasicSysListTopSystemInfoBean> getAdasSystemList() {
        ArrayList<BasicSysListTopSystemInfoBean> adasSystemList = new ArrayList<BasicSysListTopSystemInfoBean>();
        // Keeps only ADAS systems and gives each a sort priority from its numeric system type.
        // getSystemType must parse as an int, or parseInt throws. The priority is written onto the
        // shared beans.
        for (BasicSysListTopSystemInfoBean systemInfoBean : sysInfoList) {
            if (systemInfoBean.isADASSytem()) {
                int systemType = Integer.parseInt(systemInfoBean.getSystemType());
                systemInfoBean.setSysTypeSort(AppUtils.getSortPriority(systemType));
                adasSystemList.add(systemInfoBean);
            }

        }
        // Sorts ascending by that priority. Collections.sort is stable, so systems with equal
        // priority keep the singleton's order.
        Collections.sort(adasSystemList, new Comparator<BasicSysListTopSystemInfoBean>() {
            @Override
            public int compare(BasicSysListTopSystemInfoBean s1, BasicSysListTopSystemInfoBean s2) {
                return s1.getSysTypeSort() - s2.getSysTypeSort();
            }
        });
        return adasSystemList;
    }

    public final int getThemeTextColor() {
        // Returns a color resource id, not a color: white when the stored theme_type is 15 and
        // black otherwise, with 4 as the default when nothing is stored.
        int themeType = PreferenceHelper.getInstance(mContext).getInt("theme_type", 4);
        return themeType == 15 ? com.iwall.cybersdk.R.color.white : com.iwall.cybersdk.R.color.black;
    }

    /**
     * 根据系统ID和位置查找故障码
     */
    public final BasicFaultCodeBean findFaultCode(String systemID, int position) {
        // Returns the fault at position in the first ADAS system with this ID, or null when no
        // system matches. The position must be a valid index into that system's fault list.
        for (BasicSysListTopSystemInfoBean bean : scanSystemList) {
            if (bean.getSystemID().equals(systemID)) {
                return (BasicFaultCodeBean) bean.getSystemFaultCodeBean().get(position);
            }
        }
        return null;
    }

    public final ArrayList<BasicSysListTopSystemInfoBean> getSortedSystemList() {
        // Sorts a copy, so scanSystemList keeps its type-priority order for the group map and the
        // topology view.
        ArrayList<BasicSysListTopSystemInfoBean> systemList = new ArrayList<BasicSysListTopSystemInfoBean>();
        systemList.addAll(this.scanSystemList);
        Collections.sort(systemList, new ScanStatusComparator());
        return systemList;
    }

    public final ArrayList<BasicSystemStatusBean> buildStatusList(boolean allSystems) {
        ArrayList<BasicSystemStatusBean> statusList = new ArrayList<BasicSystemStatusBean>();
        ArrayList<BasicSysListTopSystemInfoBean> systems = new ArrayList<BasicSysListTopSystemInfoBean>();
        // true takes every system for page 4; false keeps only ADAS systems for page 1. Both are
        // sorted by scan status and exposed as the status-bean supertype.
        if (allSystems) {
            for (BasicSysListTopSystemInfoBean sys : this.sysInfoList) {
                systems.add(sys);
            }
        } else {
            for (BasicSysListTopSystemInfoBean sys : this.sysInfoList) {
                if (sys.isADASSytem()) {
                    systems.add(sys);
                }
            }
        }

        Collections.sort(systems, new ScanStatusComparator());

        for (BasicSysListTopSystemInfoBean system : systems) {
            statusList.add(system);
        }

        return statusList;
    }

    public ArrayList<BasicSystemStatusBean> getFinishedStatusList() {
        ArrayList<BasicSystemStatusBean> statusList = new ArrayList<BasicSystemStatusBean>();
        // Feeds the report with every system whose scan has finished, normal or abnormal, across
        // all systems and not only ADAS ones.
        for (BasicSysListTopSystemInfoBean status : this.sysInfoList) {
            int scanStatus = status.getScanStatus();
            if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL
                    || scanStatus == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
                statusList.add(status);
            }
        }
        return statusList;
    }

    /**
     * 消息回调方法
     */
    @Override
    public void onCode(int code) {
        Logger.debug("", "refreshTopoViewtData data status:" + code);
        int oldStatus = this.dataType;
        // Button visibility depends only on dataType and the page, so it is recomputed only when
        // the state actually changes.
        if (oldStatus != code) {// 数据类型不一样才刷新数据
            this.dataType = code;
            refreshBottomButtons();

        }
        if (dataType == SysListTopViewUtils.UIShowType_CurrScanning) {//正在扫描过程中
            if (currentFuncItem == 3) {
                // The ADAS page divides by the singleton's total to scan, and other pages by the
                // ADAS list size. For example, scan 3 of 12 gives 25. The ADAS-list branch skips
                // the update when the list is empty, so it never divides by zero.
                progressBar.setProgress(SysListTopViewUtils.getInstance().getCurrScanSn() * 100
                        / SysListTopViewUtils.getInstance().getSumScanSystemNumber());
            } else {
                if (scanSystemList.size() != 0) {
                    progressBar.setProgress(SysListTopViewUtils.getInstance().getCurrScanSn() * 100
                            / scanSystemList.size());
                }
            }
        }

        // The topology animates only during an active scan and stops when DTC scanning ends. Any
        // other state also dismisses the stop-scanning loading dialog and restores the stop button
        // flag.
        if (dataType == SysListTopViewUtils.UIShowType_CurrScanning) {
            topViewWidget.startAnimation();
        } else if (dataType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
            topViewWidget.stopAnimation();
        } else {
            DialogUtils.hideLoading(this.mContext);
            showStopButtonFlag = true;
        }

        this.topViewWidget.setShowChoice(false);
        /***系统数据列表更新数据 **/
        this.sysInfoList = SysListTopViewUtils.getInstance().getArrSysListTopSystemInfo();
        this.scanSystemList = getAdasSystemList();// 获取ADAS系统列表
        /**** 更新标题和数据 ***/
        systemGroupMap = buildSystemGroupMap();
        setProgressVisible(true);
        refreshViews(oldStatus);
        refreshCurrentItem(currentFuncItem);
    }


    /**
     * 功能菜单切换刷新页面
     *
     * @param position
     */
    public final void refreshCurrentItem(int position) {
        Logger.info("", "refreshCurrentItem:" + position);
        // Maps the function page index to its switch method; index 1 also recomputes the ADAS
        // root's choice flag. Values other than 0 to 3 do nothing.
        switch (position) {
            case 0: {
                switchToSelectPage();
            }
            break;
            case 1: {
                switchToSystemScanPage();
                updateAdasChoice();
            }

            break;
            case 2: {
                switchToCaliMenu();
                break;
            }
            case 3: {
                switchToAdasPage();
                break;
            }
        }
    }

    public final void refreshViews(int oldStatus) {
        // Pushes the rebuilt data into the topology widget and both list adapters. Page 1 gets
        // ADAS systems only and page 4 gets all systems.
        this.topViewWidget.setUpdateData(this.systemGroupMap);

        this.statusList = buildStatusList(false);
        this.stateCodeAdapter.setSelectable(false);
        this.stateCodeAdapter.setSystemList(this.statusList);
        ArrayList<BasicSystemStatusBean> systemList;
        systemList = buildStatusList(true);
        this.systemScanAdapter.setStatusList(systemList);
        this.systemScanAdapter.setDataType(this.dataType);
        refreshTranslationButton();

        // While scanning, page 4 follows the adapter's selected position. When the state has just
        // become scan-end, the list jumps back to the top, posted so it runs after the new data is
        // laid out.
        if ((this.dataType == SysListTopViewUtils.UIShowType_CurrScanning)
                || (this.dataType == SysListTopViewUtils.UIShowType_ScannDTCEND)) {
            this.systemScanList.setSelection(this.systemScanAdapter.getSelectedPosition());
        } else if (this.dataType != oldStatus) {
            if (this.dataType == SysListTopViewUtils.UIShowType_ScannEnd) {
                this.systemScanList.post(new Runnable() {
                    @Override
                    public void run() {
                        AdasSysListTopViewFragment.this.systemScanList.setSelection(0);
                    }
                });
            }
        }
    }

    public void updateAdasChoice() {
        // The root counts as chosen only when every ADAS system is chosen; an empty list leaves it
        // chosen.
        boolean choice = true;
        for (BasicSysListTopSystemInfoBean bean : scanSystemList) {
            if (!bean.isbChoice()) {
                choice = false;
                break;
            }
        }
        adasSystemInfo.setbChoice(choice);
    }

    public void removeAllChildren(ViewGroup layout) {
        if (layout != null)
            layout.removeAllViews();
    }


    public final void showStopCurrentDialog() {
        // The three dialog builders share messageDialog, so any open one is dismissed before a new
        // one replaces it.
        if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        }
        this.messageDialog = new MessageDialog(this.mContext, R.string.dialog_title_default,
                R.string.stop_current_scanning, false);
        this.messageDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only sets a flag on the singleton that the running scan is expected
                // to read; no command is sent from here.
                SysListTopViewUtils.getInstance().setBtnClickedInScanning(
                        SysListTopViewUtils.Ret_IN_SCANNING_BACKUP);
            }
        });
        this.messageDialog.setNegativeButton(R.string.btn_canlce, true, null);
        this.messageDialog.show();
    }

    public final void showStopSystemDialog() {
        if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        }
        this.messageDialog = new MessageDialog(this.mContext, R.string.dialog_title_default,
                R.string.stop_system_scanning, false);
        this.messageDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the state at confirm time, so a scan that ended while the dialog was
                // open is not sent a stop. The loading dialog stays up until onCode reports a
                // state other than the two scanning ones.
                if ((dataType == SysListTopViewUtils.UIShowType_CurrScanning) || (dataType == SysListTopViewUtils.UIShowType_ScannDTCEND)) {
                    SysListTopViewUtils.getInstance().setBtnClickedInScanning(SysListTopViewUtils.Ret_IN_SCANNING_STOP);
                    DialogUtils.showLoading(AdasSysListTopViewFragment.this.mContext,
                            R.string.stop_scanning_loading);
                }
            }
        });
        this.messageDialog.setNegativeButton(R.string.btn_canlce, true, null);
        this.messageDialog.show();
    }

    public final void showCompleteScanDialog() {
        if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        }
        this.messageDialog = new MessageDialog(this.mContext, R.string.dialog_title_default,
                R.string.please_complete_scanning, false);
        this.messageDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming jumps to the page that ran the unfinished scan: style 0 to the system
                // scan page and style 1 to the ADAS page.
                if (systemScanStyle == 0) {
                    switchToMenuItem(1);
                } else if (systemScanStyle == 1) {
                    switchToMenuItem(3);
                }
            }
        });
        this.messageDialog.setNegativeButton(R.string.btn_canlce, true, null);
        this.messageDialog.show();
    }

    public void initReportHelper() {
        // Creates the file-name helper once and renames it on every call, using the current date
        // as the report title.
        if (reportHelper == null)
            reportHelper = new PdfNamer(getActivity(), this, 1);
        reportTitle = DateUtils.formatDate(DateConstants.DEFAULT_FORMAT);
        reportHelper.setFileName(0, reportTitle);
    }

    public final void setProgressVisible(boolean visible) {
        int visibility = View.GONE;
        // The bar shows only during the two scanning states and only on pager page 1 or 4; every
        // other case hides it, whatever visible is.
        if (dataType == SysListTopViewUtils.UIShowType_CurrScanning || dataType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
            if (visible && (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 4)) {
                visibility = View.VISIBLE;
            }
        }
        progressBar.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayUtilsHolder.getInstance().start(getActivity(), false);
        // Tells the singleton this view is on screen; onDestroy clears the flag and stops the
        // topology animation.
        SysListTopViewUtils.getInstance().setShowSystemTopView(true);


    }

    @Override
    public void onStart() {
        super.onStart();
        updateTitleForCarSoft();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SysListTopViewUtils.getInstance().setShowSystemTopView(false);
        if (topViewWidget != null) topViewWidget.stopAnimation();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public final void updateTitleForCarSoft() {
        // Only for diagnostic input type "10" is the header replaced with the car software name,
        // upper-cased in the default locale, followed by its version.
        if (DiagnoseConstants.DIAG_INPUT_TYPE.equals("10")) {
            TextView titleTextView = (TextView) getActivity().findViewById(R.id.tv_head_title);
            CarDiagInfo carDiagInfo = DiagnoseSession.getInstance().getDiagnoseState();
            titleTextView.setText(carDiagInfo.getCarSoftName().toUpperCase(Locale.getDefault())
                    + " " + carDiagInfo.getSoftVersion());
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Once the translation request completes, the cached map is handed to the status-code
        // adapter and the button text color is set back.
        if (requestCode == 10086) {// 翻译
            if (this.translationDialog != null && this.translationDialog.isShowing()) {
                this.translationDialog.dismiss();
            }
            this.stateCodeAdapter.setDtcNameMap(this.translationTask);
            this.stateCodeAdapter.notifyDataSetChanged();

            setTranslateButtonTextColor(getString(R.string.btn_translation), true);
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorMsg) {
        // On failure the dialog closes and the button returns to its unpressed look.
        // showTranslation stays as the click set it.
        if (requestCode == 10086) {
            if ((this.translationDialog != null) && (this.translationDialog.isShowing())) {
                this.translationDialog.dismiss();
            }
            setTranslateButtonBackground(getString(R.string.btn_translation), false);
            setTranslateButtonTextColor(getString(R.string.btn_translation), true);
        }
        super.onFailure(requestCode, errorCode, errorMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open calibration sub-level, then an open drawer. Only after
            // that does it act on the scan state: it sends a command when idle or finished, asks
            // before stopping a scan, and otherwise flags a backup. It always consumes the key.
            if (currentFuncItem == 2) {//看是否是标定区域
                if (isTablet) {
                    if (caliSubListView.getVisibility() == View.VISIBLE) {
                        caliSubListView.setVisibility(View.GONE);
                        caliListView.setVisibility(View.VISIBLE);
                        return true;
                    }
                } else {
                    if (caliSubGridView.getVisibility() == View.VISIBLE) {
                        caliSubGridView.setVisibility(View.GONE);
                        caliGridView.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
            }
            if ((mContentView != null) && ((DrawerLayout) mContentView).isDrawerOpen(Gravity.RIGHT)) {
                ((DrawerLayout) mContentView).closeDrawer(Gravity.RIGHT);
                return true;
            }
            if ((this.dataType == SysListTopViewUtils.UIShowType_SelectItem)
                    || (this.dataType == SysListTopViewUtils.UIShowType_ScannEnd)) {
                getCallback().onRawData("82", new byte[] { });
            } else if ((this.dataType == SysListTopViewUtils.UIShowType_CurrScanning)
                    || (this.dataType == SysListTopViewUtils.UIShowType_ScannDTCEND)) {
                showStopCurrentDialog();
            } else {
                SysListTopViewUtils.getInstance().setBtnClickedInScanning(
                        SysListTopViewUtils.Ret_IN_SCANNING_BACKUP);
            }

            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }

    public final boolean hasSsFlag(int flag) {
        // True only when every bit of flag is set. For example, with scanButtonType 0b0111 the
        // flag 0b0110 matches, but 0b1000 does not.
        return (scanButtonType & flag) == flag;
    }

    public void sendSystemSelect(String strSystemName) {
        // Only when idle or finished. The hex ID is converted to bytes and its first four are
        // placed after a six-byte prefix, so the ID must decode to at least four bytes.
        if (this.dataType == SysListTopViewUtils.UIShowType_SelectItem
                || this.dataType == SysListTopViewUtils.UIShowType_ScannEnd) {
            byte[] sysIds = ByteHexHelper.hexStringToBytes(strSystemName);
            getCallback().onRawData("82", new byte[] { 0, 0, 7, 1, 0, 1, sysIds[0], sysIds[1], sysIds[2], sysIds[3] });
        }
    }

    public void openFaultDetail(String systemId, int position, int source) {
        BasicFaultCodeBean faultCodeBean = findFaultCode(systemId, position);
        // Nothing happens when no fault matches. source 0 uses the code-assist request, any other
        // value the motor activator; both use REQUEST_ADAS_QR_CODE_SCAN so their result comes back
        // through onHostActivityResult.
        if (faultCodeBean != null) {
            if (source == 0) {
                CodeAssistRequest.getInstance(mContext).requestCodeAssist(getActivity(),
                        REQUEST_ADAS_QR_CODE_SCAN, faultCodeBean.getTitle(), faultCodeBean.getContext());
            } else {
                MotorActivator.getInstance(mContext).activate(getActivity(), REQUEST_ADAS_QR_CODE_SCAN, faultCodeBean.getTitle(), faultCodeBean.getContext());
            }

        }
    }

    public void openFaultHelpOrLink(String systemId, int position) {
        try {
            // Picks the first enabled help route: the DTC database, then the DTC help screen with
            // the title saved to search history, then openFaultHelp. Any exception is printed and
            // ignored.
            if (FeatureSwitch.isDtcDatabaseEnabled()) {
                MaxFixLauncher.openDatabase(mContext, getCarSerialOrVin(0), getCarSerialOrVin(1), buildFaultText(true, systemId, position));
            } else if (FeatureSwitch.isDtcHelpEnabled()) {
                String fault = buildFaultText(true, systemId, position);
                DtcSearchHistory.add(mContext, fault);
                DtcHelpActivity.launch(getActivity(), fault);
            } else {
                openFaultHelp(systemId, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openFaultHelp(String systemId, int position) {
        // Link regions open a fixed web page. Elsewhere the full fault text is searched with the
        // primary helper when available, otherwise the fallback. A null text, meaning nothing was
        // selected, opens nothing.
        if (AppUtils.isDtcLinkRegion(mContext)) {
            DeviceUtils2.openBrowser(mContext, Uri.parse("https://dtc-help.example/"));
        } else {
            String fault = buildFaultText(false, systemId, position);
            if (fault != null) {
                if (PrimarySearchHelper.isAvailable()) {
                    PrimarySearchHelper.open(getActivity(), fault);
                } else {
                    FallbackSearchHelper.open(getActivity(), fault);
                }
            }
        }
    }

    public final String buildFaultText(boolean titleOnly, String systemId, int position) {
        // A fault must first be selected in the status-code list; otherwise a prompt is shown and
        // null returned. titleOnly returns just the fault title. Otherwise the car software name
        // and a space go in front, unless it is DEMO (ignoring case) or matches the other excluded
        // values.
        if (stateCodeAdapter.getSelectedPosition()[0] > -1) {
            BasicFaultCodeBean faultCodeBean = findFaultCode(systemId, position);
            if (titleOnly) {
                return faultCodeBean.getTitle();
            }
            StringBuilder sb = new StringBuilder();
            String carSoftName = getCallback().getDiagnoseInfo().getCarSoftName();
            if (!carSoftName.equalsIgnoreCase("DEMO") && !carSoftName.equalsIgnoreCase("")
                    && !carSoftName.equalsIgnoreCase("")) {
                sb.append(carSoftName);
                sb.append(" ");
            }
            return sb.append(faultCodeBean.getTitle()).toString();
        } else {
            new MessageDialog(mContext).showText(getString(R.string.dialog_title_default),
                    getString(R.string.toast_need_select_before));
            return null;
        }
    }

    public final HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> buildSystemGroupMap() {
        // Groups ADAS systems by system-type name, keeping scanSystemList order within each group.
        // HashMap iteration order across groups is not defined.
        HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> groupMap = new HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>>();
        for (int i = 0; i < this.scanSystemList.size(); i++) {
            String systemName = AppUtils.getSystemTypeName(Integer.parseInt(this.scanSystemList.get(i).getSystemType()));
            if (groupMap.containsKey(systemName))
                groupMap.get(systemName).add(this.scanSystemList.get(i));
            else {
                ArrayList<BasicSysListTopSystemInfoBean> systemList = new ArrayList<BasicSysListTopSystemInfoBean>();
                systemList.add(this.scanSystemList.get(i));
                groupMap.put(systemName, systemList);
            }
        }
        return groupMap;
    }

    @Override
    public Object doInBackground(int tag) throws RequestException {
        // Runs the translation for request 10086 and keeps the map only if no failure was flagged;
        // the returned value is always 0.
        if (tag == 10086) {
            Map<String, String> map = translateFaultCodes();
            if (!translateFailed) {
                this.translationTask = new DtcNameMap();
                this.translationTask.setMap(map);
            }
        }
        return 0;
    }

    public long getDelayTime() {
        return 0L;
    }

    /**
     * 底部按键事件
     *
     * @param viewId
     * @param view
     */
    @Override
    public void rightBottomClickEvent(int viewId, View view) {
        super.rightBottomClickEvent(viewId, view);
        // Clicks within 1500 ms of the previous one are dropped. The button's tag position is then
        // mapped back to its string id to pick the action.
        if (AppUtils.isFastClick(1500L)) {// 快速点击返回
            return;
        }

        switch (buttonTextIds.get(viewId).intValue()) {
            case R.string.btn_translation:
                // The first press translates, or reuses a cached result, and marks the button
                // pressed. The next press removes the translations, restores the header text and
                // clears the pressed look. An empty status list ignores the press.
                if (!showTranslation) {
                    if (this.statusList == null || this.statusList.size() == 0) {
                        return;
                    }
                    showTranslation = true;
                    this.setTranslateButtonBackground(getString(R.string.btn_translation), true);
                    // With no cache, the failure flag is reset, a new dialog and handler are set
                    // up before request(10086) starts the background work, and the button is
                    // disabled until the result arrives.
                    if (this.translationTask == null) {
                        this.translateFailed = false;
                        this.initTranslationDialog();
                        this.translationProgress.setProgress(0);
                        this.translationDialog.show();
                        request(10086);
                        resetBottomRightEnableByText(getString(R.string.btn_translation), false);
                    } else {
                        TranslateManager.getInstance().showTranslated(
                                mContentView.findViewById(R.id.tv_head_title));
                        this.stateCodeAdapter.setDtcNameMap(this.translationTask);
                        this.stateCodeAdapter.notifyDataSetChanged();
                        resetBottomRightEnableByText(getString(R.string.btn_translation), true);
                    }
                } else {
                    this.stateCodeAdapter.setDtcNameMap(null);
                    this.stateCodeAdapter.notifyDataSetChanged();
                    setTranslateButtonTextColor(getString(R.string.btn_translation), true);
                    setTranslateButtonBackground(getString(R.string.btn_translation), false);
                    showTranslation = false;
                    TranslateManager.getInstance().restoreText(
                            mContentView.findViewById(R.id.tv_head_title));
                }
                break;
            case R.string.btn_start_scan:
                // Ignored while scanning. At scan-end with the continue flag set, it asks the user
                // to finish the earlier scan instead. Otherwise it stores the scan style for the
                // current page in the singleton before sending the start command.
                if (dataType == SysListTopViewUtils.UIShowType_CurrScanning || dataType == SysListTopViewUtils.UIShowType_ScannDTCEND) {//扫描中不能再点击开始扫描
                    break;
                }
                if (hasScannedBtnFlag(SysListTopViewUtils.SLTOP_CONT) && dataType
                        == SysListTopViewUtils.UIShowType_ScannEnd) {
                    showCompleteScanDialog();
                    return;
                }
                if (currentFuncItem == 1) {//系统扫描
                    systemScanStyle = 0;
                    SysListTopViewUtils.getInstance().setSystemScanStyle(systemScanStyle);// 存储系统扫描的类型
                    getCallback().onRawData("82", new byte[] { });
                } else if (currentFuncItem == 3) {//ADAS扫描
                    EventTracker.getInstance().logEvent("SSB_ADAS_SCAN");
                    systemScanStyle = 1;
                    SysListTopViewUtils.getInstance().setSystemScanStyle(systemScanStyle);// 存储系统扫描的类型
                    getCallback().onRawData("82", new byte[] { });
                }
                showStopButtonFlag = true;
                break;
            case R.string.btn_stop_reportrecord:
                // Only sets a flag on the singleton for the running scan to read.
                SysListTopViewUtils.getInstance().setBtnClickedInScanning(SysListTopViewUtils.Ret_IN_SCANNING_PAUSE);
                break;
            case R.string.btn_report: // 报告
                // Does nothing in offline mode. If a report is already available it is generated
                // straight away; otherwise only the file-name helper is prepared.
                if (NetworkUtils.isOfflineMode()) {
                    return;
                }
                EventTracker.getInstance().logEvent("SRB_REPORT");
                if (AppUtils.isReportAvailable(getActivity())) {
                    onSelectReportFormatBack();
                } else {
                    initReportHelper();
                }
                break;

            case R.string.btn_clear_code: // 清除故障码
                EventTracker.getInstance().logEvent("SRB_CLEAR");
                // On the system scan page after a system-style scan, the IDs of all ADAS systems
                // are sent with command 0x4, and only when at least one exists. Any other case
                // sends the plain command. Both hide the stop button.
                if (currentFuncItem == 1 && systemScanStyle == 0) {
                    ArrayList<String> systemList = new ArrayList<String>();
                    for (BasicSysListTopSystemInfoBean bean : scanSystemList) {
                        systemList.add(bean.getSystemID());
                    }
                    if (systemList.size() != 0) {
                        showStopButtonFlag = false;
                        sendSystemScanCommand(0x4, systemList);
                    }


                } else {
                    showStopButtonFlag = false;
                    getCallback().onRawData("82", new byte[] { });
                }
                break;
            case R.string.btn_system_scan_continue:
                getCallback().onRawData("82", new byte[] { });
                break;
        }

    }

    public void setTranslateButtonBackground(String buttonTextID, boolean buttonPressed) {
        // Finds buttons by comparing the text of their first child with the given label, so it
        // relies on each button being a RelativeLayout whose first child is the label TextView.
        for (int index = 0; index < this.bottomButtons.size(); index++) {
            RelativeLayout item = (RelativeLayout) this.bottomButtons.get(index);
            TextView temp = (TextView) item.getChildAt(0);
            if ((temp == null) || (!buttonTextID.equals(temp.getText().toString()))) {
                continue;
            }
            View bottomPipelineButton = this.bottomButtons.get(index);
            if (bottomPipelineButton == null) {
                continue;
            }
            boolean isCustomTheme = AppUtils.isCustomTheme();
            // The pressed look depends on theme. A focus-adapted custom theme uses a selector
            // drawable; other custom, normal or special themes use a themed resource; remaining
            // themes use a fixed pressed drawable.
            if (buttonPressed) {
                int resId;
                if (isCustomTheme) {
                    if (GDApplication.isFocusAdapt()) {
                        bottomPipelineButton.setBackground(ContextCompat.getDrawable(mContext,
                                R.drawable.bottom_btn_bg_press_selector));
                        continue;
                    }
                    resId = AppUtils.getThemeColor(mContext, R.attr.bottom_button_bg_pressed);
                } else {
                    if (AppUtils.isNormalTheme(mContext) || AppUtils.isSpecialTheme(mContext)) {
                        resId = AppUtils.getThemeColor(mContext, R.attr.bottom_button_bg_pressed);
                    } else {
                        resId = R.drawable.bottom_button_bg_pressed;
                    }
                }
                bottomPipelineButton.setBackgroundResource(resId);
            } else {// 未点击
                int resId;
                if (isCustomTheme) {
                    bottomPipelineButton.setBackgroundDrawable(AppUtils.getCustomThemeBackground(getActivity()));
                } else {
                    if (AppUtils.isNormalTheme(mContext) || AppUtils.isSpecialTheme(mContext)) {
                        resId = AppUtils.getThemeColor(mContext, R.attr.bottom_button_bg);
                    } else {
                        resId = R.drawable.bottom_button_bg;
                    }
                    bottomPipelineButton.setBackgroundResource(resId);
                }
                if (!bottomPipelineButton.isEnabled()) {
                    bottomPipelineButton.setEnabled(false);
                }
            }
        }
    }

    public void setTranslateButtonTextColor(String buttonTextID, boolean buttonPressed) {
        // Same text lookup as the background method. Pressed text uses a theme-dependent color
        // resource, unpressed text a dimmer one.
        for (int index = 0; index < this.bottomButtons.size(); index++) {
            RelativeLayout item = (RelativeLayout) this.bottomButtons.get(index);
            TextView temp = (TextView) item.getChildAt(0);
            if (buttonTextID.equals(temp.getText().toString())) {
                View bottomPipelineButton = this.bottomButtons.get(index);
                if (bottomPipelineButton != null) {
                    Resources res = this.mContext.getResources();
                    boolean isCustomTheme = AppUtils.isCustomTheme();
                    int resId;
                    if (buttonPressed) {
                        if (isCustomTheme) {
                            if (GDApplication.isThrottle()) {
                                resId = getThemeTextColor();
                            } else {
                                resId = AppUtils.getThemeColor(mContext, R.attr.matco_theme_shade_font_color);
                            }
                        } else {
                            resId = com.iwall.cybersdk.R.color.black;
                        }
                    } else {// 未点击
                        if (isCustomTheme) {
                            resId = R.color.dark_gray_matco;
                        } else {
                            resId = R.color.bottom_text_disable;
                        }
                    }
                    temp.setTextColor(res.getColor(resId));
                }
            }
        }
    }

    public final Map<String, String> translateFaultCodes() {
        // 开始翻译标题
        TranslateManager.getInstance().startTranslate(
                mContentView.findViewById(R.id.tv_head_title), new TranslateManager.TranslateListener() {

                    @Override
                    public void onResult(String result) {
                    }

                    @Override
                    public void onFailed() {
                        translateFailed = true;
                        Message msg = translationHandler.obtainMessage(131313);
                        translationHandler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        final Map<String, String> dtcTransMap = new HashMap<String, String>();
        translateProgress = 0;
        // Walks every fault in every ADAS system. Empty texts and texts already in the map only
        // advance the progress. Progress is per system list: the second of four codes reports
        // (2*100)/4 = 50. Returns null once a failure is flagged.
        for (int i = 0; i < statusList.size(); i++) {
            final BasicSystemStatusBean bean = statusList.get(i);
            final ArrayList<BasicFaultCodeBean> eachList = bean.getSystemFaultCodeBean();
            for (int j = 0; j < eachList.size(); j++) {
                if (translateFailed) {// 翻译失败
                    return null;
                }

                final BasicFaultCodeBean faultCodeBean = eachList.get(j);
                final String textTrans = faultCodeBean.getContext();
                if ("".equals(textTrans) || dtcTransMap.containsKey(textTrans)) {
                    translateProgress = ((j + 1) * 100) / eachList.size();
                    Message msg = translationHandler.obtainMessage(121212, translateProgress, 0);
                    translationHandler.sendMessage(msg);
                    continue;
                }
                final int itemIndex = j;
                TranslateManager.getInstance().translateText(textTrans.trim(),
                        new TranslateManager.TranslateListener() {
                            @Override
                            public void onFailed() {
                                translateFailed = true;
                                Message msg = translationHandler.obtainMessage(131313);
                                translationHandler.sendMessage(msg);
                            }

                            @Override
                            public void onResult(String result) {
                                // Results are keyed by the original, untrimmed text, which is what
                                // the duplicate check above compares, and are also stored on the
                                // bean itself.
                                dtcTransMap.put(textTrans, result);
                                faultCodeBean.setTranslateContent(result);
                            }

                            @Override
                            public void onComplete() {
                                translateProgress = ((itemIndex + 1) * 100) / eachList.size();
                                Message msg = translationHandler.obtainMessage(121212, translateProgress, 0);
                                translationHandler.sendMessage(msg);
                            }
                        });

            }
        }
        return dtcTransMap;
    }

    @Override
    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the fault-detail request code is handled. A non-empty "result" extra from a
        // successful return is passed to both the code-assist request and the motor activator.
        if (requestCode == REQUEST_ADAS_QR_CODE_SCAN) {// ADAS校准扫描到码
            String name = "";
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    name = bundle.getString("result");
                }
            }

            if (!StringUtils.isEmpty(name)) {
                CodeAssistRequest.getInstance(mContext).setScanResult(name);
                MotorActivator.getInstance(mContext).onVinEntered(name);
            }
        }
    }

    public final void refreshTranslationButton() {
        // Requires a diagnose status above 1 and the translation preference. The inner test is a
        // chain of && terms followed by one || term; since && binds tighter in Java, either the
        // whole chain or that last term alone enables the button. Every other case hides it.
        if (getCallback().getDiagnoseInfo().getDiagnoseStatue() > 1
                && PreferenceHelper.getInstance(getActivity()).getBoolean("is_provides_translation", false)) {
            String language = LanguageUtil.getLanguage();
            if (tabGroup.getCheckedRadioButtonId() == R.id.rb_list
                    && dataType == SysListTopViewUtils.UIShowType_ScannEnd && statusList != null && !statusList.isEmpty()
                    && !language.equalsIgnoreCase("") && !language.equalsIgnoreCase("") && !language.equalsIgnoreCase("")
                    && !language.equalsIgnoreCase("") || language.equalsIgnoreCase("")) {
                setBottomButtonEnabled(getString(R.string.btn_translation), true);
                return;
            }
        }
        setBottomButtonEnabled(getString(R.string.btn_translation), false);
    }

    public void setBottomButtonEnabled(String buttonTextID, boolean bool) {
        // Shows or hides the button with this label. bottomButtonCount changes only when
        // visibility really flips, so repeated calls do not count twice. Afterwards the whole bar
        // is hidden or shown depending on the count, remote mode and panel mode.
        for (int index = 0; index < this.bottomButtons.size(); index++) {
            RelativeLayout item = (RelativeLayout) this.bottomButtons.get(index);
            TextView temp = (TextView) item.getChildAt(0);
            if (buttonTextID.equals(temp.getText().toString())) {
                View bottomPipelineButton = this.bottomButtons.get(index);
                if (bottomPipelineButton != null) {
                    int oldV = bottomPipelineButton.getVisibility();
                    if (bool) {
                        if (oldV != View.VISIBLE) {
                            this.bottomButtonCount += 1;
                        }
                        bottomPipelineButton.setVisibility(View.VISIBLE);
                        updateBottomButtonWidths();
                    } else {
                        if (oldV == View.VISIBLE) {
                            this.bottomButtonCount -= 1;
                        }
                        bottomPipelineButton.setVisibility(View.GONE);
                        updateBottomButtonWidths();
                        if (AppUtils.isCompactLayout(mContext) && (this.bottomButtonCount == 3)) {
                            updateBottomButtonWidths();
                        }

                    }
                    if ((bottomButtonCount == 0) && GDApplication.isCompactBottomBar()) {
                        // 没有按钮时
                        bottomLayout.setVisibility(View.GONE);
                    } else if (bottomButtonCount > 0 && !isRemoteCarUserFlag()) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else if ((bottomButtonCount == 0) && (getActivity() instanceof DiagnoseActivity)
                            && ((DiagnoseActivity) getActivity()).isPanelMode()) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    public final void updateBottomButtonWidths() {
        // Buttons keep wrap-content width unless more are visible than maxCount. Then each gets an
        // equal share, for example 1280 px screen, 20 px margin, 7 buttons: (1280 - 20*8)/7 = 160,
        // with a fixed 148 on one device class.
        int widthValue = ViewGroup.LayoutParams.WRAP_CONTENT;
        final RelativeLayout.LayoutParams logoutLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        logoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        if (bottomLeftLayout != null) {
            bottomLeftLayout.setVisibility(View.VISIBLE);
        }

        // Only with more than five buttons are all views removed and re-added, in bottomButtons
        // order.
        if (bottomRightLayout != null && bottomButtons.size() > 5) {//有第六个按钮的时候，才移除所有的操作
            bottomRightLayout.removeAllViews();
            for (View view : bottomButtons) {
                bottomRightLayout.addView(view);
            }
        }
        if (bottomRightLayout != null) {
            bottomRightLayout.setLayoutParams(logoutLayoutParams);
        }

        String countryCode = AppUtils.getCountryCode(getActivity());
        // maxCount is 4 or 6 depending on the country code check.
        int maxCount = !"".equalsIgnoreCase(countryCode) && !"".equalsIgnoreCase(countryCode)
                && !"".equalsIgnoreCase(countryCode) ? 4 : 6;
        if (bottomButtonCount > maxCount) {
            int screenWidth = DisplayUtils.getScreenSize(getActivity())[0];
            int margin = (int) getResources().getDimension(R.dimen.home_page_item_margin_value) * 2;
            int width = (screenWidth - margin * (bottomButtonCount + 1)) / bottomButtonCount;// 按钮个数对应宽度一样
            widthValue = GDApplication.isProsV() ? 148 : width;
        }
        // Widths are applied when the bottom bar is not compact, or on Maxlite. Other compact
        // layouts keep the buttons' own widths.
        if ((bottomRightLayout != null && !GDApplication.isCompactBottomBar()) || (bottomRightLayout != null
                && GDApplication.isMaxlite())) {
            for (int i = 0; i < bottomButtons.size(); i++) {
                View view = bottomButtons.get(i);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = widthValue;
                view.setLayoutParams(params);
            }
        }
    }

    public final void notifyDiagnoseStatus() {
        // Each page switch first calls navigateTo(-1) before navigating to its own menu id.
        PageNavigator.getInstance().navigateTo(-1);
    }

    public final void switchToSelectPage() {
        // Shows the selection page (pager page 2). It hides the system-scan header and the
        // progress bar and writes page 0 to the singleton. On tablets the tip message is set and
        // shown.
        if (isTablet) {
            if (showMessageText != null) {
                showMessageText.setText(R.string.adas_systop_sel_item);
            }
            showMessageText.setVisibility(View.VISIBLE);
        }
        currentFuncItem = 0;
        SysListTopViewUtils.getInstance().setCurrentFuncItem(currentFuncItem);
        notifyDiagnoseStatus();
        PageNavigator.getInstance().navigateTo(87);

        viewPager.setCurrentItem(2);
        systemScanItemLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        refreshBottomButtons();
    }

    public final void switchToSystemScanPage() {
        // Unlike the other switches this one does not move the pager; switchToMenuItem or the tabs
        // pick page 0 or 1. It also shows the system-scan header row.
        if (isTablet) {
            showMessageText.setVisibility(View.GONE);
        }
        currentFuncItem = 1;//系统扫描
        SysListTopViewUtils.getInstance().setCurrentFuncItem(currentFuncItem);
        notifyDiagnoseStatus();
        PageNavigator.getInstance().navigateTo(88);
        systemScanItemLayout.setVisibility(View.VISIBLE);
        setProgressVisible(true);
        refreshBottomButtons();
    }

    public final void switchToCaliMenu() {
        if (isTablet) {
            showMessageText.setVisibility(View.VISIBLE);
        }
        currentFuncItem = 2;//adas 系统标定
        SysListTopViewUtils.getInstance().setCurrentFuncItem(currentFuncItem);
        notifyDiagnoseStatus();
        PageNavigator.getInstance().navigateTo(89);

        // The calibration page (pager page 3) never shows progress.
        viewPager.setCurrentItem(3);
        systemScanItemLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        refreshBottomButtons();
    }

    public final void switchToAdasPage() {
        if (isTablet) {
            showMessageText.setVisibility(View.GONE);
        }
        currentFuncItem = 3;//ADAS扫描
        SysListTopViewUtils.getInstance().setCurrentFuncItem(currentFuncItem);
        notifyDiagnoseStatus();
        // The ADAS page uses menu id 90 and pager page 4, where the progress bar may appear during
        // a scan.
        PageNavigator.getInstance().navigateTo(90);

        viewPager.setCurrentItem(4);
        systemScanItemLayout.setVisibility(View.GONE);
        setProgressVisible(true);
        refreshBottomButtons();
    }

    public final void refreshBottomButtons() {
        // Stop shows only while scanning on page 1 or 3 with the stop flag set. Report shows only
        // at scan-end. Continue and Clear show at scan-end with their flag, on the page that ran
        // the scan.
        boolean isShowing = dataType != SysListTopViewUtils.UIShowType_SelectItem && dataType != SysListTopViewUtils.UIShowType_ScannEnd;
        if (isShowing && ((currentFuncItem == 1) || (currentFuncItem == 3))) {//切换到非系统扫描和ADAS扫描就不可以显示了
            isShowing = showStopButtonFlag;
        } else {
            isShowing = false;
        }
        setBottomButtonEnabled(getString(R.string.btn_stop_reportrecord), isShowing);
        isShowing = dataType == SysListTopViewUtils.UIShowType_ScannEnd;
        setBottomButtonEnabled(getString(R.string.btn_report), isShowing);

        isShowing = (dataType == SysListTopViewUtils.UIShowType_ScannEnd) && hasScannedBtnFlag(SysListTopViewUtils.SLTOP_CONT) && ((currentFuncItem == 1 && systemScanStyle == 0)
                || (currentFuncItem == 3 && systemScanStyle == 1));

        setBottomButtonEnabled(getString(R.string.btn_system_scan_continue), isShowing);
        isShowing = (dataType == SysListTopViewUtils.UIShowType_ScannEnd) && hasScannedBtnFlag(SysListTopViewUtils.SLTOP_OCD) && ((currentFuncItem == 1 && systemScanStyle == 0)
                || (currentFuncItem == 3 && systemScanStyle == 1));
        setBottomButtonEnabled(getString(R.string.btn_clear_code), isShowing);

        // Start shows on page 1 or 3 when idle, or after a scan when the continue flag is off or
        // the scan ran on the other page. For example, a style 0 scan with the continue flag shows
        // Start on page 3 but Continue on page 1.
        isShowing = false;
        if (currentFuncItem == 1 || currentFuncItem == 3) {
            if (dataType == SysListTopViewUtils.UIShowType_SelectItem) {
                isShowing = true;
            } else if ((dataType != SysListTopViewUtils.UIShowType_CurrScanning) && (dataType != SysListTopViewUtils.UIShowType_ScannDTCEND)) {
                if (hasScannedBtnFlag(SysListTopViewUtils.SLTOP_CONT)) {
                    if (!(currentFuncItem == 1 && systemScanStyle == 0)
                            && !(currentFuncItem == 3 && systemScanStyle == 1)) {
                        isShowing = true;
                    }
                } else {
                    isShowing = true;
                }
            }
        }
        setBottomButtonEnabled(getString(R.string.btn_start_scan), isShowing);
        refreshTranslationButton();
    }


    @Override
    public void updataBottomLeftText(String[] bottomLeftTexts) {
        // Every slot is hidden first, so texts from an earlier call do not remain; a null array
        // leaves all three hidden.
        hideBottomLeftText();
        if (bottomLeftTexts == null) {
            return;
        }
        showBottomLeftText(bottomLeftTexts);
    }

    public void hideBottomLeftText() {
        bottomLeftTextOne.setVisibility(View.GONE);
        bottomLeftTextTwo.setVisibility(View.GONE);
        bottomLeftTextThree.setVisibility(View.GONE);
    }

    public void showBottomLeftText(String[] bottomLeftTexts) {
        TextView curTextView = null;
        for (int i = 0; i < bottomLeftTexts.length; i++) {
            String text = bottomLeftTexts[i];
            // Array index 0 to 2 selects the slot. A non-blank text is trimmed and shown, and also
            // reveals the left layout; a blank one keeps its slot hidden.
            if (i == 0) {
                curTextView = bottomLeftTextOne;
            } else if (i == 1) {
                curTextView = bottomLeftTextTwo;
            } else if (i == 2) {
                curTextView = bottomLeftTextThree;
            }

            if (curTextView == null) {
                continue;
            }
            if (text != null && !StringUtils.isEmpty(text)) {
                curTextView.setText(text.trim());
                curTextView.setVisibility(View.VISIBLE);
                bottomLeftLayout.setVisibility(View.VISIBLE);
            } else {
                curTextView.setVisibility(View.GONE);
            }
        }
    }

    public boolean onKeyDown2(KeyEvent event) {
        return false;
    }

    /**
     * 多窗口变化是更新界面
     *
     * @param stateCode
     * @param statusCode
     */
    @Override
    public void onMultiWindowChange(int stateCode, int statusCode) {
        super.onMultiWindowChange(stateCode, statusCode);
        // Values below 100 take the same path as portrait in onConfigurationChanged: the drawer
        // closes, the pager leaves the topology page for the list and the topology tab is hidden.
        // Larger values show the tab again.
        if (stateCode < 100) {
            if (this.viewPager.getCurrentItem() == 0) {
                if ((this.mContentView != null) && ((DrawerLayout) this.mContentView).isDrawerOpen(Gravity.RIGHT)) {
                    ((DrawerLayout) this.mContentView).closeDrawer(Gravity.RIGHT);
                }
                this.viewPager.setCurrentItem(1);
                ((RadioButton) this.mContentView.findViewById(R.id.rb_list)).setChecked(true);
                this.setProgressVisible(true);
            }
            this.mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
        } else {
            this.mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
        }


        // The window share may have changed, so the grid column counts are recomputed.
        updateGridColumns();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the topology page cannot stay selected, so the drawer is closed and the list
        // tab checked; in landscape the tab returns.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏的时候
            if (this.viewPager.getCurrentItem() == 0) {
                if ((this.mContentView != null) && ((DrawerLayout) this.mContentView).isDrawerOpen(Gravity.RIGHT)) {
                    ((DrawerLayout) this.mContentView).closeDrawer(Gravity.RIGHT);
                }
                this.viewPager.setCurrentItem(1);

                ((RadioButton) this.mContentView.findViewById(R.id.rb_list)).setChecked(true);
                this.setProgressVisible(true);
            }
            this.mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
        } else {
            this.mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
        }

        updateGridColumns();
    }

    public final void updateGridColumns() {
        // Only grids get column counts; the tablet list views have none, which is why each grid is
        // null-checked.
        int spanCount = getSpanCount();
        if (topGridView != null) {
            topGridView.setNumColumns(spanCount);
        }
        if (caliGridView != null) {
            caliGridView.setNumColumns(spanCount);
        }
        if (caliSubGridView != null) {
            caliSubGridView.setNumColumns(spanCount);
        }
    }

    public final boolean hasScannedBtnFlag(int nFlag) {
        // Same all-bits test as hasSsFlag, but against the singleton's scanned-button mask, which
        // can change after every scan.
        return (SysListTopViewUtils.getInstance().getScanedBtnType() & nFlag) == nFlag;


    }

    /**
     * 发布故障码扫描，所有/选择的系统请求
     */
    public void sendSystemScanCommand(int cmd, ArrayList<String> systemIds) {
        // Layout: a zero byte, a two-byte length, the command, a two-byte count, then four bytes
        // per ID. For two IDs, length = 2*4+3 = 11 and the array holds 14 bytes: 0, 0, 11, cmd, 0,
        // 2, then eight ID bytes. Each ID must decode to at least four bytes.
        int scanID = cmd;
        byte[] tmp = new byte[4];
        int no = systemIds.size();
        int length = no * tmp.length + 3;
        byte[] bs = new byte[length + 3];
        bs[0] = 0;
        bs[1] = (byte) ((length >> 8) & 0xff);
        bs[2] = (byte) (length & 0xff);
        bs[3] = (byte) scanID;
        bs[4] = (byte) ((no >> 8) & 0xff);
        bs[5] = (byte) (no & 0xff);
        int index = 6;
        for (int i = 0; i < no; i++) {
            byte[] sytemIdHex = ByteHexHelper.hexStringToBytes(systemIds.get(i));
            System.arraycopy(sytemIdHex, 0, bs, index, tmp.length);
            index += tmp.length;
        }
        getCallback().onRawData("82", bs);
    }

    @Override
    public void onSelectReportFormatBack() {
        /**
         * 读取当前保存系统状态、故障码等，从而生成报告
         */
        ArrayList<BasicSystemStatusBean> statusBeanList = getFinishedStatusList();
        DiagnoseReport report = DiagReportUtils.buildHostReport(mContext, reportTitle, "", 1, null, reportHelper);
        report.setSystemStateBeanList(statusBeanList);
        report.setShowTranslationText(showTranslation);
        DiagReportUtils.saveReportInfo(mContext, report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                ReportShowActivity.launch(AdasSysListTopViewFragment.this.getActivity());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(mContext, R.string.diagnose_report_create_pdf_file_err);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onMenuItemClick(final MenuItem menuItem) {
        int functionItemIndex;
        // Ids 87 to 90 map to pages 0 to 3. During a scan each id asks to stop instead. Ids 88 and
        // 90 are ignored when already on that page; 87 and 89 switch again. Unknown ids are
        // ignored.
        switch (menuItem.getItemId()) {
            case 87:
                if (dataType == SysListTopViewUtils.UIShowType_CurrScanning || dataType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemDialog();
                    return;
                }
                functionItemIndex = 0;
                break;
            case 88:
                if (currentFuncItem == 1) {
                    return;
                }
                if (dataType == SysListTopViewUtils.UIShowType_CurrScanning || dataType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemDialog();
                    return;
                }
                functionItemIndex = 1;
                break;
            case 89:
                if (dataType == SysListTopViewUtils.UIShowType_CurrScanning || dataType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemDialog();
                    return;
                }
                functionItemIndex = 2;
                break;
            case 90:
                if (currentFuncItem == 3) {
                    return;
                }
                if (dataType == SysListTopViewUtils.UIShowType_CurrScanning || dataType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                    showStopSystemDialog();
                    return;
                }
                functionItemIndex = 3;
                break;
            default:
                return;
        }
        switchToMenuItem(functionItemIndex);
    }

    public final void switchToMenuItem(int functionItemIndex) {
        // Beyond the page switch, the system scan page also picks a pager page: topology (page 0,
        // tab checked, no progress) in landscape outside multi-window, otherwise the list page
        // (1). It then updates the root's choice flag.
        refreshCurrentItem(functionItemIndex);
        if (functionItemIndex == 1) {
            viewPager.setCurrentItem(0);
            boolean inMultiWindowMode = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null) {
                inMultiWindowMode = getActivity().getParent().isInMultiWindowMode();
            }
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !inMultiWindowMode) {//置顶视图按钮是否显示
                ((RadioButton) mContentView.findViewById(R.id.rb_top)).setChecked(true);
                setProgressVisible(false);
                topViewWidget.invalidate();
                mContentView.findViewById(R.id.rb_top).setVisibility(View.VISIBLE);
            } else {
                if (viewPager.getCurrentItem() == 0) {
                    this.viewPager.setCurrentItem(1);
                    ((RadioButton) this.mContentView.findViewById(R.id.rb_list)).setChecked(true);
                    this.setProgressVisible(true);
                }
                mContentView.findViewById(R.id.rb_top).setVisibility(View.GONE);
            }
            updateAdasChoice();
        }
    }


}
