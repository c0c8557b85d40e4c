/*
 * Shows recorded flight-log history files in an expandable list, grouped, and lets the user open a
 * file, select or delete files, read a PDF manual, or connect to a black-box device and move on to
 * a sync screen. HistoryDataLoader delivers the groups asynchronously into the groups field, and
 * refreshView pushes them into HistoryDataAdapter and decides which views and menu items show.
 * Bottom buttons are handled by index in the order onCreate sets them: help, Bluetooth check,
 * select, delete mode, history records. A broadcast receiver registered in onCreate turns device
 * connect, fail and disconnect broadcasts into calls on the listener held by
 * BlackBoxConnectManager, and several steps read and write static BlackBoxData fields that other
 * screens share. The needsReload flag makes onResume reload the list after the user returns from
 * the data or sync screens this one starts.
 */
package com.renvenix.x431pro.maxflight;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;
import com.renvenix.x431pro.maxflight.syncdatastream.SegmentationsSyncActivity;

import app.util2.StringUtils;
import app.core.device.DeviceManager;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.pro.blackbox.BlackBoxData;
import app.core.pro.flight.FirmwareVersionChecker;
import app.core.pro.flight.adapter.HistoryDataAdapter;
import app.core.pro.flight.manager.BlackBoxConnectManager;
import app.core.pro.flight.manager.HistoryDataLoader;
import app.core.pro.flight.model.HistoryGroup;
import app.core.pro.flight.model.HistoryItem;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.chery.report.FileUtils;
import app.ui.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current list of groups and the views it toggles. Most fields are public and are
 * reached from the anonymous listeners below.
 */
public class HistoryDataActivity extends com.renvenix.x431pro.activity.BaseActivity {
    public String currentVersion;
    public HistoryDataLoader dataLoader;
    public boolean isSimpleMode;
    /**
     * Replaced as a whole by loadData when the loader answers, and edited in place by the
     * select-all and delete actions, so the adapter and this list must be kept in step through
     * refreshView.
     */
    public List<HistoryGroup> groups = new ArrayList();
    /**
     * Returning false lets ExpandableListView do its default expand or collapse on a header tap.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
            return false;
        }
    };
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long j) {
            // A click that StringUtils.isFastClick reports as a repeat is dropped without loading
            // anything.
            if (StringUtils.isFastClick(500L, 20481)) {
                return false;
            }
            // The group is taken from the adapter's list, not from the groups field, so the
            // positions match what the list view shows.
            HistoryGroup group = HistoryDataActivity.this.adapter.getGroups().get(groupPosition);
            HistoryDataActivity.this.dataLoader.loadFile(group.getItems().get(childPosition).getFile(), new HistoryDataLoader.OnFileLoadedListener() {
                @Override
                public void onLoaded(List<List<DsBean>> data) {
                    // Non-empty parsed data replaces the shared BlackBoxData.dataStreams, which
                    // the stream-select screen then reads. needsReload is set first so onResume
                    // refreshes this list when the user comes back.
                    if (data != null && data.size() > 0) {
                        HistoryDataActivity.this.needsReload = true;
                        if (BlackBoxData.dataStreams != null) {
                            BlackBoxData.dataStreams.clear();
                            BlackBoxData.dataStreams = null;
                        }
                        BlackBoxData.dataStreams = data;
                        AppUtils.startActivity(HistoryDataActivity.this, BlackBoxDatastreamSelectActivity.class);
                        return;
                    }
                    // A null or empty result reloads the groups and shows a tip instead of opening
                    // the next screen.
                    HistoryDataActivity.this.loadData();
                    ToastUtils.showTip(HistoryDataActivity.this.context, com.renvenix.x431.diag.R.string.device_reading_tip3);
                }
            });
            // Returns false whatever the load outcome, because the load finishes later in its
            // callback.
            return false;
        }
    };
    public String serverVersion;
    public HistoryDataAdapter adapter;
    public ExpandableListView expandableListView;
    public View instructionView;
    public View instructionMultiView;
    public View dataView;
    public View helpButton;
    public View bluetoothCheckButton;
    public View selectButton;
    public View deleteModeButton;
    public View historyRecordsButton;
    public ArrayList<View> bottomButtons = new ArrayList<>();
    /**
     * Starts true so the first onResume loads the list. It is set again before each hand-off to
     * another screen.
     */
    public boolean needsReload = true;
    /**
     * Runs after a successful connect, set on BlackBoxConnectManager by the Bluetooth check
     * button. It chains two async steps: the online firmware version check, then reading the
     * device version by BlackBoxData.serialNumber. Only then does it open the sync screen with
     * both versions.
     */
    public BlackBoxConnectManager.ConnectListener connectListener = new BlackBoxConnectManager.ConnectListener() {
        @Override
        public void onConnectSuccess(Intent context) {
            Logger.info("flightlog", "连接成功 HistoryDataActivity");
            // The progress dialog shown here is dismissed only in the inner device-version
            // callback.
            DialogUtils.showProgress(HistoryDataActivity.this.context);
            FirmwareVersionChecker versionChecker = new FirmwareVersionChecker(HistoryDataActivity.this.context);
            versionChecker.checkOnlineVersion(new FirmwareVersionChecker.OnlineVersionCallback() {
                @Override
                public void onVersion(String version) {
                    HistoryDataActivity.this.serverVersion = version;
                    final BlackBoxConnectManager instance = BlackBoxConnectManager.getInstance();
                    instance.readDeviceVersion(BlackBoxData.serialNumber, new BlackBoxConnectManager.DeviceVersionCallback() {
                        @Override
                        public void onVersion(String deviceVersion) {
                            DialogUtils.dismissProgress(HistoryDataActivity.this.context);
                            HistoryDataActivity.this.needsReload = true;
                            HistoryDataActivity.this.currentVersion = deviceVersion;
                            Logger.info("flightlog", "服务器最大版本是:" + HistoryDataActivity.this.serverVersion + " 当前版本是:" + HistoryDataActivity.this.currentVersion);
                            BlackBoxData.isConnected = true;
                            Intent intent = new Intent(HistoryDataActivity.this, SegmentationsSyncActivity.class);
                            intent.putExtra("firmvare_online_version", HistoryDataActivity.this.serverVersion);
                            intent.putExtra("firmvare_current_version", HistoryDataActivity.this.currentVersion);
                            // These are the same flags and extras the already-connected branch of
                            // onBottomButtonClick uses, so the sync screen gets identical input
                            // from both paths.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            AppUtils.startActivityWithIntent(HistoryDataActivity.this, SegmentationsSyncActivity.class, intent);
                        }
                    });
                }
            });
        }

        @Override
        public void onConnectFail(Intent broacastActivity) {
            Logger.debug("flightlog", "连接失败 HistoryDataActivity");
        }
    };
    /**
     * True when the last refreshView found at least one group. It drives the visibility of the
     * select, delete and history-records buttons.
     */
    public boolean hasData = false;
    private boolean statusReceiverRegistered = false;
    /**
     * Works for both classic Bluetooth and the app's own connect broadcasts. The device name comes
     * from the BluetoothDevice extra when there is one, and from the "deviceName" string extra
     * when there is not.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String sn;
            String action = intent.getAction();
            Logger.debug("flightlog", "--------广播-----------:" + action + " BLE?->: " + DeviceManager.getInstance().isBle());
            BluetoothDevice btDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (btDevice != null) {
                sn = btDevice.getName();
            } else {
                Logger.debug("flightlog", "btDevice ==null :");
                sn = intent.getStringExtra("deviceName");
            }
            Logger.debug("flightlog", "接头序号:" + sn);
            // Only names with this fixed prefix are handled. A null name, or any other name, is
            // logged and ignored.
            if (sn != null && sn.startsWith("98943")) {
                // A successful connect marks the shared state connected, forwards the intent to
                // the manager's current listener if one is set, and stores the name as
                // BlackBoxData.serialNumber.
                if (action.equals("DPUDeviceConnectSuccess")) {
                    BlackBoxData.isConnected = true;
                    if (BlackBoxConnectManager.getInstance().getConnectListener() != null) {
                        BlackBoxConnectManager.getInstance().getConnectListener().onConnectSuccess(intent);
                    } else {
                        Logger.info("flightlog", "--------广播-----------null:");
                    }
                    BlackBoxData.serialNumber = sn;
                } else if (action.equals("DPUDeviceConnectFail")) {
                    BlackBoxData.isConnected = false;
                    if (BlackBoxConnectManager.getInstance().getConnectListener() != null) {
                        BlackBoxConnectManager.getInstance().getConnectListener().onConnectFail(intent);
                    }
                } else if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                    BlackBoxData.isConnected = false;
                    if (BlackBoxConnectManager.getInstance().getConnectListener() != null) {
                        BlackBoxConnectManager.getInstance().getConnectListener().onConnectFail(intent);
                    }
                }
            } else {
                Logger.info("flightlog", "该设备不符合接头序列号规则，不做处理");
            }
        }
    };

    /**
     * Tears down everything this screen set up. The listener is detached before disconnecting, and
     * the receiver is unregistered with its flag cleared so onDestroy does not unregister it
     * again. The shared flags and both stream lists in BlackBoxData are reset, and the lists are
     * emptied before being set to null.
     */
    public final void closeConnectAndClearValue() {
        Logger.info("flightlog", "----clear--------");
        BlackBoxConnectManager.getInstance().setConnectListener(null);
        BlackBoxConnectManager.getInstance().disconnect();
        unregisterReceiver(this.statusReceiver);
        this.statusReceiverRegistered = false;
        BlackBoxData.isConnected = false;
        BlackBoxData.isHistoryPageOpen = false;
        DeviceManager.getInstance().setBlackBoxMode(false);
        if (BlackBoxData.dataStreams != null) {
            BlackBoxData.dataStreams.clear();
            BlackBoxData.dataStreams = null;
        }
        if (BlackBoxData.segmentDataStreams != null) {
            BlackBoxData.segmentDataStreams.clear();
            BlackBoxData.segmentDataStreams = null;
        }
    }

    /**
     * Builds a fresh adapter and binds it to the list. After a delete, the list is rebound this
     * way before refreshView fills it.
     */
    public final void createAdapter() {
        if (this.adapter != null) {
            this.adapter = null;
        }
        HistoryDataAdapter historyDataAdapter = new HistoryDataAdapter(this);
        this.adapter = historyDataAdapter;
        this.expandableListView.setAdapter(historyDataAdapter);
        this.adapter.setOnCheckChangedListener(new HistoryDataAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int groupIndex, int childIndex) {
                HistoryDataActivity.this.expandableListView.collapseGroup(groupIndex);
                HistoryDataActivity.this.expandableListView.expandGroup(groupIndex);
                HistoryDataActivity.this.updateSelectButton();
            }
        });
    }

    /**
     * Returns true as soon as any item is checked. It returns false for null groups, empty groups
     * or no checks.
     */
    public final boolean hasCheckedItems() {
        if (this.groups != null) {
            for (int i = 0; i < this.groups.size(); i++) {
                List<HistoryItem> dataList = this.groups.get(i).getItems();
                for (int j = 0; j < dataList.size(); j++) {
                    if (dataList.get(j).isCheck()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Counts items across all groups, treating null item lists as zero. For example, groups of 60
     * and 41 items give 101, which is over 100, so the Bluetooth check button shows a tip instead
     * of connecting.
     */
    public final boolean isTooManyItems() {
        int total = 0;
        if (this.groups != null) {
            for (HistoryGroup info : this.groups) {
                total += info.getItems() == null ? 0 : info.getItems().size();
            }
        }
        return total > 100;
    }

    /**
     * Asynchronous: the groups field and the views change only when the loader calls back.
     */
    public final void loadData() {
        this.dataLoader.loadGroups(new HistoryDataLoader.OnGroupsLoadedListener() {
            @Override
            public void onLoaded(List<HistoryGroup> groups) {
                HistoryDataActivity.this.groups = groups;
                HistoryDataActivity.this.refreshView();
            }
        });
    }

    public final void openManual() {
        // The manual is a fixed file name under PathUtils.getManualPath. If it is missing, a toast
        // is shown and nothing opens.
        File file = new File(PathUtils.getManualPath(this) + "maxdirve_en.pdf");
        if (!file.exists()) {
            ToastUtils.showText(this, "The description does not exist or has been deleted!");
            return;
        }
        Intent intent = new Intent(this.context, PdfSearchActivity.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        intent.putExtra("docType", 1);
        intent.putExtra("remoteReportURL", "");
        intent.putExtra("isShowBtn", false);
        intent.putExtra("isUsePDFView", true);
        startActivity(intent);
    }

    /**
     * Hands groups to the adapter, then shows or hides the list and menu items depending on
     * whether there is at least one group. A null groups list counts as empty.
     */
    public final void refreshView() {
        this.adapter.setGroups(this.groups);
        if (this.groups != null && this.groups.size() > 0) {
            this.hasData = true;
            if (!this.isSimpleMode) {
                setMenuItemVisibleByText(getString(com.renvenix.x431.diag.R.string.common_select), true);
                setMenuItemVisibleByText(getString(com.renvenix.x431.diag.R.string.common_unselect), true);
                setMenuItemVisibleByText(getString(com.renvenix.x431.diag.R.string.btn_delmode), true);
            }
            this.expandableListView.setVisibility(View.VISIBLE);
            // Each group is collapsed and re-expanded so every group shows open with its current
            // rows.
            for (int i = 0; i < this.groups.size(); i++) {
                this.expandableListView.collapseGroup(i);
                this.expandableListView.expandGroup(i);
            }
            updateSelectButton();
        } else {
            this.hasData = false;
            if (!this.isSimpleMode) {
                setMenuItemVisibleByText(getString(com.renvenix.x431.diag.R.string.common_select), false);
                setMenuItemVisibleByText(getString(com.renvenix.x431.diag.R.string.common_unselect), false);
                setMenuItemVisibleByText(getString(com.renvenix.x431.diag.R.string.btn_delmode), false);
            }
            this.expandableListView.setVisibility(View.GONE);
        }
        // In simple mode, with the data view open, it stays open only while there is data, and
        // otherwise the instruction comes back. With the instruction showing, only the
        // history-records button depends on data. The bottom-button highlight is then recomputed
        // because visibilities changed.
        if (this.isSimpleMode) {
            if (this.dataView.getVisibility() == View.VISIBLE) {
                this.dataView.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
                setInstructionVisible(this.hasData ? View.GONE : View.VISIBLE);
                this.selectButton.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
                this.deleteModeButton.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
            } else {
                this.historyRecordsButton.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
            }
            updateBottomButtons();
        }
    }

    public final void registerStatusReceiver() {
        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction("DPUDeviceConnectSuccess");
        statusIntentFilter.addAction("DPUDeviceConnectFail");
        statusIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        // On API 33 and later an export flag is passed. RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts from reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(this.statusReceiver, statusIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.statusReceiver, statusIntentFilter);
        }
        this.statusReceiverRegistered = true;
    }

    /**
     * Only View.VISIBLE shows an instruction. Any other value hides both. windowPercent 100 selects
     * the full-window layout; any other value selects the multi-window one.
     */
    public final void setInstructionVisible(int visible) {
        // windowPercent is the inherited field. For example, 50 shows instructionMultiView and
        // hides instructionView.
        if (visible == View.VISIBLE) {
            this.instructionView.setVisibility(windowPercent == 100 ? View.VISIBLE : View.GONE);
            this.instructionMultiView.setVisibility(windowPercent != 100 ? View.VISIBLE : View.GONE);
            return;
        }
        this.instructionView.setVisibility(View.GONE);
        this.instructionMultiView.setVisibility(View.GONE);
    }

    // Highlights the last visible bottom button and resets the others
    public final void updateBottomButtons() {
        boolean visibleFound = false;
        // The loop walks from the last button back to the first, so the first visible one it meets
        // is the last visible button in display order. For example, with history records hidden
        // and delete mode visible, delete mode is highlighted.
        for (int i = this.bottomButtons.size() - 1; i >= 0; i--) {
            View buttonView = this.bottomButtons.get(i);
            // Each bottom button is expected to be a RelativeLayout whose first child is its
            // TextView label.
            TextView txtView = (TextView) ((RelativeLayout) buttonView).getChildAt(0);
            if (buttonView.getVisibility() == View.VISIBLE && !visibleFound) {
                buttonView.setBackgroundDrawable(AppUtils.getSelectedButtonDrawable(this.context));
                visibleFound = true;
                txtView.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.matco2023_buttombutton_textcolor_zero));
            } else {
                buttonView.setBackgroundResource(com.renvenix.x431.diag.R.drawable.bottom_button_bg_selector_matco2023);
                txtView.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.matco2023_buttombutton_textcolor));
            }
        }
    }

    /**
     * Labels menu item 2 as unselect only when every item in every group is checked, and as select
     * otherwise. With no items at all, selectAll stays true and the unselect label is used.
     */
    public final void updateSelectButton() {
        boolean selectAll = true;
        for (HistoryGroup group : this.groups) {
            List<HistoryItem> dataList = group.getItems();
            for (HistoryItem data : dataList) {
                if (!data.isCheck()) {
                    // The break leaves only the inner loop, but selectAll stays false once it has
                    // been cleared.
                    selectAll = false;
                    break;
                }
            }
        }
        if (selectAll) {
            setMenuItemText(2, getString(com.renvenix.x431.diag.R.string.common_unselect));
            setBottomButtonChecked(2, true);
            return;
        }
        setMenuItemText(2, getString(com.renvenix.x431.diag.R.string.common_select));
        setBottomButtonChecked(2, false);
    }

    @Override
    public void onBottomButtonClick(int buttonIndex, View btnView) {
        super.onBottomButtonClick(buttonIndex, btnView);
        // The indices follow the order given to setBottomButtonsById in onCreate: 0 help, 1
        // Bluetooth check, 2 select, 3 delete mode, 4 history records.
        if (buttonIndex == 0) {
            openManual();
        } else if (buttonIndex != 1) {
            if (buttonIndex == 2) {
                // The current label decides the direction: if it reads unselect, every item is
                // unchecked, and otherwise every item is checked.
                String text = getMenuItemText(2);
                boolean selectState = true;
                if (getString(com.renvenix.x431.diag.R.string.common_unselect).equals(text)) {
                    setMenuItemText(2, getString(com.renvenix.x431.diag.R.string.common_select));
                    setBottomButtonChecked(buttonIndex, false);
                    selectState = false;
                } else {
                    setMenuItemText(2, getString(com.renvenix.x431.diag.R.string.common_unselect));
                    setBottomButtonChecked(buttonIndex, true);
                }
                for (HistoryGroup group : this.groups) {
                    List<HistoryItem> dataList = group.getItems();
                    for (HistoryItem data : dataList) {
                        data.setCheck(selectState);
                    }
                }
                refreshView();
            } else if (buttonIndex != 3) {
                // Index 4 switches from the instruction to the data view, showing select and
                // delete only when there is data.
                if (buttonIndex == 4) {
                    setInstructionVisible(View.GONE);
                    this.dataView.setVisibility(View.VISIBLE);
                    this.selectButton.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
                    this.deleteModeButton.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
                    this.historyRecordsButton.setVisibility(View.GONE);
                    updateBottomButtons();
                }
            } else if (hasCheckedItems()) {
                final BlackBoxConnectManager connectManager = BlackBoxConnectManager.getInstance();
                connectManager.showConfirmDialog(this.context, com.renvenix.x431.diag.R.string.is_del_message, new BlackBoxConnectManager.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (HistoryDataActivity.this.groups != null) {
                            // Checked items are deleted from disk and removed from their group.
                            // After a removal, j-- makes the loop re-read the item that slid into
                            // position j. For example, [a✓, b, c✓] becomes [b]. A group left empty
                            // is removed, and i-- makes the next group be read next.
                            for (int i = 0; i < HistoryDataActivity.this.groups.size(); i++) {
                                List<HistoryItem> dataList = HistoryDataActivity.this.groups.get(i).getItems();
                                for (int j = 0; j < dataList.size(); j++) {
                                    if (dataList.get(j).isCheck()) {
                                        FileUtils.deleteFile(dataList.get(j).getFile().getAbsolutePath());
                                        dataList.remove(j);
                                        j--;
                                    }
                                }
                                if (dataList.size() == 0) {
                                    HistoryDataActivity.this.groups.remove(i);
                                    i--;
                                }
                            }
                        }
                        // After the delete, a new adapter is bound and refreshView fills it from
                        // the edited groups.
                        HistoryDataActivity.this.createAdapter();
                        HistoryDataActivity.this.refreshView();
                    }
                });
            } else {
                ToastUtils.showMessage(this, com.renvenix.x431.diag.R.string.common_unselect_any);
            }
        } else if (StringUtils.isFastClick(1000L, 9028)) {
        } else {
            if (!isTooManyItems()) {
                // Black-box mode is set before either path, even before a connect that might still
                // fail.
                DeviceManager.getInstance().setBlackBoxMode(true);
                // When already connected, the connect step is skipped and the sync screen opens
                // with the versions cached by connectListener.
                if (BlackBoxData.isConnected) {
                    this.needsReload = true;
                    Intent intent = new Intent(this, SegmentationsSyncActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("firmvare_online_version", this.serverVersion);
                    intent.putExtra("firmvare_current_version", this.currentVersion);
                    AppUtils.startActivityWithIntent(this, SegmentationsSyncActivity.class, intent);
                    return;
                }
                // The listener must be set before connect so that the statusReceiver can forward
                // the success broadcast to it.
                BlackBoxConnectManager.getInstance().setConnectListener(this.connectListener);
                BlackBoxConnectManager.getInstance().connect(this);
                return;
            }
            // Reached only when isTooManyItems finds more than 100 items.
            ToastUtils.showMessage(this, com.renvenix.x431.diag.R.string.device_reading_tip2);
        }
    }

    @Override
    public boolean isSelfManagedPage() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the device type. The view ids looked up below are expected in both
        // layouts.
        setContentView(GDApplication.isMaxProHd() ? com.renvenix.x431.diag.R.layout.history_data_layout_hdpro : com.renvenix.x431.diag.R.layout.history_data_layout);
        // Other screens can read this shared flag, and closeConnectAndClearValue clears it.
        BlackBoxData.isHistoryPageOpen = true;
        BlackBoxConnectManager.getInstance();
        hideNewSessionIcons();
        setTitleObject(com.renvenix.x431.diag.R.string.history_data_title);
        // The order here fixes the button indices handled in onBottomButtonClick and the order of
        // bottomButtons below.
        setBottomButtonsById(com.renvenix.x431.diag.R.string.btn_help, com.renvenix.x431.diag.R.string.btn_bluetooth_check, com.renvenix.x431.diag.R.string.common_select, com.renvenix.x431.diag.R.string.btn_delmode, com.renvenix.x431.diag.R.string.Historical_records_txt);
        // Simple mode starts with the instruction view showing, the data view and its select and
        // delete buttons hidden, and the highlight recomputed.
        this.isSimpleMode = GDApplication.isStyle2023Ui();
        this.helpButton = getMenuItemViewByRes(com.renvenix.x431.diag.R.string.btn_help);
        this.bluetoothCheckButton = getMenuItemViewByRes(com.renvenix.x431.diag.R.string.btn_bluetooth_check);
        this.selectButton = getMenuItemViewByRes(com.renvenix.x431.diag.R.string.common_select);
        this.deleteModeButton = getMenuItemViewByRes(com.renvenix.x431.diag.R.string.btn_delmode);
        this.historyRecordsButton = getMenuItemViewByRes(com.renvenix.x431.diag.R.string.Historical_records_txt);
        this.bottomButtons.clear();
        this.bottomButtons.add(this.helpButton);
        this.bottomButtons.add(this.bluetoothCheckButton);
        this.bottomButtons.add(this.selectButton);
        this.bottomButtons.add(this.deleteModeButton);
        this.bottomButtons.add(this.historyRecordsButton);
        // The receiver is registered here and unregistered in closeConnectAndClearValue or onDestroy.
        registerStatusReceiver();
        this.instructionView = findViewById(com.renvenix.x431.diag.R.id.view_instruction);
        this.instructionMultiView = findViewById(com.renvenix.x431.diag.R.id.view_instruction_multi);
        this.dataView = findViewById(com.renvenix.x431.diag.R.id.view_data);
        this.historyRecordsButton.setVisibility(View.GONE);
        if (this.isSimpleMode) {
            setInstructionVisible(View.VISIBLE);
            this.dataView.setVisibility(View.GONE);
            this.selectButton.setVisibility(View.GONE);
            this.deleteModeButton.setVisibility(View.GONE);
            updateBottomButtons();
        }
        ExpandableListView expandableListView = (ExpandableListView) findViewById(com.renvenix.x431.diag.R.id.expandableListView);
        this.expandableListView = expandableListView;
        // The divider drawable is resolved from a theme attribute, so it follows the active theme.
        expandableListView.setDivider(this.context.getResources().getDrawable(AppUtils.resolveAttrResource(this.context, com.renvenix.x431.diag.R.attr.setting_item_divider)));
        this.expandableListView.setDividerHeight(1);
        this.expandableListView.setGroupIndicator(null);
        this.expandableListView.setOnChildClickListener(this.childClickListener);
        this.expandableListView.setOnGroupClickListener(this.groupClickListener);
        // The adapter must exist before the first onResume, since loadData's callback calls
        // refreshView, which uses it.
        createAdapter();
        this.dataLoader = new HistoryDataLoader(this);
        // The manual opens on its own only the first time. The preference is then set to false so
        // later visits skip it.
        if (PreferenceHelper.getInstance(this.context).getBoolean("show_maxdrive_manual", true)) {
            openManual();
            PreferenceHelper.getInstance(this.context).putBoolean("show_maxdrive_manual", false);
        }
        setLeftButtonVisible(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters only while the flag says the receiver is still registered. It clears the
        // manager's listener only if it is still this screen's listener.
        if (this.statusReceiverRegistered) {
            this.statusReceiverRegistered = false;
            unregisterReceiver(this.statusReceiver);
            if (BlackBoxConnectManager.getInstance().getConnectListener() == this.connectListener) {
                BlackBoxConnectManager.getInstance().setConnectListener(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In simple mode, back from the data view returns to the instruction view and consumes the
        // key. Any other back press tears down the connection and device state before super
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.isSimpleMode && this.dataView.getVisibility() == View.VISIBLE) {
                setInstructionVisible(View.VISIBLE);
                this.historyRecordsButton.setVisibility(this.hasData ? View.VISIBLE : View.GONE);
                this.dataView.setVisibility(View.GONE);
                this.selectButton.setVisibility(View.GONE);
                this.deleteModeButton.setVisibility(View.GONE);
                updateBottomButtons();
                return true;
            }
            closeConnectAndClearValue();
            DeviceManager.getInstance().closeConnection();
            DeviceManager.getInstance().release();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.expandableListView.requestFocus();
        // Reloads only when flagged, which happens on the first resume and after coming back from
        // the data or sync screens.
        if (this.needsReload) {
            loadData();
            this.needsReload = false;
        }
    }

    @Override
    public void onWindowSizeChanged(int windowPercent, int lastWindowPercent) {
        super.onWindowSizeChanged(windowPercent, lastWindowPercent);
        Logger.info("flightlog", "windowPercent:" + windowPercent + " lastWindowPercent:" + lastWindowPercent);
        // When an instruction view is showing, setInstructionVisible runs again so the full-window
        // or multi-window variant matches the new windowPercent.
        if (this.instructionView.getVisibility() == View.VISIBLE || this.instructionMultiView.getVisibility() == View.VISIBLE) {
            setInstructionVisible(View.VISIBLE);
        }
    }
}
