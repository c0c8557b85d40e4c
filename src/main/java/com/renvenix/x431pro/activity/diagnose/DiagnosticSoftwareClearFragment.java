/*
 * Lets the user hide, unhide and delete installed diagnostic software for the current device
 * serial number, shown as an icon grid. Lists arrive asynchronously: softwareManager hands them to
 * dataListener, which filters and sorts them on a background task into softwareGroups (every item)
 * and visibleSoftwareGroups (items whose directory path contains their own name), then posts
 * msgLayoutDone so the main-thread handler sizes the grid and binds the adapter. normalMode picks
 * between the hide/unhide view of softwareGroups and the delete view of visibleSoftwareGroups,
 * which restoreSelection enters. Picks gather in selectedSoftwares, and background hide and delete
 * work reports back through handler messages that reset the bottom menu. initViews must run before
 * anything touches handler, adapter, loadingDialog or the views; onActivityCreated calls it.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.utils.db.SerialNumberDao;

import app.core.common.prefs.PreferenceHelper;
import app.core.base.util.lang.LanguageUtil;
import shared.modules.messaging.keys.ActionKey;
import app.core.display.util.DisplayUtils;
import app.core.event.bus.EventBus;
import e.h.j.g.EventListener;
import app.config.AppStateChecker;
import app.config.DeviceUtils2;
import app.report2.BottomMenuListener;
import app.norledor.report.MogoLoginManager;
import app.adas.model.DtcNameMap;
import core.base.diag.ui.account.CacheClearer;
import app.caricon.CarIconAdapter;
import app.jalribex.ZenlaNoManager;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util.FileUtil;
import e.h.x.h.m2.AdasInfo;
import app.util2.soft.SoftItem;
import e.h.x.h.m2.j.DatabaseManager;
import app.core.pro.util.brand.BrandResolver;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.OptionPopup;
import app.ui.dialog.ProgressDialogUtil;
import app.ui.dialog.TipDialog;
import thread.pool.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks from the serial-number text and the mode buttons through onClick, and EventBus
 * events through onEvent once onActivityCreated has registered them.
 */
public class DiagnosticSoftwareClearFragment extends BaseFragment implements View.OnClickListener, EventListener {
    public RelativeLayout containerLayout;
    public TextView serialNoText;
    public TextView removeButton;
    public TextView hideButton;
    public LinearLayout bottomLayout;
    public LinearLayout leftLayout;
    public LinearLayout topLayout;
    public GridView gridView;
    public RelativeLayout snAreaLayout;
    public LinearLayout areaLayout;
    public LinearLayout snLayout;
    public TextView newSessionButton;
    public TextView previousSessionsButton;
    /**
     * Running count of picks, raised and lowered by grid clicks and raised by restoreSelection's
     * preselection; the bottom menu's hide, unhide and delete actions do nothing or show a toast
     * while it is zero. dataListener resets it to 0 on every new list.
     */
    public int selectedCount;
    /**
     * Only key 2 is used. The first dataListener delivery creates it with an empty list at key 2,
     * and later deliveries clear and refill that same list, so get(2) is non-null from the first
     * delivery on.
     */
    public SparseArray<List<SoftItem>> visibleSoftwareGroups;
    /**
     * The groups exactly as softwareManager delivered them; the key-2 list is what normal mode
     * shows, and it is pruned in place by the RESETPROG filter, by deletion and by the return to
     * normal mode in onClick.
     */
    public SparseArray<List<SoftItem>> softwareGroups;
    public OptionPopup serialNoPopup;
    public TextView titleView;
    public CarIconAdapter adapter;
    public ZenlaNoManager softwareManager;
    public BrandResolver softwareDao;
    public BroadcastReceiver receiver;
    public PreferenceHelper prefs;
    public SerialNumberDao serialNumberDao;
    /**
     * Set in onCreate from the fragment bundle; restoreSelection preselects visible items whose
     * soft name is a key of dtcNameMap, but only while bundleSerialNo equals currentSerialNo.
     */
    public String bundleSerialNo;
    public DtcNameMap dtcNameMap;
    /**
     * Serial number whose software is listed; loadSerialNumbers sets it from preferences and
     * empties it when no serial passes its filter, and the serial popup replaces it with the
     * user's pick.
     */
    public String currentSerialNo;
    public boolean autoDelete;
    public Handler handler;
    /**
     * what codes for the handler built in createHandler: msgRefresh redraws the serial text and
     * its dropdown arrow, msgLayoutDone sizes and binds the grid, msgNotifyDone follows deletion,
     * msgHideDone follows hide or unhide, msgShowLogin and msgLoginConflict drive the login
     * dialogs, msgListRefreshed disables the menu after a reload.
     */
    public final int msgRefresh = 1;
    public final int msgLoginConflict = 5;
    public final int msgShowLogin = 6;
    public final int msgReserved = 7;
    public final int msgNotifyDone = 8;
    public final int msgHideDone = 9;
    public final int msgLayoutDone = 10;
    public final int msgListRefreshed = 11;
    /**
     * Null until loadSerialNumbers first runs, which happens through reloadAll in onResume, the
     * login broadcast, or updateSerialNoSpinner; replaced by a new list on every call.
     */
    public List<AdasInfo> serialNumbers;
    public boolean loading;
    public ProgressDialogUtil loadingDialog;
    /**
     * Set by onStop and by a home-key close of system dialogs; refreshIfNeeded consumes it once,
     * so the next refresh request after returning is skipped.
     */
    public boolean skipRefresh;
    /**
     * Computed in onCreateFragmentView, before initViews reads it to choose the grid item layout;
     * it also lowers landscape column counts from 6 to 5.
     */
    public boolean customized;
    public TipDialog tipDialog;
    /**
     * Copy of the "refresh_clear" preference taken in onResume; the screen-off broadcast and
     * inOrOutWindow(true) set that preference, making the next onResume skip the reload and clear
     * it again.
     */
    public boolean refreshClear;
    /**
     * Stays true until the first setUserVisibleHint call, so that call never triggers a refresh.
     */
    public boolean firstShow = true;
    /**
     * Mirrors setUserVisibleHint; the login-conflict and login dialogs are shown only while it is
     * true.
     */
    public boolean userVisible;
    /**
     * Read once in onCreate; selects the inflated layout, several column counts and whether the
     * button-style methods do anything.
     */
    public boolean newStyle;
    /**
     * Keyed by soft name, so two items with the same name share one entry and the later put
     * replaces the earlier item.
     */
    public Map<String, SoftItem> selectedSoftwares = new HashMap();
    /**
     * True shows softwareGroups with hide and unhide in the menu; false is the delete mode entered
     * by restoreSelection, which shows visibleSoftwareGroups with delete and unselect in the menu.
     */
    public boolean normalMode = true;

    /**
     * Called from the sort menu that a long press opens (left layout mode only); both key-2 lists
     * are sorted in place so the two modes stay in the same order.
     */
    public AppStateChecker.SortListener sortListener = new AppStateChecker.SortListener() {

        /**
         * 根据排序类型对软件列表排序
         * @param sortType
         */
        @Override
        public void onSortSelected(int sortType) {
            switch (sortType) {
                case 0: // Alphabetical
                    AppStateChecker.sortByAlphabet(softwareGroups.get(2), getActivity());
                    AppStateChecker.sortByAlphabet(visibleSoftwareGroups.get(2), getActivity());
                    break;
                case 1: // Regional
                    AppStateChecker.sortByRegion(softwareGroups.get(2));
                    AppStateChecker.sortByRegion(visibleSoftwareGroups.get(2));
                    break;
                default:
                    // Sort types other than 0 and 1 return here, leaving order and display
                    // unchanged.
                    return;
            }
            adapter.notifyDataSetChanged();
        }
    };
    public ZenlaNoManager.IconDataListener dataListener = new ZenlaNoManager.IconDataListener() {

        @Override
        public void onStatus(int status) {

        }

        // synchronized guards only this setup on the calling thread; the filtering Runnable below
        // runs later on the background task, outside the lock.
        @Override
        public synchronized void onIconDataLoaded(SparseArray<List<SoftItem>> groups) {
            // A detached fragment has no usable resources or views, so a late delivery is dropped.
            if (!isAdded()) {
                return;
            }
            softwareGroups = groups;
            if (softwareGroups == null) {
                softwareGroups = new SparseArray<>();
            }
            // Reusing and clearing the key-2 list on later loads keeps the adapter and the delete
            // loop working on one list object instead of growing duplicates.
            if (visibleSoftwareGroups == null) {
                visibleSoftwareGroups = new SparseArray<>();
                visibleSoftwareGroups.put(2, new ArrayList<SoftItem>());
            } else {
                visibleSoftwareGroups.get(2).clear();
            }
            // Filtering and sorting run off the main thread on a task tagged with this class's
            // name; the grid is only touched later through handler messages.
            BackgroundTask.forTag(DiagnosticSoftwareClearFragment.class.getName()).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The custom typeface goes into a global that msgLayoutDone passes to
                        // adapter.updateItems.
                        if (NetworkUtils.needsCustomFont()) {
                            GDApplication.customTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                        }
                        selectedCount = 0;
                        selectedSoftwares.clear();
                        if (softwareGroups != null && softwareGroups.get(2) != null) {
                            // Walking from the end lets remove(i) run without shifting items not
                            // yet visited: with three items and RESETPROG at index 1, removing it
                            // moves index 2 down, but the next step reads index 0, which is
                            // unchanged. The walk also builds the visible list in reverse source
                            // order until sortSoftwares reorders it.
                            for (int i = softwareGroups.get(2).size() - 1; i >= 0; i--) {
                                // On throttle builds an item named RESETPROG, in any letter case,
                                // is dropped from the list entirely; every other item is
                                // deselected.
                                if (GDApplication.isThrottle() && "RESETPROG".equalsIgnoreCase(softwareGroups.get(2).get(i).getSoftName())) {
                                    softwareGroups.get(2).remove(i);
                                } else {
                                    softwareGroups.get(2).get(i).setSelected(false);
                                    // Only items whose directory path contains their own soft name
                                    // are offered in delete mode; for example an item named AUDI
                                    // under a path ending in /AUDI/ qualifies.
                                    if (softwareGroups.get(2).get(i).getDirPath().contains(softwareGroups.get(2).get(i).getSoftName())) {
                                        visibleSoftwareGroups.get(2).add(softwareGroups.get(2).get(i));
                                    }
                                }
                            }
                        }
                        // Sent before sorting so the menu buttons turn disabled as soon as the old
                        // picks are cleared.
                        handler.sendEmptyMessage(msgListRefreshed);
                        sortSoftwares();
                    } catch (Exception e) {
                        handler.sendEmptyMessage(msgLayoutDone);
                        e.printStackTrace();
                        return;
                    }
                    handler.sendEmptyMessage(msgLayoutDone);
                }
            });
        }
    };
    /**
     * Indices follow the order of labels passed to resetBottomRightMenuByFragment in initViews: 0
     * hide, 1 unhide, 2 unselect, 3 delete.
     */
    public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
        @Override
        public void onItemClick(int index, View view) {
            switch (index) {
                case 0: // Hide
                    if (selectedCount > 0) {
                        // Argument 1 marks the selection hidden and 0 marks it shown;
                        // hideSoftwares writes it as the hide state.
                        hideSoftwares(1);
                    }
                    break;
                case 1: // Unhide
                    if (selectedCount > 0) {
                        hideSoftwares(0);
                    }
                    break;
                case 2: // Clear all selections
                    // Only the visible list is cleared, since this action exists in delete mode
                    // where that list is shown.
                    if (visibleSoftwareGroups != null && visibleSoftwareGroups.get(2) != null) {
                        for (SoftItem item : visibleSoftwareGroups.get(2)) {
                            item.setSelected(false);
                        }
                    }
                    selectedSoftwares.clear();
                    if (visibleSoftwareGroups != null && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // With nothing picked, unselect and delete are disabled again.
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.common_unselect), false);
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), false);
                    break;
                case 3: // Delete selected items
                    if (selectedCount > 0) {
                        BaseDialog dialog = new MessageDialog(mContext, R.string.custom_diaglog_title, R.string.soft_delete_comfirm);
                        dialog.applyButtonTheme(2);
                        dialog.setPositiveButton(R.string.btn_del, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is shown on the main thread before the deletion task
                                // starts and dismissed by msgNotifyDone.
                                loadingDialog.setMessage(getResources().getString(R.string.delete_now));
                                loadingDialog.show();
                                BackgroundTask.forTag(DiagnosticSoftwareClearFragment.class.getName()).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Backwards walk so removing index i does not shift the
                                        // items still to be checked.
                                        for (int i = visibleSoftwareGroups.get(2).size() - 1; i >= 0; i--) {
                                            SoftItem item = visibleSoftwareGroups.get(2).get(i);
                                            if (item.isSelected()) {
                                                // Soft names stored alongside this item's directory;
                                                // each gets its own record deleted through
                                                // softwareDao before the directory itself is
                                                // removed.
                                                List<String> fileNames = AppUtils.getRelatedSoftPaths(item.getDirPath(), item.getSoftName());
                                                if(fileNames != null && !fileNames.isEmpty()){
                                                    for (String name : fileNames) {
                                                        softwareDao.deleteSoftFile(item.getSoftType(), name);
                                                    }
                                                }
                                                //删除关联的文件夹
                                                FileUtil.deleteDirectory(item.getDirPath());

                                                softwareDao.deleteSoftFile(item.getSoftType(), item.getSoftName());
                                                item.setSelected(false);
                                                visibleSoftwareGroups.get(2).remove(i);

                                                // Mirrors the deletion in softwareGroups: walking
                                                // from the end, each entry named like one of the
                                                // related names is removed, and the walk stops after
                                                // removing the entry with the item's own name.
                                                for (int j = softwareGroups.get(2).size() - 1; j >= 0; j--) {
                                                    if (item.getSoftName().equals(softwareGroups.get(2).get(j).getSoftName())) {
                                                        softwareGroups.get(2).remove(j);
                                                        break;
                                                    } else if (fileNames != null) {
                                                        for (String name : fileNames) {
                                                            if (name.equals(softwareGroups.get(2).get(j).getSoftName())) {
                                                                softwareGroups.get(2).remove(j);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                // The same pruning is applied to each listed key of
                                                // MainActivity.sharedGroups, so other screens using
                                                // those shared lists drop the deleted software too.
                                                removeFromSoftwareGroup(2, item, fileNames);
                                                removeFromSoftwareGroup(4, item, fileNames);
                                                removeFromSoftwareGroup(5, item, fileNames);
                                                removeFromSoftwareGroup(6, item, fileNames);
                                                removeFromSoftwareGroup(7, item, fileNames);
                                                removeFromSoftwareGroup(8, item, fileNames);
                                                removeFromSoftwareGroup(13, item, fileNames);
                                            }
                                        }
                                        // Picks are gone after deletion; msgNotifyDone redraws the
                                        // grid and disables the menu buttons because the map is
                                        // empty.
                                        selectedSoftwares.clear();
                                        handler.sendEmptyMessage(msgNotifyDone);
                                    }

                                });
                            }
                        });
                        dialog.setNegativeButton(R.string.btn_canlce, true, null);
                        dialog.show();
                    } else {
                        // Pressing delete with nothing picked only shows a toast.
                        Toast.makeText(getActivity(), R.string.common_unselect_any, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * 判断当前用户是否已登录
     * 检查SharedPreferences中的user_id、token和login_state是否有效
     * @return boolean 返回用户是否已登录的状态
     */
    public final boolean isLoggedIn(){
        // user_id and token are read from the shared preference instance, login_state from prefs,
        // which initViews or loadSerialNumbers must have set first.
        String userId =PreferenceHelper.getInstance(mContext).getString("user_id");
        String token =PreferenceHelper.getInstance(mContext).getString("token");
        String loginState =prefs.getString("login_state","0");

        boolean isUserValid = false;
        // Both values must be non-null and non-empty, and the token must not be the literal text
        // "null".
        if(userId != null && token != null && !"".equals(token) && !token.equals("null") && !"".equals(userId) && !token.equals("null")){
            isUserValid = true;
        }
        
        // 检查登录状态
        boolean isLoginStateValid = true;
        // A missing login_state reads as the default "0", so it counts as logged out; for example
        // user_id "u1", token "t1" and login_state "1" give true, while the same with login_state
        // unset gives false.
        if (loginState != null) {
            isLoginStateValid = !loginState.equals("0");
        }
        
        return isUserValid && isLoginStateValid;
    }

    /**
     * 更新底部按钮的状态
     * 根据所选软件的隐藏状态更新底部按钮的状态
     */
    public final void updateBottomButtons() {
        // An item counts as hidden only when its hide state is exactly 1; null, 0 or any other
        // value counts as not hidden.
        int hideState = 0; // 已隐藏的数量
        int unhideState = 0; // 未隐藏的数量

        // 检查所有选中的软件
        for (String key : selectedSoftwares.keySet()) {
            SoftItem item = selectedSoftwares.get(key);
            if (item.getHideState() != null && item.getHideState() == 1) {
                hideState++;
            } else {
                unhideState++;
            }
        }

        // 根据所有选中软件的状态更新按钮
        if (hideState == selectedSoftwares.size()) {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), true);
        } else if (unhideState == selectedSoftwares.size()) {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
        } else {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), true);
        }

        // 启用删除按钮
        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), true);
    }

    /**
     * 从特定软件组中移除项目
     * @param groupId 软件组ID
     * @param item 要移除的软件项
     * @param fileNames 相关文件名列表
     */
    public final void removeFromSoftwareGroup(int groupId, SoftItem item, List<String> fileNames) {
        // A missing shared map or missing group is a no-op. Walking from the end, every entry
        // matching a related name is removed until the entry with the item's own name is found,
        // removed, and the walk stops; with null fileNames only that own-name entry goes.
        if (MainActivity.sharedGroups != null && MainActivity.sharedGroups.get(groupId) != null) {
            for (int k = MainActivity.sharedGroups.get(groupId).size() - 1; k >= 0; k--) {
                if (item.getSoftName().equals(MainActivity.sharedGroups.get(groupId).get(k).getSoftName())) {
                    MainActivity.sharedGroups.get(groupId).remove(k);
                    break;
                } else if (fileNames != null) {
                    for (String fileName : fileNames) {
                        if (fileName.equals(MainActivity.sharedGroups.get(groupId).get(k).getSoftName())) {
                            MainActivity.sharedGroups.get(groupId).remove(k);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新软件列表（如果需要）
     * 检查是否跳过刷新及need_refresh标志后决定刷新操作
     */
    public final void refreshIfNeeded() {
        // skipRefresh is consumed before anything else, so the first request after onStop or a
        // home-key return only clears the flag.
        if (skipRefresh) {
            skipRefresh = false;
            return;
        }
        // softwareManager is only created in initViews; before that there is nothing to ask for
        // data.
        if (softwareManager == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        try {
            // need_refresh defaults to true, so the first refresh on a fresh install requests a
            // software update; the flag is then stored as false and later refreshes only reload
            // icon data.
            boolean needRefresh = PreferenceHelper.getInstance(mContext).getBoolean("need_refresh", true);
            // The dialog is shown only if not already up, since a serial switch or the softs_added
            // broadcast may have shown it; msgLayoutDone dismisses it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.setMessage(getResources().getString(R.string.caricon_loading));
                loadingDialog.show();
            }
            if (needRefresh && !GDApplication.isAdas1()) {
                softwareManager.requestSoftUpdate();
                PreferenceHelper.getInstance(mContext).putBoolean("need_refresh", false);
            } else {
                reloadSoftwareList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新加载软件列表
     * 通过softwareManager请求图标数据
     */
    public final void reloadSoftwareList() {
        // Asynchronous: the result reaches dataListener, which initViews registered with
        // setListener.
        softwareManager.requestIconData();
    }

    /**
     * 初始化视图组件
     * 初始化布局、按钮、监听器等UI元素
     */
    public final void initViews() {
        setBGNoTransparent(true);
        normalMode = true;
        loading = true;
        // Created before any path that can show it, including the broadcast receiver and
        // refreshIfNeeded.
        loadingDialog = new ProgressDialogUtil(getActivity(), false, getResources()
                .getString(R.string.caricon_loading), false);
        containerLayout = (RelativeLayout) mContentView.findViewById(abbi.io.abbisdk.R.id.container);
        bottomLayout = (LinearLayout) mContentView.findViewById(R.id.bottom_layout);
        leftLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_left);
        topLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_top);
        snLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_sn);
        areaLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_area);
        // On PadX Pro the content area gets side margins from an integer resource and a bottom
        // margin that is the same value on full-height tablets and a fixed 135 px otherwise;
        // setMargins takes pixels.
        if (GDApplication.isPadxPro()) {
            int margin = getResources().getInteger(R.integer.padxpro_main_padding_left_right);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if(GDApplication.isFullHeightPad() && DeviceUtils2.isTabletLayout()){
                lp.setMargins(margin, 0, margin,margin);
            }else{
                lp.setMargins(margin, 0, margin, 135);
            }
            areaLayout.setLayoutParams(lp);
            areaLayout.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(5.0F));
        }
        snAreaLayout = (RelativeLayout) mContentView.findViewById(R.id.sn_area);
        // Left layout mode hides the top tab bar; otherwise the left button column is hidden and
        // the serial area gets a tab title background.
        if (!AppUtils.isLeftLayoutMode(mContext)) {
            leftLayout.setVisibility(View.GONE);
            if (!GDApplication.isPadxPro())
                snAreaLayout.setBackgroundResource(R.drawable.tab_title_background);
            TextView tvSpinnerSerialNoTitle = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo_title);
            if (!GDApplication.isThrottle())
                tvSpinnerSerialNoTitle.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        } else {
            topLayout.setVisibility(View.GONE);
            if(!newStyle) {
                snAreaLayout.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.feedback_top_bg));
            }

        }
        // Throttle builds replace whatever background the branches above set with the theme's
        // list-title background.
        if (GDApplication.isThrottle())
            snAreaLayout.setBackground(mContext.getResources().getDrawable(AppUtils.resolveThemeAttr(mContext,R.attr.diagnoseListViewTitleBackground)));
        // Dealer edition builds a new manager instance per fragment; other editions use the shared
        // instance, whose listener becomes this fragment's dataListener.
        softwareManager = GDApplication.isDealerEdition() ? new ZenlaNoManager(mContext) : ZenlaNoManager.getInstance(mContext);
        softwareDao = BrandResolver.getInstance(mContext);
        softwareManager.setListener(dataListener);
        prefs = PreferenceHelper.getInstance(mContext);
        serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();
        serialNoText = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo);
        removeButton = (TextView) mContentView.findViewById(R.id.remove_software);// 删除
        removeButton.setOnClickListener(this);
        hideButton = (TextView) mContentView.findViewById(R.id.hide_software);// 隐藏
        hideButton.setOnClickListener(this);
        if (GDApplication.isDealerEdition() && !GDApplication.isCompactEdition()) {
            hideButton.setTextSize(NetworkUtils.getDimensionSp(getActivity(), R.dimen.sp_20));
            removeButton.setTextSize(NetworkUtils.getDimensionSp(getActivity(), R.dimen.sp_20));
        }
        newSessionButton = (TextView) mContentView.findViewById(R.id.new_session);
        newSessionButton.setOnClickListener(this);
        previousSessionsButton = (TextView) mContentView.findViewById(R.id.pervious_sessions);
        previousSessionsButton.setOnClickListener(this);
        // In tab style the new-session tab starts styled as selected, which matches normalMode
        // being true.
        if (AppUtils.isTabStyle()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 0, 0);
            newSessionButton.setBackgroundResource(AppUtils.resolveThemeAttr(getActivity(), R.attr.tab_selected));
            previousSessionsButton.setBackgroundResource(AppUtils.resolveThemeAttr(getActivity(), R.attr.tab_selected_not));
            newSessionButton.setLayoutParams(lp);
            previousSessionsButton.setPadding(20, 10, 20, 10);
            newSessionButton.setPadding(20, 10, 20, 10);
            previousSessionsButton.setLayoutParams(lp);
            newSessionButton.setTextSize(20);
            previousSessionsButton.setTextSize(20);
            serialNoText.setBackgroundResource(R.drawable.shape_cir_bg_greyborder);
            if (GDApplication.isPadxPro()) {
                serialNoText.setBackgroundResource(R.drawable.padx_upgrade_search_bg);
                serialNoText.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                TextView textView = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo_title);
                textView.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
            }
        }
        gridView = (GridView) mContentView.findViewById(R.id.gridview);
        // Item layout: customized devices get the customized layout, otherwise left layout mode
        // gets its own layout and everything else the glide layout.
        adapter = new CarIconAdapter(mContext, this, true, customized ? R.layout.diagnose_caricon_item_customized
                : (AppUtils.isLeftLayoutMode(getActivity()) ? R.layout.diagnose_caricon_item_matco : R.layout.diagnose_caricon_item_glide), gridView);
        gridView.setAdapter(adapter);
        if (GDApplication.isPadxPro()) {
            areaLayout.setBackgroundResource(R.color.padx_main_center_bg);
            areaLayout.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(20.0F));
        }
        // The handler must exist before the receiver is registered and before any background task
        // or popup posts to it.
        createHandler();
        IntentFilter filter = new IntentFilter();
        // Close-system-dialogs is listened for only when the launcher mode is on; the other three
        // actions always are.
        filter.addAction("login_change_serialno");
        filter.addAction("softs_added");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        if (GDApplication.isLauncherEnabled()) {
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                boolean needReloadSoftwareList = false;
                // A serial change from login reloads the serial list and redraws the serial text;
                // with no serial passing the filter there is nothing to load icons for.
                if (action.equalsIgnoreCase("login_change_serialno")) {
                    reloadAll();
                    if (serialNumbers.size() == 0) {
                        return;
                    }
                    needReloadSoftwareList = true;
                } else if (action.equals("softs_added")) {
                    loadingDialog.setMessage(getResources().getString(R.string.caricon_loading));
                    loadingDialog.show();
                    needReloadSoftwareList = true;
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equals(reason)) {
                        skipRefresh = true;
                    }
                    if (GDApplication.isLauncherEnabled()) {
                        getActivity().finish();
                    }
                } else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                    // Screen off makes the next onResume skip its reload, since the list has not
                    // changed.
                    PreferenceHelper.getInstance(mContext).putBoolean("refresh_clear", true);
                }
                if (needReloadSoftwareList) {
                    reloadSoftwareList();
                }
            }
        };
        mContext.registerReceiver(receiver, filter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list must match what the adapter was bound to in the current mode, otherwise
                // a position would map to the wrong item.
                final SparseArray<List<SoftItem>> groups = normalMode ? softwareGroups : visibleSoftwareGroups;
                ImageView selectedView = (ImageView) view.findViewById(R.id.caricon_check);
                // Items whose check mark view is GONE cannot be picked.
                if (selectedView.getVisibility() == View.GONE || groups == null) {
                    return;
                }
                // The list may have shrunk since the grid was drawn, so an out-of-range position
                // is ignored.
                if (groups.get(2).size() <= position) {
                    return;
                }
                SoftItem item = groups.get(2).get(position);
                if (item.isSelected()) {
                    selectedCount--;
                    item.setSelected(false);
                    selectedSoftwares.remove(item.getSoftName());
                    // Removing the last pick disables all four menu buttons; otherwise the
                    // remaining picks decide hide and unhide.
                    if(selectedSoftwares.size()==0){
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.common_unselect), false);
                    }else if(selectedSoftwares.size()>1 || selectedSoftwares.size()==1){
                        updateBottomButtons();
                    }
                } else {
                    selectedSoftwares.put(item.getSoftName(), item);
                    // The first pick sets hide and unhide directly from its own hide state; once
                    // more than one is picked, updateBottomButtons weighs them all.
                    if (selectedSoftwares.size() == 1) {
                        if(item.getHideState() != null && item.getHideState()==1){//判断是否被隐藏
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), true);
                        }else{
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), true);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
                        }
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), true);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.common_unselect), true);
                    } else if(selectedSoftwares.size()>1){
                        updateBottomButtons();
                    }
                    selectedCount++;
                    item.setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Long press opens the sort menu only in left layout mode.
        if (AppUtils.isLeftLayoutMode(mContext)){
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    AppStateChecker.showSortOptions(getActivity(),new int[]{R.string.alphabetically_clear,R.string.sort_by_region_clear},sortListener);
                    return true;
                }
            });
        }
        // The order of these labels fixes the indices handled by bottomMenuListener.
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.hide,R.string.unhide,R.string.common_unselect,R.string.btn_delmode);
        // Initial normal-mode menu: hide, unhide and delete are disabled, and delete and unselect
        // are hidden until restoreSelection switches to delete mode.
        resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
        resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), false);
        resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_delmode), false);
        resetBottomRightVisibilityByText(bottomLayout, getString(R.string.common_unselect), false);

        if(AppUtils.isAltTabStyle(mContext) || AppUtils.isSecondaryTabStyle(mContext)) {
            newSessionButton.setBackgroundResource(R.drawable.tab_selected_bg_auscan);
            previousSessionsButton.setBackgroundResource(R.drawable.tab_selected_bg_white);
        }
    }

    /**
     * 创建消息处理处理器
     * 处理各种UI更新消息
     */
    @SuppressLint("HandlerLeak")
    public final void createHandler() {
        // Created by the no-argument Handler constructor, so it runs on the looper of the thread
        // calling initViews, and background tasks use it to reach the views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case msgRefresh:
                        // The view may not have been created yet when the message arrives.
                        if (serialNoText == null) {
                            return;
                        }
                        serialNoText.setText(currentSerialNo);
                        // With no current serial and no login, the stored car serial number is
                        // shown instead.
                        if ("".equals(currentSerialNo) && !isLoggedIn()) {
                            String carSerialNo =prefs.getString("carSerialNo");
                            serialNoText.setText(carSerialNo);
                        }
                        // The dropdown arrow and click handling appear only when there is more
                        // than one serial to choose from.
                        if (serialNumbers != null && serialNumbers.size() > 1) {
                            Drawable bottomDrawable = mContext.getResources().getDrawable(GDApplication.isDealerEdition() ? R.drawable.matco_arrow_down : R.drawable.up_orange_arrow);
                            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
                            serialNoText.setCompoundDrawables(null, null, bottomDrawable, null);
                            serialNoText.setOnClickListener(DiagnosticSoftwareClearFragment.this);
                        } else {
                            serialNoText.setCompoundDrawables(null, null, null, null);
                            serialNoText.setOnClickListener(null);
                        }
                        break;
                    case msgLayoutDone:
                        // The fragment may have been detached while the background task ran.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            if (GDApplication.isDealerEdition()) {
                                if (GDApplication.isThrottle()) {
                                    setColumnsByPercent(windowPercent);
                                } else {
                                    // Dealer edition in multi-window on Android N or later: a
                                    // third of the screen gives 2 columns, half gives 3 (2 in new
                                    // style), two thirds gives 4 (2 in new style); any other
                                    // percent leaves the columns as they were.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode()) {
                                        int percent = getWindowPercent();
                                        switch (percent) {
                                            case 33:// 1/3
                                                gridView.setNumColumns(2);
                                                adapter.updateLayout(2, newStyle ? leftLayout : null, 0.2F);
                                                break;
                                            case 50:// 1/2
                                                gridView.setNumColumns(newStyle ? 2 : 3);
                                                adapter.updateLayout(newStyle ? 2 : 4, newStyle ? leftLayout : null, 0.2F);
                                                break;
                                            case 67:// 2/3
                                                gridView.setNumColumns(newStyle ? 2 : 4);
                                                adapter.updateLayout(newStyle ? 2 : 5, newStyle ? leftLayout : null, 0.2F);
                                                break;
                                        }
                                        applySmallButtonStyle();
                                    } else {
                                        if (!newStyle) {
                                            // The saved icon-size preference plus one goes to the
                                            // adapter while the grid gets two fewer: with the
                                            // default 6, the adapter gets 7 and the grid 5
                                            // columns.
                                            int colCount = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6) + 1;
                                            gridView.setNumColumns(colCount-2);
                                            adapter.updateLayout(colCount, null);
                                        } else {
                                            adapter.setColumnCount(3);
                                            adapter.updateLayout(3,leftLayout,0.2F);
                                            applyLargeButtonStyle();
                                        }
                                    }
                                }
                            } else if (GDApplication.isFixedLayoutEdition()) {
                                adapter.updateLayout(5, null);
                            } else {
                                // Default 6 columns; portrait uses the caricon_count dimension (3
                                // on ProMini), and landscape drops to 5 for dealer or customized
                                // builds, or for devices that are neither phone, tablet nor fold
                                // when the language is zh, the region is domestic or the app is
                                // ScanPlusX.
                                int colCount = 6;
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    colCount = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
                                    if (GDApplication.isProMini())
                                        colCount = 3;
                                } else if (GDApplication.isDealerEdition() || customized
                                        || !AppUtils.isPhoneDevice(mContext) && !AppUtils.isTabletDevice(mContext) && !AppUtils.isFoldDevice(mContext)
                                        && (LanguageUtil.getLanguage().equalsIgnoreCase("zh")
                                        || AppUtils.isDomesticRegion(mContext)
                                        || GDApplication.isScanPlusXApp())) {
                                    colCount = 5;
                                }
                                // Widths strictly between 1000 and 1920, or below 700, lose one
                                // column: 1280 px turns 6 into 5, while exactly 1920 keeps 6; a
                                // width of 0 or less is ignored.
                                if (DeviceUtils2.needsWidthAdjust()) {
                                    int width = ((BaseActivity) mContext).getDisplayWidth();
                                    if (width > 0) {
                                        if ((width > 1000 && width < 1920) || width < 700) {
                                            colCount--;
                                        }
                                    }
                                }
                                // Special devices and large screens fix the grid at 3 columns,
                                // with the adapter laid out for 5 and 3 respectively.
                                if (GDApplication.isMrAdaptation() && MogoLoginManager.isSpecialDevice()) {
                                    gridView.setNumColumns(3);
                                    adapter.updateLayout(5, null);
                                } else if (AppUtils.isLargeScreen(mContext)) {
                                    gridView.setNumColumns(3);
                                    adapter.updateLayout(3, null);
                                } else {
                                    gridView.setNumColumns(colCount);
                                    if (GDApplication.isDealerEdition() || !GDApplication.isFixedLayoutEdition()) {
                                        adapter.updateLayout(colCount, null);
                                    }
                                }
                            }
                            // Bind the list that matches the current mode, the same choice the
                            // grid click handler makes.
                            if (normalMode) {
                                if (softwareGroups != null)
                                    adapter.updateItems(softwareGroups.get(2), GDApplication.customTypeface);
                            } else {
                                if (visibleSoftwareGroups != null)
                                    adapter.updateItems(visibleSoftwareGroups.get(2), GDApplication.customTypeface);
                            }
                            loading = false;
                            loadingDialog.dismiss();
                            // An AUTO_DELETE request switches to delete mode with preselection
                            // once; removing the key stops later list loads from repeating it.
                            if (getBundle() != null
                                    && getBundle().getSerializable("AUTO_DELETE") != null) {
                                restoreSelection();
                                getBundle().remove("AUTO_DELETE");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case msgNotifyDone:
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                        // Deletion clears selectedSoftwares before posting here, so the four menu
                        // buttons are disabled.
                        if(selectedSoftwares.size() == 0){
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), false);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.common_unselect), false);
                        }
                        break;
                    case msgHideDone:
                        // Hide and unhide clear the picks, so the buttons that need a pick are
                        // disabled.
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), false);
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                        break;
                    case msgShowLogin:
                        serialNoText.setText(currentSerialNo);
                        // At most one login dialog at a time, and only while the fragment is
                        // visible.
                        if (userVisible && (tipDialog == null || !tipDialog.isShowing())) {
                            tipDialog = new CacheClearer(mContext).showDialog();
                        }
                        break;
                    case msgLoginConflict:
                        serialNoText.setText(currentSerialNo);
                        if (mContext != null) {
                            // A conflicting login logs out: the token is emptied, login_state
                            // becomes "0" so isLoggedIn returns false, and auto login is turned
                            // off.
                            mContext.sendBroadcast(new Intent("logout"));
                            PreferenceHelper.getInstance(mContext).putString("token", "");
                            PreferenceHelper.getInstance(mContext).putBoolean("isconflict", true);
                            PreferenceHelper.getInstance(mContext).putString("login_state", "0");
                            PreferenceHelper.getInstance(mContext).putString("if_auto_login", "0");
                        }
                        BaseDialog dialog = new MessageDialog(mContext, R.string.login_conflict_dialog_title, R.string.login_conflict_dialog_content);
                        dialog.applyButtonTheme(2);
                        dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming moves on to the login dialog through msgShowLogin.
                                Message msg = handler.obtainMessage(msgShowLogin, 0, 0);
                                handler.sendMessage(msg);
                            }
                        });
                        dialog.setNegativeButton(R.string.btn_canlce, true, null);
                        if(userVisible){
                            dialog.show();
                        }
                        break;
                    case msgListRefreshed:
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.common_unselect), false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 应用大按钮样式，用于特定布局模式
     */
    public final void applyLargeButtonStyle() {
        // Only the new-style layout changes; margins and padding are converted from dp, text
        // becomes 18 sp.
        if (newStyle) {
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(15.0F));
            removeButton.setLayoutParams(lp1);
            removeButton.setPadding(DisplayUtils.dpToPx(20.0F), DisplayUtils.dpToPx(15.0F), 0, DisplayUtils.dpToPx(15.0F));
            removeButton.setTextSize(18f);

            hideButton.setLayoutParams(lp1);
            hideButton.setPadding(DisplayUtils.dpToPx(20.0F), DisplayUtils.dpToPx(15.0F), 0, DisplayUtils.dpToPx(15.0F));
            hideButton.setTextSize(18f);
        }
    }

    /**
     * 应用小按钮样式，用于紧凑布局
     */
    public final void applySmallButtonStyle() {
        // Only the new-style layout changes; margins and padding here are raw pixels, text becomes
        // 12 sp.
        if (newStyle) {
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(5, 15, 5, 15);
            removeButton.setLayoutParams(lp2);
            removeButton.setPadding(5, 15, 0, 15);
            removeButton.setTextSize(12f);

            hideButton.setLayoutParams(lp2);
            hideButton.setPadding(5, 15, 0, 15);
            hideButton.setTextSize(12f);
        }
    }

    /**
     * 发送刷新消息到消息队列
     */
    public final void sendRefreshMessage() {
        Message msg = handler.obtainMessage(msgRefresh, 0, 0);
        handler.sendMessage(msg);
    }

    /**
     * 隐藏或显示选中的软件
     * @param action 要执行的操作类型（隐藏或显示）
     */
    public final void hideSoftwares(int action) {
        // The dialog is shown on the main thread and dismissed when msgHideDone arrives.
        loadingDialog.setMessage(getResources().getString(R.string.custom_diaglog_message));
        loadingDialog.show();
        BackgroundTask.forTag(DiagnosticSoftwareClearFragment.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
                // Only entries still flagged selected are written; the map is emptied afterwards
                // whatever each entry's flag was.
                for (String key : selectedSoftwares.keySet()) {
                    SoftItem item = selectedSoftwares.get(key);
                    if (item.isSelected()) {
                        // DEMO和EOBD2特殊处理
                        if (!"DEMO".equals(item.getSoftName().toUpperCase())
                                && !"EOBD2".equals(item.getSoftName().toUpperCase())) {
                            item.setHideState(action);
                            softwareDao.updateSoftItem(item);
                        } else {
                            softwareDao.updateSoftState(item.getSoftName(), action, false);
                        }

                        // set hide flag
                        String dirHide = PathUtils.getSerialPath(mContext, currentSerialNo) + "hide";
                        File hideDir = new File(dirHide);
                        if (!hideDir.exists()) {
                            hideDir.mkdir();
                        }
                        if (hideDir.exists())
                            AppStateChecker.saveHideFlag(String.valueOf(item.getHideState()).getBytes(), dirHide, item.getSoftName());
                        item.setSelected(false);
                        // Only hiding removes the item from the shared groups; showing it again
                        // adds nothing back here.
                        if (action == 1) {
                            removeFromSoftwareGroup(2, item, null);
                            removeFromSoftwareGroup(4, item, null);
                            removeFromSoftwareGroup(5, item, null);
                            removeFromSoftwareGroup(6, item, null);
                            removeFromSoftwareGroup(7, item, null);
                            removeFromSoftwareGroup(8, item, null);
                            removeFromSoftwareGroup(13, item, null);
                        }
                    }
                }
                selectedSoftwares.clear();

                // arg1 carries the action, although the msgHideDone case does not read it.
                handler.obtainMessage(msgHideDone, action, 0).sendToTarget();
            }
        });
    }

    /**
     * 更新网格布局
     * @param relayout 是否需要重新布局
     */
    public final void updateGridLayout(boolean relayout) {
        // The serial popup is dismissed first because its anchor is about to be re-laid out.
        if (serialNoPopup != null) {
            serialNoPopup.dismissPopup();
        }

        // Left layout mode has no top bar to position, and before initViews there is no grid.
        if (AppUtils.isLeftLayoutMode(mContext)) {
            return;
        }
        if (gridView == null) {
            return;
        }

        RelativeLayout.LayoutParams serialNoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(50.0F));
        int colCount;
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            serialNoLp.addRule(RelativeLayout.BELOW, R.id.software_clear_top);
            serialNoLp.setMargins(15, 10, 10, 10);
            colCount = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            if (GDApplication.isProMini())
                colCount = 3;
        } else {
            // In landscape the serial area sits centered at the right of the top bar, except in a
            // one-third window, where it drops below the bar as in portrait.
            if (getWindowPercent() != 33) {
                lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                serialNoLp.addRule(RelativeLayout.CENTER_VERTICAL);
                serialNoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                serialNoLp.addRule(RelativeLayout.BELOW, R.id.software_clear_top);
                serialNoLp.setMargins(15, 10, 10, 10);
            }
            // && binds tighter than ||, so 6 columns need a non-dealer, non-customized build on a
            // phone, tablet or fold, or else a language other than zh outside the domestic region
            // and not ScanPlusX; for example a phone gives 6, a non-phone device with zh gives 5.
            if (!GDApplication.isDealerEdition() && !customized && (AppUtils.isPhoneDevice(mContext) || AppUtils.isTabletDevice(mContext)
                    || AppUtils.isFoldDevice(mContext) || !LanguageUtil.getLanguage().equalsIgnoreCase("zh")
                    && !AppUtils.isDomesticRegion(mContext)
                    && !GDApplication.isScanPlusXApp())) {
                colCount = 6;
            } else {
                colCount = 5;
            }
        }

        snLayout.setGravity(Gravity.CENTER_VERTICAL);
        snLayout.setLayoutParams(serialNoLp);
        topLayout.setLayoutParams(lp2);
        // Without relayout only the serial area and top bar are repositioned; the column count is
        // left unchanged.
        if (relayout) {
            gridView.setNumColumns(colCount);
            if (GDApplication.isDealerEdition() || !GDApplication.isFixedLayoutEdition()) {
                adapter.updateLayout(colCount, null);
            }
            resetBottomRight(bottomLayout);
        }
    }

    /**
     * 对软件列表进行排序
     * 根据用户设置的排序方式（字母顺序或区域顺序）排序
     */
    public final void sortSoftwares() {
        // Any stored sort type other than 0 or 1 leaves the order as dataListener built it, which
        // is reversed for the visible list.
        switch (PreferenceHelper.getInstance(getActivity()).getSortType()) {
            case 0:
                AppStateChecker.sortByAlphabet(softwareGroups.get(2), getActivity());
                AppStateChecker.sortByAlphabet(visibleSoftwareGroups.get(2), getActivity());
                break;
            case 1:
                AppStateChecker.sortByRegion(softwareGroups.get(2));
                AppStateChecker.sortByRegion(visibleSoftwareGroups.get(2));
                break;
        }
    }

    /**
     * 切换到删除模式
     * 根据传入的AUTO_DELETE数据预选软件
     */
    public final void restoreSelection() {
        // Acts only in normal mode, so calling it again while already in delete mode changes
        // nothing.
        if (normalMode) {
            normalMode = false;
            boolean disableDelete = true;
            Iterator<Map.Entry<String, SoftItem>> it = selectedSoftwares.entrySet().iterator();
            while (it.hasNext()) {
                String key = it.next().getKey();
                SoftItem item = selectedSoftwares.get(key);
                // Picks whose directory path lacks their own name are not shown in delete mode, so
                // they are deselected and removed through the iterator, which avoids a concurrent
                // modification.
                if (!item.getDirPath().contains(item.getSoftName())) {
                    item.setSelected(false);
                    it.remove();
                }
                if (item.getDirPath().contains(item.getSoftName())) {
                    disableDelete = false;
                }
            }
            // Outside left layout mode the previous-sessions tab is styled selected; in left
            // layout mode the remove button is highlighted and the hide button reset.
            if (!AppUtils.isLeftLayoutMode(mContext)) {
                if (AppUtils.isTabStyle()) {
                    newSessionButton.setBackgroundResource(AppUtils.resolveThemeAttr(getActivity(), R.attr.tab_selected_not));
                    previousSessionsButton.setBackgroundResource(AppUtils.resolveThemeAttr(getActivity(), R.attr.tab_selected));
                } else {
                    if(AppUtils.isAltTabStyle(mContext) || AppUtils.isSecondaryTabStyle(mContext)) {
                        newSessionButton.setBackgroundResource(R.drawable.tab_selected_bg_white);
                        previousSessionsButton.setBackgroundResource(R.drawable.tab_selected_bg_auscan);
                    } else {
                        newSessionButton.setBackgroundResource(R.drawable.tab_selected_bg_white);
                        previousSessionsButton.setBackgroundResource(R.drawable.tab_selected_bg);
                    }
                }
                newSessionButton.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                previousSessionsButton.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
            } else {
                hideButton.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.diagnoseItemBackground));
                hideButton.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                hideButton.setFocusable(true);

                if (GDApplication.isMaximus4()) {
                    if (!NetworkUtils.isNewStyle()) {
                        removeButton.setBackgroundColor(getResources().getColor(AppUtils.resolveThemeAttr(mContext, R.attr.im_item_bg_pressed)));
                    } else {
                        titleView = (TextView) getActivity().findViewById(androidx.work.R.id.title);
                        titleView.setText(R.string.remove_software);
                        removeButton.setBackgroundResource(AppUtils.resolveThemeAttr(mContext,R.attr.bottom_button_bg));
                    }
                } else {
                    removeButton.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.im_item_bg_pressed));
                }
                removeButton.setTextColor(getResources().getColor(AppUtils.resolveThemeAttr(mContext, R.attr.matco_theme_shade_font_color)));
                removeButton.setFocusable(false);
            }
            if (disableDelete) {
                resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), false);
            }else{
                resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), true);
            }
            // Hide the hide/unhide buttons, show the delete and unselect buttons
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.hide), false);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.unhide), false);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_delmode), true);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.common_unselect), true);

            // normalMode is already false here, so selection is turned off in the adapter for this
            // mode.
            adapter.setSelectAllowed(normalMode);
            Boolean isExistData = false;//是否有预选中的软件
            if (visibleSoftwareGroups != null && visibleSoftwareGroups.get(2) != null) {
                for (SoftItem item : visibleSoftwareGroups.get(2)) {
                    // Preselection needs the bundle's serial to match the current one and the
                    // item's name to be a key of dtcNameMap; every other visible item is
                    // deselected.
                    if (bundleSerialNo != null && bundleSerialNo.equals(currentSerialNo) && dtcNameMap != null && dtcNameMap.getMap().get(item.getSoftName()) != null) {
                        isExistData = true;
                        item.setSelected(true);
                        selectedCount++;
                        selectedSoftwares.put(item.getSoftName(), item);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
            if(isExistData) {
                resetBottomRightEnableByText(bottomLayout, getString(R.string.common_unselect), true);
            }else {
                resetBottomRightEnableByText(bottomLayout, getString(R.string.common_unselect), false);
            }
            // Without any preselection every earlier pick is dropped as well.
            if(!isExistData){
                selectedSoftwares.clear();
            }
            if (visibleSoftwareGroups != null) {
                adapter.updateItems(visibleSoftwareGroups.get(2), GDApplication.customTypeface);
            }
            // This final call leaves delete enabled only when preselection picked at least one
            // item.
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), isExistData);
        }
    }

    /**
     * 重新加载序列号并刷新显示
     */
    public final void reloadAll() {
        loadSerialNumbers();
        sendRefreshMessage();
    }

    /**
     * 加载序列号数据
     * 从数据库中加载序列号信息
     */
    public final void loadSerialNumbers() {
        // Lazy setup because this can run from the broadcast receiver or onClick, not only after
        // initViews.
        if (serialNumberDao == null) {
            serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();
        }
        if (prefs == null) {
            prefs = PreferenceHelper.getInstance(mContext);
        }
        // Serial order: the saved upgrade serial, else the car serial, else the heavy-duty serial;
        // the fallback is stored back as the saved upgrade serial so later calls read it directly.
        String succssSerialNo = prefs.getString("savedUpgradeSerialNo");
        if(TextUtils.isEmpty(succssSerialNo)){
            String carSerialNo =prefs.getString("carSerialNo");
            String heavySerialNo = prefs.getString("heavydutySerialNo");
			succssSerialNo = TextUtils.isEmpty(carSerialNo) ? heavySerialNo : carSerialNo;
            prefs.putString("savedUpgradeSerialNo", succssSerialNo);
        }
        currentSerialNo = succssSerialNo;
        List<AdasInfo> list = serialNumberDao.loadAll();
        serialNumbers = new ArrayList<AdasInfo>();
        for (AdasInfo info : list) {
            // A stored serial is kept only when at least one of the three AppUtils serial checks
            // returns true and, while logged in, the record is marked selected; for example a
            // serial failing all three checks is always skipped.
            if((!AppUtils.isSerialHidden(info.getSerialNo(), mContext) && !AppUtils.isSerialHiddenByArea(info.getSerialNo(), mContext) && !AppUtils.isSerialHiddenByType(info.getSerialNo(), mContext))
                    || (!info.isSelected() && isLoggedIn())){
                continue;
            }
            serialNumbers.add(info);
        }
        // With no serial left, the current serial becomes empty, which makes msgRefresh fall back
        // to the stored car serial when logged out.
        if (serialNumbers.size() == 0) {
            currentSerialNo = "";
        }
    }

    @Override
    public void inOrOutWindow(boolean in) {
        super.inOrOutWindow(in);
        // Coming back into the window marks the list as current so the next onResume skips its
        // reload.
        if (in) {
            PreferenceHelper.getInstance(mContext).putBoolean("refresh_clear", true);
        }
    }

    /**
     * 更新序列号下拉选择框
     * 更新序列号列表和图标显示
     */
    public final void updateSerialNoSpinner() {

        // Reloads the serial list so the arrow and click handling match the current count, as
        // msgRefresh does.
        loadSerialNumbers();
        serialNoText.setText(currentSerialNo);
        if (serialNumbers.size() > 1) {
            Drawable bottomDrawable = mContext.getResources().getDrawable(GDApplication.isDealerEdition() ? R.drawable.matco_arrow_down : R.drawable.up_orange_arrow);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
            serialNoText.setCompoundDrawables(null, null, bottomDrawable, null);
            serialNoText.setOnClickListener(this);
        } else {
            serialNoText.setCompoundDrawables(null, null, null, null);
            serialNoText.setOnClickListener(null);
        }
    }

    /**
     * 根据窗口百分比设置网格列数
     * @param percent 窗口宽度百分比
     */
    public final void setColumnsByPercent(int percent) {
        // Default 6 is only used by the full-window case; percents other than 33, 50, 67 and 100
        // leave the columns unchanged, though the repositioning and redraw below still run.
        int size = 6;
        switch (percent) {
            case 33:// 1/3
                if (GDApplication.isMaximus4()) {
                    gridView.setNumColumns(2);
                } else {
                    gridView.setNumColumns(3);
                }
                adapter.updateLayout(newStyle ? 2 : 3, newStyle ? leftLayout : null, 0.2F);
                applySmallButtonStyle();
                break;

            case 50:// 1/2
                if (GDApplication.isMaximus4()) {
                    gridView.setNumColumns(newStyle ? 2 : 3);
                } else {
                    gridView.setNumColumns(4);
                }
                adapter.updateLayout(newStyle ? 2 : 4, newStyle ? leftLayout : null, 0.2F);
                applySmallButtonStyle();
                break;

            case 67:// 2/3
                if (GDApplication.isMaximus4()) {
                    gridView.setNumColumns(newStyle ? 2 : 4);
                } else {
                    gridView.setNumColumns(5);
                }
                adapter.updateLayout(newStyle ? 2 : 5, newStyle ? leftLayout : null, 0.2F);
                applySmallButtonStyle();
                break;

            case 100:// 1/1
                // Full window reads the saved icon size: with 6, Maximus4 gets 5 grid columns and
                // an adapter layout of 7 (3 and 3 in new style), other devices 6 and 6.
                size = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                if (GDApplication.isMaximus4()) {
                    gridView.setNumColumns(newStyle?3:size-1);
                    adapter.updateLayout(newStyle?3:size+1, newStyle ? leftLayout : null, 0.2F);
                } else {
                    gridView.setNumColumns(size);
                    adapter.updateLayout(size, null);
                }
                applyLargeButtonStyle();
                break;
        }
        // Passes false so only the serial area is repositioned and the columns just set are kept.
        updateGridLayout(false);
        adapter.initCheckMargins();
        adapter.notifyDataSetChanged();
        newSessionButton.setPadding(10, 10, 10, 10);
        previousSessionsButton.setPadding(10, 10, 10, 10);
        resetBottomRight(bottomLayout);
    }

    /**
     * 当Activity创建完成时调用
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes to two event codes handled in onEvent; onDestroy unsubscribes.
        EventBus.forEvent(ActionKey.class).register(this, new int[]{39317, ZenlaNoManager.ACTION_RELOAD_CAR_LIST});
        initViews();

    }

    /**
     * 处理所有点击事件
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spinner_serialNo:
                // Rapid repeat taps on the serial text are ignored.
                if(AppUtils.isFastClick()){
                    return;
                }
                updateSerialNoSpinner();

                if (serialNumbers.size() < 1) {
                    break;
                }
                final List<String> serialNos = new ArrayList<String>();
                // The arrow flips while the popup is open; the dismiss listener's msgRefresh puts
                // the closed arrow back.
                Drawable bottomDrawable = mContext.getResources().getDrawable(GDApplication.isDealerEdition() ? R.drawable.matco_arrow_up : R.drawable.down_orange_arrow);
                bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
                serialNoText.setCompoundDrawables(null, null, bottomDrawable, null);
                serialNoText.setOnClickListener(this);

                for (AdasInfo serialNumber : serialNumbers) {
                    serialNos.add(serialNumber.getSerialNo());
                }

                serialNoPopup = new OptionPopup(mContext);
                // The popup takes the width and height of the serial text it is anchored to.
                serialNoPopup.setPopupWidth(serialNoText.getWidth());
                serialNoPopup.setPopupHeight(serialNoText.getHeight());
                serialNoPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0) {
                            try {
                                String serialNo = serialNos.get(position);
                                // Picking the serial already shown does nothing; a new one is
                                // passed to AppUtils.switchSerialNo along with the handler and 1,
                                // the value of msgRefresh, and the list is reloaded.
                                if (!serialNo.equals(serialNoText.getText().toString())) {
                                    currentSerialNo = serialNo;
                                    AppUtils.switchSerialNo(serialNo, mContext, handler, 1, true);
                                    loadingDialog.setMessage(getResources().getString(R.string.caricon_loading));
                                    loadingDialog.show();
                                    loading = true;
                                    reloadSoftwareList();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                serialNoPopup.setDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        sendRefreshMessage();
                    }
                });
                serialNoPopup.showAt(serialNoText, serialNos, 0);
                break;
            // Both the remove button and the previous-sessions tab enter delete mode.
            case R.id.remove_software:
            case R.id.pervious_sessions:
                restoreSelection();
                break;
            case R.id.new_session:
            case R.id.hide_software:
                // Dropping the map stops a later restoreSelection from preselecting again.
                dtcNameMap = null;
                if (!normalMode) {
                    normalMode = true;
                    if (AppUtils.isLeftLayoutMode(mContext)) {
                        for (String key : selectedSoftwares.keySet()) {
                            SoftItem item = selectedSoftwares.get(key);
                            // Matches names contained in "DEMO", such as "DEMO" or "EMO"; the
                            // break after removing from the map ends the keySet iteration, so at
                            // most one such pick is dropped.
                            if ("DEMO".contains(item.getSoftName())) {
                                item.setSelected(false);
                                selectedSoftwares.remove(key);
                                break;
                            }
                        }
                        if (GDApplication.isMaximus4()) {
                            if (!NetworkUtils.isNewStyle()) {
                                hideButton.setBackgroundColor(getResources().getColor(AppUtils.resolveThemeAttr(mContext, R.attr.im_item_bg_pressed)));
                            } else {
                                hideButton.setBackgroundResource(AppUtils.resolveThemeAttr(mContext,R.attr.bottom_button_bg));
                                titleView = (TextView) getActivity().findViewById(androidx.work.R.id.title);
                                titleView.setText(R.string.hide_software);
                            }
                        } else {
                            hideButton.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.im_item_bg_pressed));
                        }
                        hideButton.setTextColor(getResources().getColor(AppUtils.resolveThemeAttr(mContext, R.attr.matco_theme_shade_font_color)));
                        hideButton.setFocusable(false);

                        removeButton.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.diagnoseItemBackground));
                        removeButton.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                        removeButton.setFocusable(true);
                    } else {
                        if (AppUtils.isTabStyle()) {
                            newSessionButton.setBackgroundResource(AppUtils.resolveThemeAttr(getActivity(), R.attr.tab_selected));
                            previousSessionsButton.setBackgroundResource(AppUtils.resolveThemeAttr(getActivity(), R.attr.tab_selected_not));
                        } else {
                            if(AppUtils.isAltTabStyle(mContext) || AppUtils.isSecondaryTabStyle(mContext)) {
                                newSessionButton.setBackgroundResource(R.drawable.tab_selected_bg_auscan);
                                previousSessionsButton.setBackgroundResource(R.drawable.tab_selected_bg_white);
                            } else {
                                newSessionButton.setBackgroundResource(R.drawable.tab_selected_bg);
                                previousSessionsButton.setBackgroundResource(R.drawable.tab_selected_bg_white);
                            }
                        }
                        newSessionButton.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                        previousSessionsButton.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                    }
                    resetBottomRightVisibilityByText(bottomLayout, getString(R.string.hide), true);
                    resetBottomRightVisibilityByText(bottomLayout, getString(R.string.unhide), true);
                    resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_delmode), false);
                    resetBottomRightVisibilityByText(bottomLayout, getString(R.string.common_unselect), false);
                    adapter.setSelectAllowed(normalMode);
                    // Going back to normal mode keeps only persistent items in softwareGroups,
                    // deselected, and removes the rest from that list.
                    if (softwareGroups != null && softwareGroups.get(2) != null) {
                        for (int i = softwareGroups.get(2).size() - 1; i >= 0; i--) {
                            if (softwareGroups.get(2).get(i).isPersistent()) {
                                softwareGroups.get(2).get(i).setSelected(false);
                            } else {
                                softwareGroups.get(2).remove(i);
                            }
                        }
                    }
                    // The map is cleared here, but selectedCount is not changed.
                    selectedSoftwares.clear();
                    if (softwareGroups != null) {
                        adapter.updateItems(softwareGroups.get(2), GDApplication.customTypeface);
                    }
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.hide), false);
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.unhide), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当屏幕方向变化时调用
     * @param newConfig 新的配置信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relayout happens only when orientation can change and the build is not dealer edition,
        // which sizes its grid in msgLayoutDone and setColumnsByPercent.
        if (!AppUtils.isOrientationFixed(mContext) && !GDApplication.isDealerEdition() ) {
            updateGridLayout(true);
        }
    }

    /**
     * 创建Fragment时调用
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is taken from the activity before the superclass runs.
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        newStyle = NetworkUtils.isNewStyle();
        // An AUTO_DELETE bundle entry brings a DtcNameMap and the serial it belongs to;
        // restoreSelection later preselects from them.
        if (getBundle() != null && getBundle().getSerializable("AUTO_DELETE") != null) {
            bundleSerialNo = getBundle().getString("serialNo");
            dtcNameMap = (DtcNameMap) bundle.get("AUTO_DELETE");
            autoDelete = true;
        }
    }

    /**
     * 创建Fragment视图
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String serial = PreferenceHelper.getInstance(mContext).getString("serialNo");
        // With no stored serial only the customized-device check decides; otherwise customized
        // non-OEM devices, OEM devices whose serial does not start with the fixed prefix, or the
        // special project count as customized.
        customized = serial == null ? AppUtils.isCustomizedDevice(mContext) : (AppUtils.isCustomizedDevice(mContext) && !AppUtils.isOemDevice(mContext)
                || (AppUtils.isOemDevice(mContext) && !serial.startsWith("98519")) || GDApplication.isPro5SpecialProject());
        return inflater.inflate(newStyle ? R.layout.fragment_diagnostic_software_clear_matco2023
                : R.layout.fragment_diagnostic_software_clear, container, false);
    }

    /**
     * 当Fragment销毁时调用
     */
    @Override
    public void onDestroy() {
        // Whichever of onDestroyView and onDestroy runs first unregisters and nulls the receiver,
        // so the other skips it; unregistering twice would throw IllegalArgumentException.
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        EventBus.forEvent(ActionKey.class).unregister(this);
        super.onDestroy();
    }

    /**
     * 当视图销毁时调用
     */
    @Override
    public void onDestroyView() {
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 当多窗口模式变化时调用
     */
    @Override
    public void onMultiWindowChange(int width, int height) {
        super.onMultiWindowChange(width, height);
        // Window size changes resize the grid through the same percent table used on throttle
        // dealer builds.
        int percent = getWindowPercent();
        setColumnsByPercent(percent);
    }

    /**
     * 当Fragment恢复时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // When refresh_clear is set the whole reload is skipped and the flag cleared for next
        // time.
        refreshClear = PreferenceHelper.getInstance(mContext).getBoolean("refresh_clear", false);
        updateGridLayout(false);
        if (!refreshClear) {
            reloadAll();
            // Logged in with no usable serial, the adapter is told the list is empty instead of
            // loading anything.
            if(isLoggedIn() && serialNumbers.size() == 0){
                adapter.onListLoaded(null);
            }else{
                refreshIfNeeded();
            }
            if (GDApplication.isDealerEdition()) {
                if (gridView != null && adapter != null) {
                    int windowPercent = getWindowPercent();
                    // Full-window dealer edition: throttle builds use the saved icon size for both
                    // grid and adapter, for example 6 and 6; others add one for the adapter and
                    // show two fewer grid columns, 7 and 5.
                    if (windowPercent == 100) {
                        if (newStyle) {
                            adapter.setColumnCount(3);
                            adapter.updateLayout(3, leftLayout, 0.2F);
                        } else {
                            int size = 6;
                            if (GDApplication.isThrottle()) {
                                size = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                                gridView.setNumColumns(size);
                            } else {
                                size = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6) + 1;
                                gridView.setNumColumns(size - 2);
                            }
                            adapter.updateLayout(size, null);
                        }
                    }
                }
            }
        } else {
            PreferenceHelper.getInstance(mContext).putBoolean("refresh_clear", false);
        }
        // On HdPro the new-session tab is hidden and the fragment goes straight into delete mode.
        if(GDApplication.isHdPro()) {
            newSessionButton.setVisibility(View.GONE);
            restoreSelection();
        }
    }

    /**
     * 当Fragment停止时调用
     */
    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen makes the refresh request on return a no-op.
        skipRefresh = true;
    }

    /**
     * 设置Fragment的用户可见性
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        // The first call never refreshes and only clears firstShow; later visible calls refresh,
        // or report an empty list when logged in with no usable serial.
        if (isVisibleToUser && !firstShow) {
            if(prefs != null && isLoggedIn() && serialNumbers.size() == 0){
                adapter.onListLoaded(null);
            }else{
                refreshIfNeeded();
            }
        } else {
            firstShow = false;
        }
    }

    /**
     * 处理事件总线事件
     * @param obj 对象
     * @param what 事件类型
     * @param args 参数
     */
    @Override
    public void onEvent(Object obj, final int what, Object... args) {
        switch (what) {
            case 39317:
                // The numeric event only dismisses the loading dialog; the reload-car-list event
                // runs the normal refresh path.
                loadingDialog.dismiss();
                break;
            case ZenlaNoManager.ACTION_RELOAD_CAR_LIST:
                refreshIfNeeded();
                break;
        }
    }
}
