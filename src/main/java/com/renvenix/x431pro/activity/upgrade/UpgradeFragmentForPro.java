/*
 * SoftUpdateLoader queries on its own thread and reports back through the public setters,
 * notifyPublicSoftLoaded and refreshUpgradeData, and it sends status codes to handler. The
 * screen's state is kept in fields shared with the loader: zenlaNo for the software tab,
 * expiredZenlaNo for the expired tab, and flags that decide whether the expired tab shows and what
 * the tip says. showTab redraws everything from those fields, and each change calls it again.
 * startUpgrade copies the checked items and runs each one through upgradeSoft on a single
 * background thread. When that thread ends, the loader's version cache is cleared and the lists
 * are reloaded; while it runs, the upgrading flag turns away clicks, long presses, back and a
 * second start.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.utils.db.CarIconDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.module.mycar.model.DiagSoftInfo;
import app.core.pro.util.brand.BrandResolver;
import app.module.upgrade.model.CarDivisionSoft;
import app.ui.dialog.ProgressDialogUtil;
import app.upgrade.list.SoftIgnoreStore;
import app.upgrade.list.SoftUpdateLoader;
import app.upgrade.list.UpgradeListManager;
import app.util.FileUtil;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.db.CarIcon;
import app.util2.soft.SoftItem;
import core.util.ToastUtils;
import e.h.x.f.mycar.action.SoftApiClient;
import e.h.x.h.m2.j.DatabaseManager;

/**
 * The upgrade center: the software of the connected device that the server offers (tab 1), the
 * bought software whose free updates end soon (tab 0, shown when there is some) and the downloads
 * (tab 2). SoftUpdateLoader fills the lists; the user checks software and upgrades it: each one is
 * downloaded, vehicle software is unpacked into its version folder and recorded for the device.
 * Expired software is not downloaded. A long press skips a version from then on.
 */
public class UpgradeFragmentForPro extends BaseFragment {
    /**
     * Each tab constant is also the index of that tab's child view in tabLayout and the value of
     * the "position" argument.
     */
    public static final int TAB_EXPIRED = 0;
    public static final int TAB_SOFTWARE = 1;
    public static final int TAB_DOWNLOADS = 2;

    /**
     * Software tab list. The loader and clearSoftLists replace it instead of clearing it, and the
     * adapter reads it anew through shownList on every call.
     */
    public List<SoftItem> zenlaNo = new ArrayList<>();
    public List<SoftItem> fusionZenlaNo = new ArrayList<>();
    public List<SoftItem> expiredZenlaNo = new ArrayList<>();
    /**
     * Stays null until the loader sets it; clearSoftLists sets it back to null.
     */
    public List<SoftItem> dtoZenlaNo;
    public List<CarDivisionSoft> diagSoftPackList;
    /**
     * Passed to the list manager when zenlaNo is sorted; clearSoftLists keeps it.
     */
    public Map<String, DiagSoftInfo> softPackageMap;

    /**
     * True when the remote lists were not loaded; an empty list then shows no tip instead of the
     * empty-list message.
     */
    public boolean hasLocalData;
    /**
     * showTab reads this together with expiredZenlaNo to decide whether the expired tab is
     * visible.
     */
    public boolean allowEdit;
    /**
     * Adds the expiring-soon line to the tip.
     */
    public boolean selectMode;
    /**
     * When set, refreshUpgradeData checks every item that is not expired after each load;
     * clearSoftLists does not reset it.
     */
    public boolean selectAllFlag;
    /**
     * Holds the date shown in the tip; empty or null shows no date.
     */
    public String searchKeyword;
    /**
     * Set on the main thread before the upgrade thread starts, and cleared again by a runnable
     * posted from that thread when it ends.
     */
    public volatile boolean upgrading;

    /**
     * The device whose software is listed, kept in the "savedUpgradeSerialNo" setting so that
     * later visits reuse it.
     */
    public String serialNo;
    /**
     * Only TAB_EXPIRED or TAB_SOFTWARE; the downloads tab opens a separate page and never becomes
     * currentTab.
     */
    public int currentTab = TAB_SOFTWARE;
    public UpgradeListManager listManager;
    public SoftUpdateLoader loader;
    /**
     * Carries results from the loader's thread and the upgrade thread onto the UI thread, where
     * the views may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LinearLayout tabLayout;
    public TextView tipText;
    public ListView listView;
    public Button selectAllButton;
    public Button upgradeButton;
    /**
     * Every call goes through shownList, so changing currentTab and notifying the adapter is
     * enough to show the other list.
     */
    public final SoftAdapter adapter = new SoftAdapter();

    /** The loader's messages: 5 query failed, 9 no network, 11 refused (code 667), 13 CDN down. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // No string or toast can be shown without a context, so a message that arrives late is
            // dropped.
            if (mContext == null) {
                return;
            }
            switch (msg.what) {
                case 5:
                    showTip(getString(R.string.upgrade_query_failed));
                    break;
                case 9:
                    // no query was started: nothing else closes the progress dialog
                    ProgressDialogUtil.dismiss(mContext);
                    showTip(getString(R.string.upgrade_no_network));
                    break;
                case 11:
                    showTip(getString(R.string.upgrade_query_refused));
                    break;
                case 13:
                    ToastUtils.show(mContext, R.string.upgrade_cdn_unavailable);
                    break;
                // Any other code from the loader is ignored here.
                default:
                    break;
            }
        }
    };

    @Override
    public String getFragmentTitle() {
        return getString(R.string.upgrade_tab_software);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_pro, container, false);
        tabLayout = (LinearLayout) view.findViewById(R.id.upgrade_tabs);
        tipText = (TextView) view.findViewById(R.id.upgrade_tip);
        listView = (ListView) view.findViewById(R.id.upgrade_list);
        selectAllButton = (Button) view.findViewById(R.id.btn_select_all);
        upgradeButton = (Button) view.findViewById(R.id.btn_upgrade);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItem reads the list currently shown, so the position always refers to the tab
                // on screen.
                onSoftClicked(adapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                ignoreVersion(adapter.getItem(position));
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        // The layout's first three children must be the expired, software and downloads tabs, in
        // that order.
        for (final int tab : new int[]{TAB_EXPIRED, TAB_SOFTWARE, TAB_DOWNLOADS}) {
            tabLayout.getChildAt(tab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab(tab);
                }
            });
        }
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: if every downloadable item is checked the button unchecks
                // them, otherwise it checks them all.
                selectAll(!allSelected());
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpgrade();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
        // A serial saved on an earlier visit wins over the device's current one; only an empty
        // saved value falls back to AppUtils, and that value is then stored.
        serialNo = prefs.getString("savedUpgradeSerialNo");
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = AppUtils.getSerialNo(mContext);
            prefs.putString("savedUpgradeSerialNo", serialNo);
        }
        listManager = new UpgradeListManager(mContext, BrandResolver.getInstance(mContext));
        // The loader gets handler for its status codes and this fragment for its results.
        loader = new SoftUpdateLoader(getActivity(), listManager, false, handler, this);
        Bundle args = getBundle();
        // A "position" argument opens that tab; position 2 replaces this screen with the downloads
        // page.
        if (args != null && args.containsKey("position")) {
            openTab(args.getInt("position"));
        } else {
            showTab(currentTab);
        }
        // Without a serial nothing is queried, and setHasLocalData shows the no-device tip.
        if (!shouldLoadRemote()) {
            setHasLocalData(true);
            return;
        }
        // The loading dialog is closed by refreshUpgradeData, by setHasLocalData or by message 9.
        ProgressDialogUtil.showLoading(mContext, getString(R.string.string_loading));
        if (args != null && args.containsKey("subscribeToken")) {
            // A subscribed device asks for its licence first; the lists load once it is granted.
            prefs.putString("subscribeToken" + serialNo, args.getString("subscribeToken"));
            // This branch does not call startLoad, so the device and the first-load flag are set
            // on the loader by hand; the token is stored under a key that includes the serial.
            loader.productId = serialNo;
            loader.isFirstLoad = true;
            loader.requestSoftByType(1102);
        } else {
            loader.startLoad(serialNo, true, false);
        }
    }

    // ---- the loader's side

    /** Lists are loaded for a known device only. */
    public boolean shouldLoadRemote() {
        return !TextUtils.isEmpty(serialNo);
    }

    /**
     * New lists are assigned rather than cleared, so any old list reference is left untouched. The
     * edit, select and keyword state go back to their defaults, while selectAllFlag,
     * softPackageMap and hasLocalData are kept.
     */
    public void clearSoftLists() {
        zenlaNo = new ArrayList<>();
        fusionZenlaNo = new ArrayList<>();
        expiredZenlaNo = new ArrayList<>();
        dtoZenlaNo = null;
        diagSoftPackList = null;
        allowEdit = false;
        selectMode = false;
        searchKeyword = null;
    }

    /** Every query has answered (on the loader's thread): the list is completed and shown. */
    public void refreshUpgradeData() {
        // The loader calls this from its own thread, so the work is posted to the main thread
        // before any view is touched.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // listManager is set in onActivityCreated; without it or a context there is
                // nothing to fill.
                if (mContext == null || listManager == null) {
                    return;
                }
                listManager.fillDivisionInfo(zenlaNo, diagSoftPackList);
                listManager.sortZenlaNo(zenlaNo, softPackageMap);
                // Items are checked again on every load. Expired ones stay unchecked because they
                // are never downloaded.
                if (selectAllFlag) {
                    for (SoftItem item : zenlaNo) {
                        if (!item.expired) {
                            item.setChecked(true);
                        }
                    }
                }
                ProgressDialogUtil.dismiss(mContext);
                showTab(currentTab);
            }
        });
    }

    /** The token-serial public lists are chained outside startLoad: they refresh when they end. */
    public void notifyPublicSoftLoaded() {
        refreshUpgradeData();
    }

    /** The remote lists are not loaded: the screen shows what it has. */
    public void setHasLocalData(boolean hasLocalData) {
        // The field is set at once on the caller's thread; only the drawing is posted.
        this.hasLocalData = hasLocalData;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                ProgressDialogUtil.dismiss(mContext);
                showTab(currentTab);
                // Only a missing serial shows the no-device tip, and it replaces whatever tip
                // showTab set just above.
                if (!shouldLoadRemote()) {
                    showTip(getString(R.string.upgrade_no_device));
                }
            }
        });
    }

    /** The user's "expiry reminder" setting. */
    public boolean isExpiringCheckEnabled() {
        // Defaults to true if the user never changed it.
        return PreferenceHelper.getInstance(mContext).getBoolean("expired_remind", true);
    }

    public List<SoftItem> getZenlaNo() {
        return zenlaNo;
    }

    /**
     * Setters only replace the references the adapter reads; the screen changes after
     * refreshUpgradeData or showTab.
     */
    public void setZenlaNo(List<SoftItem> zenlaNo) {
        this.zenlaNo = zenlaNo;
    }

    public List<SoftItem> getFusionZenlaNo() {
        return fusionZenlaNo;
    }

    public List<SoftItem> getExpiredZenlaNo() {
        return expiredZenlaNo;
    }

    public void setExpiredZenlaNo(List<SoftItem> expiredZenlaNo) {
        this.expiredZenlaNo = expiredZenlaNo;
    }

    public List<SoftItem> getDtoZenlaNo() {
        return dtoZenlaNo;
    }

    public void setDtoZenlaNo(List<SoftItem> dtoZenlaNo) {
        this.dtoZenlaNo = dtoZenlaNo;
    }

    public List<CarDivisionSoft> getDiagSoftPackList() {
        return diagSoftPackList;
    }

    public void setDiagSoftPackList(List<CarDivisionSoft> diagSoftPackList) {
        this.diagSoftPackList = diagSoftPackList;
    }

    public void setSoftPackageMap(Map<String, DiagSoftInfo> softPackageMap) {
        this.softPackageMap = softPackageMap;
    }

    /** Expired software is in the list: its tab is shown. */
    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    /** Software about to expire is in the list: the screen says so. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectAllFlag(boolean selectAllFlag) {
        this.selectAllFlag = selectAllFlag;
    }

    /** The earliest end of the free updates in the list (yyyy-MM-dd). */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    // ---- tabs and list

    /** Opens a tab by position (the "position" the upgrade screen is started with). */
    public void openTab(int position) {
        // The downloads tab replaces this fragment, passing true to replaceFragment, and
        // currentTab is left as it was.
        if (position == TAB_DOWNLOADS) {
            replaceFragment(DownloadFragment.class.getName(), null, true);
            return;
        }
        // Any position other than 0 or 2 falls back to the software tab; for example, 5 gives
        // TAB_SOFTWARE.
        currentTab = position == TAB_EXPIRED ? TAB_EXPIRED : TAB_SOFTWARE;
        // Before the views exist the choice is only remembered, and showTab draws it later.
        if (tabLayout != null) {
            showTab(currentTab);
        }
    }

    public final List<SoftItem> shownList() {
        // Either list may be replaced by the loader between two calls, so callers fetch it again
        // instead of keeping it.
        return currentTab == TAB_EXPIRED ? expiredZenlaNo : zenlaNo;
    }

    public final void showTab(int tab) {
        // The expired tab shows when the loader flagged expired software or when the expired list
        // has items.
        boolean hasExpired = allowEdit || (expiredZenlaNo != null && !expiredZenlaNo.isEmpty());
        tabLayout.findViewById(R.id.expired).setVisibility(hasExpired ? View.VISIBLE : View.GONE);
        // Asking for a hidden expired tab switches to the software tab and remembers that choice.
        if (tab == TAB_EXPIRED && !hasExpired) {
            currentTab = tab = TAB_SOFTWARE;
        }
        listManager.setTabStyle(tab, tabLayout);
        adapter.notifyDataSetChanged();
        List<SoftItem> list = shownList();
        // The tip follows this order: an empty list shows the empty message unless nothing remote
        // was loaded; otherwise the date from searchKeyword appears, with the expiring line under
        // it in selectMode; otherwise only the expiring line or nothing.
        if (list == null || list.isEmpty()) {
            showTip(hasLocalData ? "" : getString(R.string.upgrade_list_empty));
        } else if (!TextUtils.isEmpty(searchKeyword)) {
            showTip(getString(R.string.upgrade_expire_date, searchKeyword)
                    + (selectMode ? "\n" + getString(R.string.upgrade_expiring) : ""));
        } else {
            showTip(selectMode ? getString(R.string.upgrade_expiring) : "");
        }
        // The label names the action that the next tap on selectAllButton will carry out.
        selectAllButton.setText(allSelected() ? R.string.upgrade_unselect_all : R.string.upgrade_select_all);
    }

    public final void showTip(String tip) {
        if (tipText != null) {
            tipText.setText(tip);
            // An empty tip hides the view so that it takes no space.
            tipText.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        }
    }

    /** Required software stays checked; expired software with an order opens its payment. */
    public final void onSoftClicked(SoftItem item) {
        if (upgrading) {
            return;
        }
        // Expired items never toggle. With an order number, a click opens the payment screen with
        // the serial, order number and price; without one, the click does nothing.
        if (item.expired) {
            if (!TextUtils.isEmpty(item.getOrderSn())) {
                Intent intent = new Intent(mContext, SoftPayActivity.class);
                intent.putExtra("sn", serialNo);
                intent.putExtra("orderSn", item.getOrderSn());
                intent.putExtra("price", item.getPrice());
                startActivity(intent);
            }
            return;
        }
        // A click can check a required item but can never uncheck it.
        if (item.isMust() && item.isChecked()) {
            return;
        }
        item.setChecked(!item.isChecked());
        showTab(currentTab);
    }

    public final void ignoreVersion(SoftItem item) {
        // A running upgrade or a required item refuses the skip.
        if (upgrading || item.isMust()) {
            return;
        }
        // The skip is stored first; the item is then removed only from the list currently shown.
        SoftIgnoreStore.getInstance(mContext).ignore(item);
        shownList().remove(item);
        ToastUtils.show(mContext, getString(R.string.upgrade_version_ignored, item.getSoftName(), item.getVersionNo()));
        showTab(currentTab);
    }

    /**
     * Expired items never block this. For example, a list of one checked item and one unchecked
     * expired item counts as all selected, while an empty list never does.
     */
    public final boolean allSelected() {
        for (SoftItem item : shownList()) {
            if (!item.expired && !item.isChecked()) {
                return false;
            }
        }
        return !shownList().isEmpty();
    }

    /** Checks every software that may be downloaded, or unchecks all but the required ones. */
    public final void selectAll(boolean select) {
        // Expired items keep their state. Deselecting leaves the required items checked and
        // unchecks the rest.
        for (SoftItem item : shownList()) {
            if (!item.expired) {
                item.setChecked(select || item.isMust());
            }
        }
        showTab(currentTab);
    }

    // ---- upgrade

    public final void startUpgrade() {
        if (upgrading) {
            ToastUtils.show(mContext, R.string.upgrade_busy);
            return;
        }
        // Only zenlaNo is scanned, not the list shown, so checks made on the expired tab never
        // count, and expired items are skipped as well.
        final List<SoftItem> chosen = new ArrayList<>();
        for (SoftItem item : zenlaNo) {
            if (item.isChecked() && !item.expired) {
                chosen.add(item);
            }
        }
        if (chosen.isEmpty()) {
            ToastUtils.show(mContext, R.string.upgrade_nothing_selected);
            return;
        }
        // The flag is set before the thread starts, so a second tap in between is refused.
        upgrading = true;
        final SoftApiClient client = new SoftApiClient(mContext);
        // Items are handled one after another; a failed item is left out of the count but does not
        // stop the rest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int done = 0;
                for (int i = 0; i < chosen.size(); i++) {
                    final SoftItem item = chosen.get(i);
                    final int index = i + 1;
                    // The progress tip is posted for each item; for example, the second of five
                    // items shows 2 and 5.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showTip(getString(R.string.upgrade_running, index, chosen.size(), item.getSoftName()));
                        }
                    });
                    if (upgradeSoft(client, item)) {
                        done++;
                    }
                }
                // Copied into a final variable so the posted runnable can read it.
                final int upgraded = done;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the context check, so the upgrade state ends
                        // even if the screen has gone.
                        upgrading = false;
                        if (mContext == null) {
                            return;
                        }
                        ToastUtils.show(mContext, getString(R.string.upgrade_finished, upgraded, chosen.size()));
                        // the installed versions are read again, not from the cache of the load before
                        loader.versionCache.clear();
                        // The reload passes false where onActivityCreated passed true, and its
                        // results arrive through refreshUpgradeData.
                        loader.startLoad(serialNo, false, false);
                    }
                });
            }
        }, "soft-upgrade").start();
    }

    /**
     * Downloads one software (an increment package for type 6) into the download folder; vehicle
     * software (types 3 and 6) is then unpacked into its version folder and recorded for the device.
     */
    public final boolean upgradeSoft(SoftApiClient client, SoftItem item) {
        // Type 6 downloads with its increment detail id; every other type uses the full version
        // detail id.
        String versionDetailId = item.getType() == 6 ? item.getIncreVerisonDetailId() : item.getVersionDetailId();
        // The file name joins the package id and the version; for example, package X at version
        // V10.20 gives X_V10.20.zip in the download folder.
        File file = new File(PathUtils.getDownloadDir(), item.getSoftPackageID() + "_" + item.getVersionNo() + ".zip");
        // Any exception from the download counts as a failed item, and the thread goes on with the
        // next one.
        try {
            client.downloadSoft(item.getUrl(), versionDetailId, serialNo, file);
        } catch (Exception e) {
            return false;
        }
        // Other types are finished once they are downloaded; only types 3 and 6 are unpacked and
        // recorded.
        if (item.getType() != 3 && item.getType() != 6) {
            return true;
        }
        String installPath = new PathUtils(mContext).getInstallPath(mContext, serialNo, item.getSoftPackageID(), item.getVersionNo());
        // Only the exact result "success" counts; any other result fails the item and nothing is
        // recorded.
        if (!"success".equals(FileUtil.unzip(file.getPath(), installPath, true))) {
            return false;
        }
        CarIconDao dao = DatabaseManager.getInstance(mContext).getDaoSession().getCarIconDao();
        // An existing record for this serial and package is updated; otherwise a new record is
        // filled in.
        CarIcon record = dao.findSoft(serialNo, item.getSoftPackageID(), null);
        if (record == null) {
            record = new CarIcon();
        }
        record.serialNo = serialNo;
        record.softPackageID = item.getSoftPackageID();
        record.softName = item.getSoftName();
        record.lanId = item.getLanId();
        record.versionNo = item.getVersionNo();
        // The record is written only after the unpack succeeds, so the version stored is one that
        // was unpacked.
        dao.insertOrReplace(record);
        return true;
    }

    /** Back is held while an upgrade runs. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is held; every other key goes to the base class.
        if (upgrading && keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.show(mContext, R.string.upgrade_busy);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class SoftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            List<SoftItem> list = shownList();
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public SoftItem getItem(int position) {
            return shownList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row passed back by the ListView is reused, and every field is set again so that no
            // value from an earlier item remains.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.item_upgrade_soft, parent, false);
            SoftItem item = getItem(position);
            ((CheckBox) row.findViewById(R.id.soft_check)).setChecked(item.isChecked());
            ((TextView) row.findViewById(R.id.soft_name)).setText(item.getSoftName());
            // A missing installed version shows as "-"; for example, an empty old version and a
            // new V1.00 show "-" and V1.00.
            String oldVersion = TextUtils.isEmpty(item.getMaxOldVersion()) ? "-" : item.getMaxOldVersion();
            ((TextView) row.findViewById(R.id.soft_version)).setText(
                    mContext.getString(R.string.upgrade_version, oldVersion, item.getVersionNo()));
            ((TextView) row.findViewById(R.id.soft_remark)).setText(item.remarks);
            return row;
        }
    }
}
