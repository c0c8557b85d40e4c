/*
 * Shows the locally stored ADAS vehicle software as an icon grid inside a one-page ViewPager. A
 * tap opens SelectSoftVersionFragment for that package, and a long press offers to delete it,
 * together with any merged child packages. At startup onActivityCreated registers for reload
 * events, then calls refreshGridColumns, which rebuilds the views through initViews, picks a
 * column count and calls loadCarList. After that it calls waitForServiceThenLoad. loadCarList
 * fills carList on a worker thread and posts LOADING_DATA_FINISHED to handler, which pushes the
 * list into the adapters on the handler's thread. initViews must run before any load finishes,
 * because handler and the delete dialogs use the gridView, adapters and dataManager it creates.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.text.TextUtils;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.event.bus.EventBus;
import e.h.j.g.EventListener;
import shared.modules.messaging.keys.ActionKey;
import app.diagnose.bind.VehicleBrandMaps;
import app.caricon.CarIconAdapter;
import app.caricon.ViewPagerAdapter;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import diag.ui.systop.SettingsManager;
import app.jalribex.ZenlaNoManager;
import app.activity.guard.ActivityGuard;
import app.config.AppConfig;
import app.util2.AdasHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.core.pro.util.brand.BrandResolver;
import app.util.FileUtil;
import app.util2.soft.SoftItem;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CarIconFragmentForADAS extends BaseFragment
    implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, KeyEventCallback, EventListener {

    /**
     * Host activity cast in onAttach. It is used only to register this fragment as the key
     * callback and to clear that registration again.
     */
    public DiagnoseViewCallback callback = null;
    /**
     * Read only in onResume, which calls waitForServiceThenLoad when this is false; the field
     * starts as true.
     */
    public boolean _refresh = true;

    /**
     * Recreated, together with iconAdapter and gridView, on every initViews call, so a reference
     * held from before a refresh points at a detached page.
     */
    public ViewPagerAdapter pagerAdapter;
    public CarIconAdapter iconAdapter;
    public GridView gridView;

    /**
     * Read from preferences by loadCarList and reused by the reloads in the delete dialogs; it is
     * null until loadCarList has run once.
     */
    public String serialNo;
    /**
     * Written on the loadCarList worker thread and by the delete confirmations, and read by
     * handler. The handler message posted after the assignment is what orders the write before the
     * read.
     */
    public List<SoftItem> carList;
    public ArrayList<View> pageViews;
    public ViewPager viewPager;

    /**
     * Set in initViews and used as the source of the car list, for merged parent and child
     * lookups, and for deletions.
     */
    public BrandResolver dataManager;

    /**
     * Path for users who are not logged in. It sets the global DIAG_INPUT_TYPE before checking
     * anything, so the value changes even when the tap only produces the not-downloaded toast.
     */
    public final void openSoftVersionFragment(AdapterView<?> parent, int position) {
        DiagnoseConstants.DIAG_INPUT_TYPE = "10";
        SoftItem item = (SoftItem) parent.getItemAtPosition(position);

        //判断是否下载
        if (item.isDownloaded()) {
            // These five strings are the only data the version screen receives about the chosen
            // package.
            Bundle arg = new Bundle();
            arg.putString("versionlist", item.getVersionList());
            arg.putString("carname", item.getCarName());
            arg.putString("carname_zh", item.getCarNameZh(mContext));
            arg.putString("softpackageid", item.getSoftPackageId());
            arg.putString("areaId", item.getAreaId());
            Fragment fragment = new SelectSoftVersionFragment();
            fragment.setArguments(arg);
            FragmentManager fragmentMgr = getFragmentManager();
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // but the replacement can then be lost when the activity is restored.
            fragmentMgr.beginTransaction().replace(R.id.layout_fragment_contanier, fragment)
                    .commitAllowingStateLoss();
            setLetfMenuVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(getActivity(),
                    item.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * Path for logged-in users. Only downloaded packages whose id is "demo" or "eobd2", compared
     * without case, get through. For example, "DEMO" passes, while any other id shows the factory
     * restriction warning and returns. Unlike openSoftVersionFragment, it leaves DIAG_INPUT_TYPE
     * unchanged.
     */
    public final void openSoftVersionFragmentChecked(AdapterView<?> parent, int position) {
        SoftItem item = (SoftItem) parent.getItemAtPosition(position);
        //判断是否下载
        if (item.isDownloaded()) {
            if (!item.getSoftPackageId().equalsIgnoreCase("demo")
                    && !item.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                ToastUtils.showWarning(getActivity(),
                        getResources().getString(R.string.factory_restrict));
                return;
            }
            Bundle arg = new Bundle();
            arg.putString("versionlist", item.getVersionList());
            arg.putString("carname", item.getCarName());
            arg.putString("carname_zh", item.getCarNameZh(mContext));
            arg.putString("softpackageid", item.getSoftPackageId());
            arg.putString("areaId", item.getAreaId());
            Fragment fragment = new SelectSoftVersionFragment();
            fragment.setArguments(arg);
            FragmentManager fragmentMgr = getFragmentManager();
            // Plain commit throws IllegalStateException if it runs after the activity has saved
            // its state.
            fragmentMgr.beginTransaction().replace(R.id.layout_fragment_contanier, fragment)
                    .commit();
            setLetfMenuVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(getActivity(),
                    item.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * Builds the page structure from scratch. The title depends on the ADAS type: 0 gives the
     * passenger title, and any other value gives the commercial one. One grid page is inflated,
     * new pager and icon adapters are created, and the click listeners are attached. The new icon
     * adapter holds no items until the next LOADING_DATA_FINISHED.
     */
    public final void initViews() {
        setLetfMenuVisibility(View.VISIBLE);
        // Example: if getAdasType returns 1, the title is R.string.adas_for_commercial.
        int adasTypeTitle = AdasHelper.getAdasType() == 0
                ? R.string.adas_for_passenger : R.string.adas_for_commercial;
        setTitle(adasTypeTitle);
        // Looked up in the activity's view tree rather than in this fragment's inflated layout, so
        // the host layout must contain R.id.viewPager.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(layoutInflater.inflate(R.layout.item_grid_diagnose_viewpage, null));
        // 页面适配器
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // 车辆图标
        iconAdapter = new CarIconAdapter(mContext, this,
                (!AppUtils.isGlideModel(getActivity()) && !AppUtils.isMatcoModel(getActivity())) ?
                        R.layout.diagnose_caricon_item_glide :
                        R.layout.diagnose_caricon_item_matco,
                2);
        // The cast requires the root of item_grid_diagnose_viewpage to be a GridView; any other
        // root throws ClassCastException here.
        gridView = (GridView) pageViews.get(0);
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        dataManager = BrandResolver.getInstance(mContext);

    }

    /**
     * Created by the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. That is why worker threads send messages here instead of touching
     * the views themselves.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case LOADING_DATA_FINISHED:
                // Pushes the freshly loaded list into the adapter, then dismisses the spinner that
                // loadCarList showed.
                iconAdapter.updateItems(carList, GDApplication.typeface);
                pagerAdapter.notifyDataSetChanged();
                // Setting the same adapter again makes the ViewPager drop its page and instantiate
                // it again, so the grid shows the new items.
                viewPager.setAdapter(pagerAdapter);
                ProgressDialogUtil.dismissLoading(mContext);
                break;
            case WAITTING_SERVICE_RESPONSE_FINISHED:
                // Reached only from the polling thread in waitForServiceThenLoad, after both guard
                // checks have cleared.
                loadCarList();
                break;
            }
        }
    };

    /**
     * Shows the loading spinner, then takes one of two routes. If either guard check reports
     * blocked, a background thread waits until both clear and then triggers loadCarList through
     * handler. Otherwise it calls requestMatchedIcons. In that case the spinner is dismissed and
     * the list reloaded only when onEvent receives one of its two codes.
     */
    public final void waitForServiceThenLoad() {
        ProgressDialogUtil.showLoading(mContext, mContext.getString(R.string.caricon_loading));
        boolean blocked = ActivityGuard.isBlocked(10000)
                || ActivityGuard.isBlocked(600017);
        if (blocked) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (ActivityGuard.isBlocked(10000)
                            || ActivityGuard.isBlocked(600017)) {
                        try {
                            // Polls once per second. An interrupt is only logged and the loop
                            // continues, so the thread ends only when both checks stop reporting
                            // blocked.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    handler.sendEmptyMessage(WAITTING_SERVICE_RESPONSE_FINISHED);
                }
            }).start();
        } else {
            ZenlaNoManager.getInstance(getActivity()).requestMatchedIcons();
        }
    }

    /**
     * Shows the spinner and reads serialNo on the calling thread, then loads on a worker thread.
     * The typeface is reloaded from assets only when the network is up; otherwise the existing
     * global typeface, which may be null, is passed to the adapter. The online flag given to
     * loadZenlaNo is the inverse of isOffline.
     */
    public final void loadCarList() {
        ProgressDialogUtil.showLoading(mContext, mContext.getString(R.string.caricon_loading));
        serialNo = PreferenceHelper.getInstance(getActivity()).getString("serialNo");

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable()) {
                    GDApplication.typeface = Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                }
                carList = dataManager.loadZenlaNo(serialNo, !AppUtils.isOffline(mContext), AdasHelper.getAdasType());
                // The handler dismisses the spinner shown above once it has applied carList.
                handler.sendEmptyMessage(LOADING_DATA_FINISHED);
            }
        }).start();
    }


    /**
     * Rebuilds the views, then picks a column count and applies it to both the grid and the
     * adapter so item sizing matches. On tablets the checks run in this order: five-column device
     * gives 5, Maximus5 gives 3, special layout maps window percent 33/50/67 to 3/4/5 and anything
     * else to 5, wide screen maps 33/50/67 to 2/3/4 and anything else to 6, and the remaining
     * tablets get 6 or 5. Other devices get 3 if small or ProMini, the 3/4/5 mapping with a
     * default of 5 if wide, and otherwise the caricon_count resource.
     */
    public final void refreshGridColumns() {
        // 横竖屏切换时刷新列表
        initViews();
        windowPercent = getWindowPercent();
        if (StringUtils.isTablet(mContext)) {
            if (AppUtils.isFiveColumnDevice(mContext)) {
                gridView.setNumColumns(5);
                iconAdapter.updateLayout(5, null);
            } else if (GDApplication.isMaximus5()) {
                gridView.setNumColumns(3);
                iconAdapter.updateLayout(3, null);
            } else {
                if (AppUtils.isSpecialLayout(mContext)) {
                    int columns = 5;
                    switch (windowPercent) {
                    case 33:
                        columns = 3;
                        break;
                    case 67:
                        columns = 5;
                        break;
                    case 50:
                        columns = 4;
                        break;
                    default:
                        columns = 5;
                    }
                    gridView.setNumColumns(columns);
                    iconAdapter.updateLayout(columns, null);
                } else {
                    if (AppUtils.isWideScreen(mContext)) {
                        int columns;
                        switch (windowPercent) {
                        case 33:
                            columns = 2;
                            break;
                        case 67:
                            columns = 4;
                            break;
                        case 50:
                            columns = 3;
                            break;
                        default:
                            columns = 6;
                        }
                        gridView.setNumColumns(columns);
                        iconAdapter.updateLayout(columns, null);
                    } else {
                        // && binds tighter than ||, so this means phone OR pad OR (non-zh language
                        // AND not narrow AND not ScanPlusX). Example: a tablet that is neither
                        // phone nor pad, running in zh, gets 5 columns.
                        if (AppUtils.isPhone(mContext) || AppUtils.isPad(mContext) ||
                                (!LanguageUtil.getLanguage().equalsIgnoreCase("zh") && !AppUtils.isNarrowScreen(mContext)) && !GDApplication.isScanPlusXApp()) {
                            gridView.setNumColumns(6);
                            iconAdapter.updateLayout(6, null);
                        } else {
                            gridView.setNumColumns(5);
                            iconAdapter.updateLayout(5, null);
                        }
                    }
                }
            }
        } else {

            if (AppUtils.isSmallScreen(mContext) || GDApplication.isProMini()) {
                gridView.setNumColumns(3);
                iconAdapter.updateLayout(3, null);
            } else {
                if (AppUtils.isWideScreen(mContext)) {
                    int columns;
                    switch (windowPercent) {
                    case 33:
                        columns = 3;
                        break;
                    case 67:
                        columns = 5;
                        break;
                    case 50:
                        columns = 4;
                        break;
                    default:
                        columns = 5;
                    }
                    gridView.setNumColumns(columns);
                    iconAdapter.updateLayout(columns, null);
                } else {
                    // The resource is read as a dimension, so any unit conversion is applied
                    // before the cast truncates it to a column count.
                    gridView.setNumColumns((int) mContext.getResources().getDimension(R.dimen.caricon_count));
                    iconAdapter.updateLayout((int)mContext.getResources().getDimension(R.dimen.caricon_count), null);
                }
            }
        }
        // Needed because initViews has just replaced the icon adapter with an empty one.
        loadCarList(); // 按照新的样式重新加载车型
    }
    /**
     * Disables SettingsManager while this screen is attached. The host activity must implement
     * DiagnoseViewCallback; otherwise a ClassCastException with a descriptive message is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        SettingsManager.getInstance().setEnabled(getActivity(), false);
        try {
            callback = (DiagnoseViewCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
        }
    }

    /**
     * Wide screens return early. On all others the whole grid is rebuilt and the list reloaded on
     * each configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppUtils.isWideScreen(mContext)) return;
        refreshGridColumns();
    }

    /**
     * Only the outer layout comes from here; the grid itself lives in the activity's viewPager.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.diagnose_fragment_adas, container, false);
    }

    /**
     * Always returns true, so the long press is consumed and no item click follows. Glide models
     * first skip any package whose id or car name appears, ignoring case, in the "list" or
     * "hd_list" array resource. A merged child only gets an explanatory message naming its parent.
     * A merged parent with children gets a confirmation that deletes the children, too. Any other
     * package gets a plain delete confirmation.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final SoftItem item = (SoftItem) parent.getItemAtPosition(position);

        // GLIDE机型：list与hd_list中列出的软件不能删除
        if (AppUtils.isGlideModel(mContext)) {
            // getIdentifier returns 0 when no array with that name exists, so a build without the
            // array skips this check.
            final int res = getResources().getIdentifier("list", "array", mContext.getPackageName());
            if (res > 0) {
                boolean remove = false;
                String[] strings = getResources().getStringArray(res);
                if (strings != null && strings.length > 0) {
                    for (String id1 : strings) {
                        if (id1.equalsIgnoreCase(item.getSoftPackageId())) {
                            remove = true;
                            break;
                        } else if (id1.equalsIgnoreCase(item.getCarName())) {
                            remove = true;
                            break;
                        }
                    }
                }
                if (remove) return true;
            }

            final int res2 = getResources().getIdentifier("hd_list", "array", mContext.getPackageName());
            if (res2 > 0) {
                boolean remove = false;
                String[] strings = getResources().getStringArray(res2);
                if (strings != null && strings.length > 0) {
                    for (String id2 : strings) {
                        if (id2.equalsIgnoreCase(item.getSoftPackageId())) {
                            remove = true;
                            break;
                        } else if (id2.equalsIgnoreCase(item.getCarName())) {
                            remove = true;
                            break;
                        }
                    }
                }
                if (remove) return true;
            }
        }

        // 1. 合并的子类，不能单独删除，需要先删除父类，同时，子类也随之删除.
        // 2. 父类有子类，父类可以删除，同时，子类也随之删除.
        // 判断是不是合并的子类
        if (AppUtils.isMergedChild(item.getSoftPackageId(), item.getMergeId())) {
            // The parent key is derived from the child's category, merge id and area id, and is
            // looked up in the same category.
            String mergedParentKey = AppUtils.getMergedParentKey(item.getCategory(), item.getMergeId(), item.getAreaId());
            SoftItem softItem = dataManager.getSoftItem(item.getCategory(), mergedParentKey);
            String name;
            if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                name = softItem.getCarNameZh(mContext);
            } else {
                name = softItem.getCarName();
            }
            String format = String.format(getString(R.string.delete_merge_child_tip), name);
            MessageDialog dialog = new MessageDialog(mContext);
            dialog.showText(mContext.getResources().getString(R.string.dialog_title_default), format);
            return true;
        }

        // 判断是否是有子类的合并父类
        final List<String> mergedChildKeys = AppUtils.getMergedChildKeys(item.getMergeId(), item.getSoftPackageId());
        if (mergedChildKeys != null && !mergedChildKeys.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mergedChildKeys.size(); i++) {
                SoftItem softItem = dataManager.getSoftItem(item.getCategory(), mergedChildKeys.get(i));
                if (softItem == null) continue;
                String name;
                if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                    name = softItem.getCarNameZh(mContext);
                } else {
                    name = softItem.getCarName();
                }
                // Appends the new-energy label when the key is listed in evBrandNames, or when it
                // starts with "EV_" and the name does not already contain the label. Example: key
                // "EV_AB" with name "AB" becomes "AB" plus the label.
                if (VehicleBrandMaps.evBrandNames.get(mergedChildKeys.get(i)) != null || (mergedChildKeys.get(i).startsWith("EV_") && !name.contains(mContext.getString(R.string.diagnose_new_energy_text))))
                    name += mContext.getString(R.string.diagnose_new_energy_text);
                sb.append(name);
                // Separators follow Chinese punctuation: three children A, B and C give "A、B、C。".
                String spliter = i == mergedChildKeys.size() - 1 ? "。" : "、";
                sb.append(spliter);
            }
            String nameParent;
            if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                nameParent = item.getCarNameZh(mContext);
            } else {
                nameParent = item.getCarName();
            }
            // The message is tip1 with the parent name, then the child list, then tip2 with the
            // parent name passed twice.
            String msg = String.format(getString(R.string.delete_merge_parent_tip1), nameParent);
            msg += sb.toString();
            String msg2 = String.format(getString(R.string.delete_merge_parent_tip2), nameParent, nameParent);
            msg += msg2;
            ConfirmDialog mergedDialog = new ConfirmDialog() {
                @Override
                public void onConfirm() {
                    // Order on confirm: child records, then the parent's files, then the parent
                    // record, then a list reload. The reload calls loadZenlaNo on the dialog's
                    // thread, not on a worker thread as loadCarList does.
                    for (String childKey : mergedChildKeys) {
                        dataManager.deleteSoft(item.getCategory(), childKey);
                    }
                    FileUtil.deleteLocalFiles(TextUtils.join(",", item.getFilePath()));
                    dataManager.deleteSoft(item.getCategory(), item.getSoftPackageId());
                    carList = dataManager.loadZenlaNo(serialNo, !AppUtils.isOffline(mContext), AdasHelper.getAdasType());
                    iconAdapter.updateItems(carList, GDApplication.typeface);
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                }
                @Override
                public void onCancel() {
                }
            };
            mergedDialog.show(mContext,
                    mContext.getResources()
                            .getString(R.string.dialog_title_default),
                    msg, true);
            return true;
        }

        String name ;
        if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
            name = item.getCarNameZh(mContext);
        } else {
            name = item.getCarName();
        }

        final String text = String.format(getString(R.string.dialog_content_delthissoftfile), name);
        ConfirmDialog dialog = new ConfirmDialog() {
            @Override
            public void onConfirm() {
                // Files first, then the package record, then a list reload that runs in onConfirm
                // on the dialog's calling thread.
                FileUtil.deleteLocalFiles(TextUtils.join(",", item.getFilePath()));
                dataManager.deleteSoft(item.getCategory(), item.getSoftPackageId());
                carList = dataManager.loadZenlaNo(serialNo, !AppUtils.isOffline(mContext), AdasHelper.getAdasType());
                iconAdapter.updateItems(carList, GDApplication.typeface);
                pagerAdapter.notifyDataSetChanged();

                viewPager.setAdapter(pagerAdapter);
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show(mContext,
                mContext.getResources().getString(R.string.dialog_title_default), text, true);
        return true;
    }

    /**
     * Logged-in users go through the package-id restriction; everyone else goes through the
     * unrestricted path.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppConfig.isLoggedIn)
            openSoftVersionFragmentChecked(parent, position);
        else
            openSoftVersionFragment(parent,position);
    }

    /**
     * Acts only on a back-key press while MainActivity's back key is unlocked, and returns true to
     * consume it. Any other key, or a locked back key, returns false and is left to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && !MainActivity.isBackKeyLocked()) {
            DiagnoseSession.getInstance().clearDiagnoseState();
            // The session callback and the activity's key callback are cleared before navigating
            // back, so this fragment receives no further keys.
            DiagnoseSession.getInstance().setCallback(null);
            if (null != callback) {
                callback.setKeyCallback(null);
            }
            DiagnoseSession.getInstance().backToLastActivity();
            res = true;
        }
        return res;
    }

    /**
     * Maps the window percentage to columns. In split screen, 67 and 100 give 3, 50 and 33 give 2,
     * and anything else gives 5. Otherwise a special layout maps 67/50/33 to 5/4/3 with a default
     * of 5, a non-wide screen uses a fixed 5, and a wide screen maps 67/50/33 to 4/3/2 with a
     * default of 6. Unlike refreshGridColumns, this keeps the existing items and only redraws
     * them.
     */
    @Override
    public void onMultiWindowChange(int windowPercent, int title) {
        super.onMultiWindowChange(windowPercent, title);
        if (NetworkUtils.isSplitScreen()) {
            int columns = 3;
            switch (windowPercent) {
                case 67:
                case 100:
                    columns = 3;
                    break;
                case 50:
                case 33:
                    columns = 2;
                    break;
                default:
                    columns = 5;
                    break;
            }
            gridView.setNumColumns(columns);
            iconAdapter.updateLayout(columns, null);
            iconAdapter.notifyDataSetChanged();
        } else {
            if (AppUtils.isSpecialLayout(mContext)) {
                int columns;
                switch (windowPercent) {
                    case 67:
                        columns = 5;
                        break;
                    case 33:
                        columns = 3;
                        break;
                    case 50:
                        columns = 4;
                        break;
                    default:
                        columns = 5;
                }
                gridView.setNumColumns(columns);
                iconAdapter.updateLayout(columns, null);
                iconAdapter.notifyDataSetChanged();
            } else {
                if (!AppUtils.isWideScreen(mContext)) {
                    gridView.setNumColumns(5);
                    iconAdapter.updateLayout(5, null);
                    iconAdapter.notifyDataSetChanged();
                } else {
                    int columns;
                    switch (windowPercent) {
                        case 67:
                            columns = 4;
                            break;
                        case 50:
                            columns = 3;
                            break;
                        case 33:
                            columns = 2;
                            break;
                        default:
                            columns = 6;
                    }
                    gridView.setNumColumns(columns);
                    iconAdapter.updateLayout(columns, null);
                    iconAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the top-right menu with the home button each time the fragment resumes.
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        if (!_refresh) {
            waitForServiceThenLoad();
            _refresh = false;
        }
        // Rebuilds the views and reloads the list on every resume.
        refreshGridColumns();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Consumes touches that reach the fragment's root view, so they do not fall through to
        // views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onBack() {
    }

    /**
     * Reacts only to the two registered codes. The current spinner is dismissed first because
     * loadCarList shows a new one.
     */
    @Override
    public void onEvent(Object sender, int code, Object... param) {
        if (code == ZenlaNoManager.ACTION_RELOAD_CAR_LIST || code == 629141) {
            ProgressDialogUtil.dismissLoading(mContext);
            loadCarList();
        }
    }

    /**
     * Any exception during registration or the first refreshGridColumns is only logged. Startup
     * still goes on to register the key callback and call waitForServiceThenLoad, and both that
     * call and refreshGridColumns can end in loadCarList.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            EventBus.get(ActionKey.class).register(this, new int[]{629141, ZenlaNoManager.ACTION_RELOAD_CAR_LIST});
            refreshGridColumns();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != callback) {
            callback.setKeyCallback(this);
        }
        waitForServiceThenLoad();
    }

    /**
     * Unregistering from the event bus stops onEvent from starting loads after the view is gone.
     * Any spinner still showing is dismissed, and the key callback is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.get(ActionKey.class).unregister(this);
        setLetfMenuVisibility(View.VISIBLE);
        ProgressDialogUtil.dismissLoading(mContext);
        if (null != callback) {
            callback.setKeyCallback(null);
        }
    }

    /**
     * Message codes for handler; they only need to differ from each other.
     */
    private final static int LOADING_DATA_FINISHED = 1002;
    private final static int WAITTING_SERVICE_RESPONSE_FINISHED = 1001;
}
