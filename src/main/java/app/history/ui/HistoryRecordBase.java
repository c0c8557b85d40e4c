/*
 * Manages two history views that share one screen. The first lists vehicle records for the device
 * serial chosen from preferences and a local serial-number table. The second lists paged cloud
 * reports for a separate list of serials fetched over the network. Each user action becomes a
 * numbered task passed to request; the overridden doInBackground does that task's work, and
 * onSuccess or onFailure then updates the bottom menu, labels and lists. Subclasses build the
 * views and adapter and do the actual loading and clearing of records. attachFragment and
 * initViews must run before setupBottomMenu, because that method uses fragment and bottomLayout,
 * and registerSoftsReceiver is paired with unregisterSoftsReceiver.
 */
package app.history.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import imagecache.ImageCacheManager;
import app.ui.remote.listener.TabListener;
import app.history.adapter.ReportAdapter;
import app.config.AppStateChecker;
import app.report2.BottomMenuListener;
import app.core.client.module.history.data.HistoryDataManager;
import app.api.ResultCallback;
import app.module.ait.model.SerialItem;
import app.module.ait.model.SerialListResponse;
import app.maintain.data.DataLoader;
import app.maintain.station.CloudReport;
import app.maintain.station.ReportListResponse;
import app.maintain.station.SystemItem;
import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;
import app.diagnose.session.DiagnoseSession;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.OptionPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends ResultCallback so that each task id below selects one branch in doInBackground,
 * onSuccess and onFailure. It also handles clicks on the two serial labels and the two tab
 * buttons.
 */
public abstract class HistoryRecordBase extends ResultCallback implements View.OnClickListener {
	/**
	 * Ids for the vehicle-history tasks. They must differ from each other and from the three AIT
	 * ids further down, because each switch chooses its work by id alone.
	 */
	public final int loadRecordsTaskId = 10010;
    public final int loadVehiclesTaskId = 10011;
    public final int clearRecordsTaskId = 10012;
    public final int searchVehiclesTaskId = 10013;
    public final int queryAllVehiclesTaskId = 10014;
    /**
     * Only its size is read in this class. When it is empty, setupBottomMenu schedules a records
     * load.
     */
    public List<String> serialNumbers = new ArrayList<String>();
    public View rootView;
    // 数据库类
    public SerialNumberDao serialNumberDao;
    /**
     * Vehicle rows for the current serial. The search and query-all tasks replace the whole list
     * on the background side, and hasSelectedVehicles scans it for rows with select state 1.
     */
    public List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();
    public View emptyView = null;
    /**
     * Serial whose history is shown. It is empty when no usable device is found, and it is written
     * by refreshSerialNumbers, changeSerialNumber, the serial popup and softsReceiver.
     */
    public String serialNo;
    public BaseFragment fragment;
    public boolean needsRefresh;
    /**
     * Set to an empty string each time setupBottomMenu or changeSerialNumber schedules a refresh;
     * no code in this class reads it.
     */
    public String pendingSerialNo;
    /**
     * Key passed to queryVehicles by searchVehiclesTaskId, so it must be set before that task is
     * requested.
     */
    public String searchKey;
    /**
     * Menu ids follow the order of the labels given to resetBottomRightMenuByFragment in
     * setupBottomMenu: 0 is select, 1 is delete, 2 is cancel.
     */
    public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
        @Override
        public void onItemClick(int menuId, View view) {
            // Select works as a toggle that enters or leaves edit mode according to selectMode.
            if (menuId == 0) {
                if (!selectMode) {
                    enterEditMode();
                    return;
                }
                exitEditMode();
            } else if (menuId == 1) {
                // Delete needs at least one vehicle with select state 1. With none selected, only
                // a toast is shown and no confirm dialog opens.
                if (!hasSelectedVehicles()) {
                    ToastUtils.show(activity, R.string.common_unselect_any);
                    return;
                }
                String message = String.format(context.getString(R.string.history_clear_history_record));
                ConfirmDialog dialog = new ConfirmDialog() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Cleared before the task starts, so that only a cancel of this loading
                        // dialog, reported through cancelListener, sets the flag again.
                        HistoryRecordBase.this.dialogCancelled = false;
                        // The background step runs clearHistoryRecords. onSuccess then issues a
                        // follow-up request that depends on the subclass.
                        HistoryRecordBase.this.request(clearRecordsTaskId, false);
                        DialogUtils.showCancelableLoading(HistoryRecordBase.this.context,
                                HistoryRecordBase.this.context.getString(R.string.custom_diaglog_message),
                                HistoryRecordBase.this.cancelListener);
                        // Only the flag is cleared here. The bottom buttons are restored later by
                        // the exitEditMode call that onSuccess makes for clearRecordsTaskId.
                        if (HistoryRecordBase.this.selectMode) {
                            HistoryRecordBase.this.selectMode = false;
                        }
                    }
                };
                dialog.showDialog(activity, context.getString(R.string.dialog_title_default), message, false);
            } else if (menuId == 2) {
                // In simple menu mode the select button is hidden, so cancel goes to the subclass
                // hook instead of leaving edit mode.
                if (GDApplication.isSimpleMenuMode()) {
                    onCancelMenuClicked();
                    return;
                }
                exitEditMode();
            }
        }
    };
    public int groupIndex = 0;
    /**
     * Index into vehicles that selectVehicle last opened; it stays -1 until then.
     */
    public int selectedPosition = -1;

    /**
     * Becomes true when the user cancels the loading dialog shown for a clear.
     */
    public boolean dialogCancelled = false;

    public HashMap<String, Integer> serialIndexMap = new HashMap<String, Integer>();
    public CancelFlagListener cancelListener = new CancelFlagListener();
    /**
     * Devices offered in the serial popup. It is null until refreshSerialNumbers first runs, which
     * is why the serial label click rebuilds it before reading it.
     */
    public List<AdasInfo> deviceList;
    public PreferenceHelper prefs;
    public Activity activity;
    // 判断是否进入编辑状态
    public boolean selectMode = false;
    public LinearLayout bottomLayout;
    public TextView serialNoText;
    public LinearLayout noRecordTip;
    public TextView historyDeviceNumText;
    public TextView aitDeviceNumText;
    public TextView historyTabText;
    public TextView aitTabText;
    public LinearLayout aitContainer;
    public LinearLayout historyContainer;
    /**
     * Id of the tab button now shown. The start value of -1 matches no button, so the first tap on
     * either tab always applies.
     */
    public int currentTabId = -1;
    /**
     * Tab text colours. setupBottomMenu loads them, so it must run before a tab click for the
     * colours to take effect.
     */
    public int normalColor;
    public int selectedColor;
    public TextView aitSerialText;
    /**
     * AIT reports shown in the list. A first-page response replaces the list, and appendReports
     * adds to it for later pages.
     */
    public List<CloudReport> historyReports = new ArrayList<CloudReport>();
    public LinearLayout noAitRecordTip;
    public PullToRefreshListView listView;
    public ReportAdapter reportAdapter;
    public List<SystemItem> systemList = new ArrayList<SystemItem>();

    /**
     * Page number sent with aitReportTaskId. After each page it is recomputed as
     * historyReports.size() / pageSize + 1; for example, 12 reports give page 3.
     */
    public int pageCount = 1;
    public final int pageSize = 6;// 每一页显示的记录数
    /**
     * AIT task ids. They are handled in the same switches as the vehicle tasks, so they must not
     * collide with those ids.
     */
    public final int aitReportTaskId = 20740;
    public final int aitFirstPageTaskId = 20742;
    public final int aitSerialsTaskId = 20743;

    /**
     * Serial strings copied from aitSerialEntries in response order. Index 0 becomes the default
     * currentAitSerial.
     */
    public List<String> aitSerialNumbers = new ArrayList<String>();
    // 保存ait序列号
    public List<SerialItem> aitSerialEntries = new ArrayList<SerialItem>();
    /**
     * Filter passed to queryAitSerials; it is empty by default.
     */
    public String aitQueryKey = "";
    public String currentAitSerial;
    /**
     * Must be non-null whenever aitSerialsTaskId is requested, because doInBackground calls it
     * directly.
     */
    public DataLoader cloudReportRequest;
    public TabListener tabListener = null;


    /**
     * The context is cast to Activity, so it must be one. The serial-number DAO is fetched here so
     * that refreshSerialNumbers can reuse it.
     */
    public HistoryRecordBase(Context context) {
        super(context);
        this.context = context;
        activity = (Activity) context;
        serialNumberDao = DatabaseManager.getInstance(context).getDaoSession().getSerialNumberDao();
    }

    /**
     * Replaces context and activity with the fragment's host activity, so later strings, dialogs
     * and the receiver registration all go through that activity.
     */
    public void attachFragment(BaseFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.activity = (Activity) context;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * The subclass supplies the layout, and the base then looks up the shared views by id. The
     * layout must contain tv_device_num, because that view's text is set at once to a count of 0.
     */
    public View initViews() {
        rootView = createContentView();
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        historyDeviceNumText = (TextView) rootView.findViewById(R.id.tv_device_num);
        SpannableStringBuilder style = buildDeviceCountText("0");
        historyDeviceNumText.setText(style);
        serialNoText = (TextView) rootView.findViewById(R.id.tv_spinner_serialNo);
        noRecordTip = (LinearLayout) rootView.findViewById(R.id.view_no_record_tip);
        noAitRecordTip = (LinearLayout) rootView.findViewById(R.id.view_no_ait_record_tip);
        AppUtils.updateTitleBar(context);
        return rootView;
    }

    public abstract View createContentView();

    public abstract void onEditModeExited();

    /**
     * Hook that exitEditMode calls with false, in panel mode only, when needsRefresh is set.
     */
    public void onPanelToggled(boolean expanded) {
    }

    /**
     * Listens for the softs_updated action on the current context. unregisterSoftsReceiver removes
     * it again.
     */
    public void registerSoftsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("softs_updated");
        context.registerReceiver(softsReceiver, filter);
    }

    /**
     * Builds the bottom menu with select, delete and cancel, starts with delete and cancel
     * disabled, and registers the receiver. It then lets the subclass set its adapter and decides
     * whether to load records now.
     */
    public void setupBottomMenu() {
        if (!AppUtils.isTablet(context)
                && !(fragment instanceof CarIconFragmentForAll))
            fragment.resetTitleRightMenu(new int[]{
                    R.drawable.select_right_top_btn_home});// 设置右上角图标

        fragment.resetBottomRightMenuByFragment(bottomLayout,
                bottomMenuListener, R.string.common_select,// 底栏右侧按钮
                R.string.btn_del, R.string.cancel);

        if (GDApplication.isSimpleMenuMode()) {
            fragment.resetBottomRightVisibilityByText(bottomLayout,
                    context.getString(R.string.common_select), false);
        }

        // 默认无车型数据需要置灰
        fragment.resetBottomRightEnableByText(bottomLayout,
                context.getString(R.string.btn_del), false);//清空
        fragment.resetBottomRightEnableByText(bottomLayout,
                context.getString(R.string.cancel), false);//取消

        registerSoftsReceiver();

        setupAdapter();

        // A load is scheduled when no serials are known or remote mode is on.
        if (serialNumbers.size() == 0
                || DiagnoseSession.getInstance().isRemoteEnabled()) {
            // Returning here also skips refreshSerialNumbers, the tab colours and the title-bar
            // update below. That happens only when a load was wanted and the network helper
            // reports busy.
            if (NetworkUtils.isBusy())
                return;

            pendingSerialNo = "";
            scheduleRefresh();
            DiagnoseSession.getInstance().setReportSuspended(false);
        }

        refreshSerialNumbers();
        normalColor = context.getResources().getColor(com.iwall.cybersdk.R.color.black);
        selectedColor = context.getResources().getColor(R.color.red_500);
        AppUtils.updateTitleBar(context);
    }

    /**
     * Puts the count into the device-count string resource. Both the history counter and the AIT
     * counter use it.
     */
    public SpannableStringBuilder buildDeviceCountText(String count) {
        String requester = context.getString(
                R.string.Historical_device_num_txt, count);
        SpannableStringBuilder style = new SpannableStringBuilder(requester);
        return style;
    }

    /**
     * Positions at or past the end of vehicles are ignored. Otherwise the position is saved and
     * that vehicle is opened on the records page.
     */
    public void selectVehicle(int pos) {
        if (pos >= vehicles.size()) {
            return;
        }
        selectedPosition = pos;
        final VehicleInfo data = vehicles.get(selectedPosition);
        openVehicleRecord(data, false);

    }

    /**
     * Both paths put the vehicle in a bundle under the key VehicleInfo and store that bundle in
     * the session. With gotoDataStream true, the diagnose state is cleared and DiagnoseActivity
     * starts with the history flag; with false, HistoricalRecordsFragment replaces the current
     * fragment.
     */
    public void openVehicleRecord(VehicleInfo data, boolean gotoDataStream) {
        if (data == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("VehicleInfo", data);

        if (gotoDataStream) {
            DiagnoseSession.getInstance().clearDiagnoseState();
            DiagnoseSession.getInstance().clearDiagInfo();
            DiagnoseSession.getInstance().setSavedBundle(bundle);
            AppUtils.startActivityWithIntent(activity,
                    DiagnoseActivity.class,
                    new Intent()
                            .putExtra(
                                    "diagnose_flag",
                                    DiagnoseSession.HISTORY_FRAGMENT));

        } else {
            // Records the fragment name in the session only when the session is not of the entry
            // type for appId.
            if (!DiagnoseSession.getInstance().isEntryType(DiagnoseSession.appId))
                DiagnoseSession.getInstance().setCurrentFragment2(HistoricalRecordsFragment.class.getName());

            DiagnoseSession.getInstance().setSavedBundle(bundle);
            // The last argument of deleteAndAddFragment is false inside DiagnoseActivity and true
            // anywhere else.
            if (activity instanceof DiagnoseActivity) {
                fragment.deleteAndAddFragment(HistoricalRecordsFragment.class.getName(), bundle, false);
            } else {
                fragment.deleteAndAddFragment(HistoricalRecordsFragment.class.getName(), bundle, true);
            }
            return;
        }

    }

    public boolean isVehicleAvailable(String vehicleId) {
        return HistoryDataManager.getInstance(context)
                .isAvailable(vehicleId);
    }

    /**
     * Rereads serialNo from preferences when softs_updated arrives. If that value is empty, or
     * differs from the current serial ignoring case, it is applied, the bottom buttons are reset
     * and a records load is scheduled; an equal non-empty serial changes nothing.
     */
    public final BroadcastReceiver softsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context self, Intent intent) {
            if (intent.getAction().equals(
                    "softs_updated")) {
                String newSerial = PreferenceHelper.getInstance(context)
                        .getString("serialNo");
                if (TextUtils.isEmpty(newSerial)
                        || !newSerial.equalsIgnoreCase(serialNo)) {
                    serialNo = newSerial;
                    setSerialNumberText(serialNo);

                    onDataRefreshed();

                    resetBottomButtons();
                    scheduleRefresh();
                }
            }
        }
    };

    /**
     * The NO_SERIAL marker is never shown, so in that case the label keeps its previous text.
     */
    public final void setSerialNumberText(String serialNo) {
        if (AppStateChecker.NO_SERIAL.equals(serialNo)) {
            return;
        }

        serialNoText.setText(serialNo);
    }

    /**
     * Hook that runs whenever the serial changes, before the subclass reloads its data.
     */
    public void onDataRefreshed() {
    }

    public void onCancelMenuClicked() {
    }

    /**
     * Waits 500 ms on a new thread before requesting loadRecordsTaskId. An interrupt only cuts the
     * wait short, and the request still goes out.
     */
    public void scheduleRefresh() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                request(loadRecordsTaskId, false);// 起动查询线程
            }
        }.start();
    }

    /**
     * Lets a host forward a menu tap to the same handler the bottom bar uses.
     */
    public void onBottomMenuClick(int menuId, View v) {
        bottomMenuListener.onItemClick(menuId, v);
    }

    /**
     * Leaves edit mode without calling onEditModeExited. It clears the selection through
     * resetSelectionState, shows cancel but disables it and delete, and turns the unselect label
     * back into select.
     */
    public void resetBottomButtons() {
        resetSelectionState();
        selectMode = false;
        fragment.resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.cancel), true);
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), false);//清空
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.cancel), false);//取消
        fragment.setBottomRightCheckByText(bottomLayout, context.getString(R.string.common_unselect), false); //显示全选
        fragment.resetBottomRightViewTextByStrId(bottomLayout, context.getString(R.string.common_unselect), context.getString(R.string.common_select));
        fragment.setBottomRightCheckByText(bottomLayout, context.getString(R.string.common_select), false);
    }

    public abstract void resetSelectionState();

    /**
     * prepareEditMode runs before selectMode is set, so the subclass still sees the old value. The
     * buttons then enable delete, cancel and select, hide cancel, and relabel select as unselect.
     */
    public void enterEditMode() {
        prepareEditMode();
        selectMode = true;
        fragment.resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.cancel), false);
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), true);//清空
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.cancel), true);//取消
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.common_select), true); //显示全选
        fragment.setBottomRightCheckByText(bottomLayout, context.getString(R.string.common_select), true);
        fragment.resetBottomRightViewTextByStrId(bottomLayout, context.getString(R.string.common_select), context.getString(R.string.common_unselect));
    }

    public abstract void prepareEditMode();

    public abstract void setupAdapter();


    /**
     * onEditModeExited runs first. Select stays enabled only when vehicles is non-empty; with 0
     * vehicles, delete, cancel and select all end up disabled.
     */
    public void exitEditMode() {
        onEditModeExited();

        selectMode = false;
        fragment.resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.cancel), true);
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), false);//清空
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.cancel), false);//取消
        fragment.setBottomRightCheckByText(bottomLayout, context.getString(R.string.common_unselect), false);
        fragment.resetBottomRightViewTextByStrId(bottomLayout, context.getString(R.string.common_unselect), context.getString(R.string.common_select));


        if (vehicles.size() > 0) {
            fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.common_select), true); //显示全选
        } else {
            fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.common_select), false); //显示全选
        }

        // In panel mode with needsRefresh set, the subclass is told that the panel is no longer
        // expanded.
        if (GDApplication.isPanelMode()) {
            if (needsRefresh) {
                onPanelToggled(false);
            }
        }
    }

    public abstract boolean canEnterEditMode();

    /**
     * When canEnterEditMode is true, edit mode is entered. Otherwise, with a selection, delete and
     * cancel stay usable but selectMode becomes false. With no selection, exitEditMode also runs,
     * even right after enterEditMode.
     */
    public void toggleEditMode() {
        boolean hasSelection = hasSelectedVehicles();

        if (canEnterEditMode()) {
            enterEditMode();
        } else if (hasSelection) {
            fragment.resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.cancel), true);
            fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), true);//清空
            fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.cancel), true);//取消
            fragment.resetBottomRightViewTextByStrId(bottomLayout, context.getString(R.string.common_unselect), context.getString(R.string.common_select));
            fragment.setBottomRightCheckByText(bottomLayout, context.getString(R.string.common_select), false);
            selectMode = false;
        }

        if (!hasSelection) {
            exitEditMode();
        }
    }

    /**
     * Select state 1 marks a chosen row. An empty vehicles list gives false.
     */
    public final boolean hasSelectedVehicles() {
        for (int i = 0; i < vehicles.size(); i++) {
            if (vehicles.get(i).getSelectState() == 1) {
                return true;
            }
        }
        return false;
    }

    public void reloadVehicles() {
        // Edit mode is left and select is disabled before the vehicles are requested.
        exitEditMode();
        // Select stays disabled until loadVehiclesTaskId succeeds. exitEditMode in onSuccess then
        // enables it again if any vehicles were loaded.
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.common_select), false); //显示全选
        request(loadVehiclesTaskId, false);
    }

    public abstract boolean clearHistoryRecords();

    /**
     * Background step for every task id. The three tasks backed by the subclass return TRUE, or
     * FALSE when an exception escapes. The two vehicle queries replace vehicles and fall through
     * to the superclass result. The AIT tasks return the response object that onSuccess casts.
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        List<VehicleInfo> ms;
        switch (id) {
            case loadRecordsTaskId:
                try {
                    loadRecords();
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            case loadVehiclesTaskId:
                try {
                    // The image cache is cleared before the vehicles are loaded. An exception from
                    // either step yields FALSE.
                    ImageCacheManager.getInstance(context).clearCache();
                    loadVehiclesInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;

            case clearRecordsTaskId:
                try {
                    clearHistoryRecords();
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            // Search and query-all differ only in their key (searchKey versus empty) and their
            // last argument (1 versus 2).
            case searchVehiclesTaskId:
                ms = HistoryDataManager.getInstance(context)
                        .queryVehicles(searchKey, serialNo, false, 1);
                // The list reference is swapped on the background side rather than edited in
                // place, and the adapter is not told about it here.
                vehicles = ms;
                break;
            case queryAllVehiclesTaskId:
                ms = HistoryDataManager.getInstance(context)
                        .queryVehicles("", serialNo, false, 2);
                vehicles = ms;
                break;
            case aitReportTaskId:
                // Fetches page pageCount for currentAitSerial, with the other string arguments
                // empty and both long arguments 0.
                return new DataLoader(context).load("", "", "", currentAitSerial, "", pageCount, pageSize, 0L, 0L);
            case aitFirstPageTaskId:
                // Reset before the first page is fetched. onSuccess then recomputes it from the
                // new list, so the next aitReportTaskId continues from that list.
                pageCount = 1;
                return new DataLoader(context).load("", "", "", currentAitSerial, "", 1, pageSize, 0L, 0L);
            case aitSerialsTaskId:
                // The result is cast to SerialListResponse in onSuccess.
                return cloudReportRequest.queryAitSerials(aitQueryKey);
            default:
                break;
        }

        // Reached only by the two vehicle queries and by ids not listed above.
        return super.doInBackground(id);
    }

    public abstract void loadRecords();

    public abstract void loadVehiclesInBackground();

    @Override
    public void onFailure(int id, int state, Object responseBody) {
        switch (id) {
            case aitReportTaskId:
            case aitFirstPageTaskId:
                DialogUtils.dismissLoading(context);
                Logger.log("XEE", "查询AIT报告失败");
                listView.onRefreshComplete();
                ToastUtils.showError(context, R.string.get_data_fail_2);
                break;
            case aitSerialsTaskId:
                listView.onRefreshComplete();
                break;
            default:
                break;
        }


        super.onFailure(id, state, responseBody);
    }


    @Override
    public void onSuccess(int id, Object responseBody) {
        if (rootView == null) {
            return;
        }

        if (!fragment.isAdded()) {
            DiagnoseSession.getInstance().setReportSuspended(true);
            return;
        }

        onTaskFinished(id);
        ReportListResponse body;
        switch (id) {
            case loadRecordsTaskId:
                // After a records load, delete is disabled and the select label is restored,
                // whatever selection state the subclass now holds.
                fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), false);//清空
                fragment.resetBottomRightViewTextByStrId(bottomLayout, context.getString(R.string.common_unselect), context.getString(R.string.common_select));
                break;
            case loadVehiclesTaskId:

                DialogUtils.dismissLoading(context);
                exitEditMode();
                break;
            case clearRecordsTaskId:
                // The follow-up depends on the concrete subclass. HistoryFragment2 reloads with
                // loadRecordsTaskId, HistorySortFragment with queryAllVehiclesTaskId, and any other
                // subclass with loadVehiclesTaskId.
                request(this instanceof HistoryFragment2 ? loadRecordsTaskId
                        : this instanceof HistorySortFragment ? queryAllVehiclesTaskId
                        : loadVehiclesTaskId, false);

                // exitEditMode runs as soon as the follow-up request is issued, not when that
                // request completes.
                exitEditMode();
                break;
            case searchVehiclesTaskId:
                DialogUtils.dismissLoading(context);
                exitEditMode();
                break;
            case queryAllVehiclesTaskId:
                DialogUtils.dismissLoading(context);
                exitEditMode();
                break;
            case aitReportTaskId:
                DialogUtils.dismissLoading(context);
                if (!fragment.isAdded())
                    return;

                listView.onRefreshComplete();
                body = (ReportListResponse) responseBody;
                // A non-empty page is merged through appendReports. An empty page shows the
                // no-record tip only when nothing is listed yet.
                if (body != null && body.getData() != null && body.getData().size() > 0) {
                    appendReports(body.getData());
                    // 设置总的页数
                    pageCount = historyReports.size() / pageSize + 1;
                    reportAdapter.setData(historyReports);
                    noAitRecordTip.setVisibility(View.GONE);

                    if (body.getSystem_list() != null)
                        systemList = body.getSystem_list();
                } else if (historyReports.size() == 0) {
                    noAitRecordTip.setVisibility(View.VISIBLE);
                }
                break;
            case aitFirstPageTaskId:
                DialogUtils.dismissLoading(context);
                if (!fragment.isAdded())
                    return;

                listView.onRefreshComplete();
                body = (ReportListResponse) responseBody;
                // Cleared first so that the tip branch below fires whenever the first page comes
                // back empty.
                historyReports.clear();
                if (body != null && body.getData() != null && body.getData().size() > 0) {
                    List<CloudReport> mListCloudReportList = body.getData();
                    // The response list object itself becomes historyReports, so later appends go
                    // into that same list.
                    historyReports = mListCloudReportList;
                    // 设置总的页数
                    pageCount = historyReports.size() / pageSize + 1;

                    Logger.log("haizhi", "mListCloudReportList:" + historyReports.size());
                    noAitRecordTip.setVisibility(View.GONE);
                    if (body.getSystem_list() != null) {
                        systemList.clear();
                        systemList = body.getSystem_list();
                    }
                } else if (historyReports.size() == 0) {
                    Logger.log("XEE", "查询不到历史记录");
                    noAitRecordTip.setVisibility(View.VISIBLE);
                }
                reportAdapter.setData(historyReports);
                break;
            case aitSerialsTaskId:
                listView.onRefreshComplete();
                aitSerialEntries.clear();
                aitSerialNumbers.clear();
                SerialListResponse bdy = (SerialListResponse) responseBody;
                // A non-zero code, or missing or empty data, leaves both AIT lists empty.
                if (bdy.getCode() == 0 && bdy.getData() != null && bdy.getData().size() > 0) {
                    aitSerialEntries = bdy.getData();
                    for (SerialItem item : aitSerialEntries) {
                        aitSerialNumbers.add(item.getSerial_number());
                    }
                }
                // When serials exist, the first becomes current and its first page is requested;
                // the loading dialog is shown only while the AIT tab is visible. With no serials,
                // the current serial, page count, report list and tip are all reset.
                if (aitSerialNumbers.size() > 0) {
                    currentAitSerial = aitSerialNumbers.get(0);
                    if (currentTabId == R.id.btn_ait_tab) {
                        DialogUtils.showLoading(context, context.getString(R.string.refresh_txt));
                    }
                    request(aitFirstPageTaskId, true);
                } else {
                    currentAitSerial = "";
                    noAitRecordTip.setVisibility(View.VISIBLE);
                    pageCount = 1;
                    historyReports.clear();
                    Logger.log("haizhi", "-解绑清空后 mListCloudReportList:--" + historyReports.size());
                    reportAdapter.setData(historyReports);
                }
                // Runs in both branches, after currentAitSerial has been set.
                updateAitLabels();

                break;
            default:
                break;
        }
    }

    /**
     * Updates the AIT count and serial label on the UI thread. The arrow and the click listener
     * appear only with two or more serials, because a single serial offers nothing to choose.
     */
    public final void updateAitLabels() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aitDeviceNumText.setText(buildDeviceCountText((aitSerialNumbers.size() + "")));
                aitSerialText.setText(currentAitSerial);
                if (aitSerialNumbers.size() > 1) {
                    Drawable drawable = context
                            .getResources().getDrawable(
                                    (R.drawable.down_red_arrow));
                    // setCompoundDrawables draws a drawable with the bounds it already has, so
                    // fixed bounds must be set first or the arrow will not show.
                    drawable.setBounds(0, 0, 19, 11);
                    aitSerialText.setCompoundDrawables(null, null,
                            drawable, null);
                    aitSerialText.setOnClickListener(HistoryRecordBase.this);

                } else {
                    aitSerialText.setCompoundDrawables(null, null,
                            null, null);
                    aitSerialText.setOnClickListener(null);
                }

            }
        });
    }


    public abstract void onTaskFinished(int id);

    /**
     * Handles three click sources: the device serial label, the two tab buttons and the AIT serial
     * label.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_spinner_serialNo) {
            //点击虚拟序列号的条目
            refreshSerialNumbers();
            if (deviceList.size() < 1) {
                return;
            }
            final List<String> serials = new ArrayList<>();
            for (AdasInfo info : deviceList) {
                serials.add(info.getSerialNo());
            }
            OptionPopup option = new OptionPopup(context);
            option.setWidth(serialNoText.getWidth());
            option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (position < 0) {
                        return;
                    }
                    try {
                        String item = serials.get(position);
                        String curSerialNo = serialNoText.getText()
                                .toString();
                        // Picking the serial already shown does nothing. Any other pick stores the
                        // serial and saves its service address, updates the label, notifies the
                        // subclass, reloads its data and leaves edit mode through
                        // resetBottomButtons.
                        if (!item.equals(curSerialNo)) {
                            serialNo = item;
                            AppUtils.saveServiceAddress(item, context, null, 0, true);
                            updateSerialNumberLabel();
                            onDataRefreshed();
                            reloadSerialData();
                            DialogUtils.showTip(context,
                                    context.getString(R.string.refresh_txt));
                            resetBottomButtons();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            option.show(serialNoText, serials, 0, 1);
        } else if (id == R.id.btn_history_tab || id == R.id.btn_ait_tab) {
            // A repeat tap on the visible tab is ignored. Otherwise exactly one container is
            // shown, and the bottom menu is visible only on the history tab.
            if (v.getId() == currentTabId) {
                return;
            }
            currentTabId = v.getId();
            historyContainer.setVisibility(currentTabId == R.id.btn_history_tab ? View.VISIBLE : View.GONE);
            aitContainer.setVisibility(currentTabId == R.id.btn_ait_tab ? View.VISIBLE : View.GONE);
            historyTabText.setTextColor(currentTabId == R.id.btn_history_tab ? selectedColor : normalColor);
            aitTabText.setTextColor(currentTabId == R.id.btn_ait_tab ? selectedColor : normalColor);
            bottomLayout.setVisibility(currentTabId == R.id.btn_history_tab ? View.VISIBLE : View.GONE);

        } else if (id == R.id.tv_spinner_ait_serialNo) {
            if (aitSerialNumbers.size() < 1) {
                return;
            }
            OptionPopup popup = new OptionPopup(context);
            popup.setWidth(aitSerialText.getWidth());
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (position < 0) {
                        return;
                    }
                    try {
                        String item = aitSerialNumbers.get(position);
                        String currentSerialNo = aitSerialText
                                .getText().toString();
                        // Only AIT state changes here: the first page for the new serial is
                        // requested, and the device history is left as it is.
                        if (!item.equals(currentSerialNo)) {
                            currentAitSerial = item;
                            aitSerialText.setText(currentAitSerial);
                            request(aitFirstPageTaskId, true);
                            DialogUtils.showTip(context,
                                    context.getString(R.string.refresh_txt));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            popup.show(aitSerialText, aitSerialNumbers, 0, 1);
        }
    }

    /**
     * Picks the active serial from preferences: serialNo first, then the car, heavy-duty and
     * combined keys in that order, with NO_SERIAL treated as empty. When a fallback had to be
     * used, the result is written back. It then rebuilds deviceList from the table and updates the
     * labels.
     */
    public void refreshSerialNumbers() {
        if (serialNumberDao == null)
            serialNumberDao = DatabaseManager.getInstance(context)
                    .getDaoSession().getSerialNumberDao();

        if (prefs == null)
            prefs = PreferenceHelper.getInstance(context);
        String serialNo = prefs.getString("serialNo");
        String carSerialNo = prefs.getString("carSerialNo");
        String heavydutySerialNo = prefs.getString("heavydutySerialNo");
        String carAndHeavydutySerialNo = prefs.getString("carAndHeavydutySerialNo");
        if (AppStateChecker.NO_SERIAL
                .equals(serialNo))
            serialNo = "";

        if (TextUtils.isEmpty(serialNo)) {
            if (!TextUtils.isEmpty(carSerialNo))
                serialNo = carSerialNo;
            else if (!TextUtils.isEmpty(heavydutySerialNo))
                serialNo = heavydutySerialNo;
            else if (!TextUtils.isEmpty(carAndHeavydutySerialNo))
                serialNo = carAndHeavydutySerialNo;

            if (AppStateChecker.NO_SERIAL
                    .equals(serialNo))
                serialNo = "";

            // Written even when every fallback is empty, in which case an empty string is stored.
            prefs.putString("serialNo", serialNo);
        }

        // Called while this.serialNo still holds the old value, so changeSerialNumber can tell
        // whether the serial really changed.
        changeSerialNumber(serialNo);

        this.serialNo = serialNo;
        List<AdasInfo> allSerialNumbers = serialNumberDao.loadAll();
        deviceList = new ArrayList<AdasInfo>();
        for (AdasInfo info : allSerialNumbers) {
            if (AppStateChecker.NO_SERIAL.equals(info.getSerialNo()))
                continue;

            // A device is kept when any of the three model checks accepts its serial and it either
            // matches one of the three stored serials or is marked selected.
            if ((AppUtils.isModelSupported(
                    info.getSerialNo(), context) || AppUtils
                    .isSpecialModel(info.getSerialNo(), context) || AppUtils
                    .isVariantModel(info.getSerialNo(), context))
                    && (info.getSerialNo().equals(
                    carSerialNo)
                    || info.getSerialNo().equals(
                    heavydutySerialNo)
                    || info.getSerialNo().equals(
                    carAndHeavydutySerialNo) || info
                    .isSelected())) {
                deviceList.add(info);

            }

        }

        // With no listed device the active serial is cleared even if preferences hold one, so the
        // label then shows an empty serial.
        if (deviceList.size() == 0) {
            this.serialNo = "";
        }

        updateSerialNumberLabel();
    }

    /**
     * For the same non-empty serial, compared ignoring case, a load is scheduled only in remote
     * mode. For a different or empty serial, the new value is stored and shown; then, unless the
     * network helper is busy, the subclass is notified and reloads its data.
     */
    public final void changeSerialNumber(String serialNo) {
        if (!TextUtils.isEmpty(serialNo)
                && serialNo.equalsIgnoreCase(this.serialNo)) {

            if (DiagnoseSession.getInstance().isRemoteEnabled()) {
                pendingSerialNo = "";
                scheduleRefresh();
                DiagnoseSession.getInstance().setReportSuspended(false);
            }
        } else {
            this.serialNo = serialNo;
            setSerialNumberText(serialNo);
            if (NetworkUtils.isBusy())
                return;

            onDataRefreshed();
            reloadSerialData();
        }
    }

    public abstract void reloadSerialData();

    public void onSerialNumberSelected(String serial) {

    }

    /**
     * The count comes from deviceList, not from vehicles. The popup arrow and the click listener
     * are set only when more than one device can be chosen.
     */
    public final void updateSerialNumberLabel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyDeviceNumText.setText(buildDeviceCountText(String
                        .valueOf(deviceList.size())));

                setSerialNumberText(serialNo);
                if (deviceList.size() > 1) {
                    Drawable drawable = context.getResources().getDrawable(
                            (R.drawable.down_red_arrow));
                    drawable.setBounds(0, 0, 19, 11);
                    serialNoText.setCompoundDrawables(null, null, drawable,
                            null);
                    serialNoText.setOnClickListener(HistoryRecordBase.this);
                } else {
                    serialNoText.setCompoundDrawables(null, null, null, null);
                    serialNoText.setOnClickListener(null);
                }

            }
        });
    }

    public abstract void onReloadRequested();

    /**
     * Passed to showCancelableLoading during a clear, so backing out of that dialog sets
     * dialogCancelled.
     */
    public class CancelFlagListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dia) {
            dialogCancelled = true;
        }
    }

    public void hideProgress() {

        AppUtils.updateTitleBar(context);
    }

    public void checkPurchase(VehicleInfo data) {
        if (data == null) {
            return;
        }

        // A return value of 2 from checkPurchaseStatus shows the not-purchased toast; any other
        // value shows nothing.
        if (AppUtils.checkPurchaseStatus(activity, data, false) == 2) {
            ToastUtils.show(context, R.string.did_not_purchase_this_car_software);
        }


    }

    /**
     * pos must be a valid index into vehicles.
     */
    public void checkPurchaseAt(int pos) {
        checkPurchase(vehicles.get(pos));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onHidden() {
        BaseFragment fragment = this.fragment;
    }

    /**
     * Exceptions are printed and ignored, such as the IllegalArgumentException Android throws when
     * the receiver was never registered on this context.
     */
    public void unregisterSoftsReceiver() {
        try {
            context.unregisterReceiver(softsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the report at pos in a web report fragment, passing its URL and VIN. It then tells the
     * tab listener, if one is set, to select tab 0.
     */
    public void openReport(int pos) {
        // 弹出详细
        Bundle bundle = new Bundle();
        bundle.putString("urlkey", historyReports.get(pos).getReport_url());
        bundle.putString("vehicle_vin", historyReports.get(pos).getVin());
        fragment.deleteAndAddFragment(WebRemoteDiagReportFragment.class.getName(), bundle, true);
        if (tabListener != null) {
            tabListener.onTabSelected(0);
        }

    }

    /**
     * 追加ait报告，只加入比已有最后一条更早的记录
     */
    public final void appendReports(List<CloudReport> mListCloudReportList) {
        if (mListCloudReportList == null) return;
        if (historyReports.size() == 0) {
            // The incoming list object is adopted as it is, not copied.
            historyReports = mListCloudReportList;
        } else {
            // Example: with a last kept rec_date of 20 and incoming dates 25, 18, 30, the method
            // adds 18 and then 30. Once one older entry is found, every later entry is taken
            // without being checked.
            CloudReport cr = historyReports.get(historyReports.size() - 1);
            // rec_date must parse as an int; a non-numeric value throws NumberFormatException,
            // which propagates out of appendReports to its caller in onSuccess.
            int last_rec_date = Integer.valueOf(cr.getRec_date());
            boolean has_added = false;
            for (int i = 0; i < mListCloudReportList.size(); i++) {
                if (has_added)
                    historyReports.add(mListCloudReportList.get(i));
                else {
                    if (Integer.valueOf(mListCloudReportList.get(i).getRec_date()) < last_rec_date) {
                        historyReports.add(mListCloudReportList.get(i));
                        has_added = true;
                    }
                }
            }
        }
    }
}
