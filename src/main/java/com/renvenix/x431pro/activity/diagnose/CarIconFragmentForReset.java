/*
 * Shows the reset-function car icons in a grid and starts diagnosis for the one tapped.
 * refreshZenlaNo does the loading: it reads the serial number from preferences, then a worker
 * thread loads items through BrandResolver, filters them and puts special items at the front. The
 * worker then posts message 1001, and uiHandler hands the shared softItems list to carIconAdapter
 * on the main thread. Column counts come from updateColumnCount, or in split screen from a delayed
 * message 1 that uiHandler handles. With isMaxProHd, two RecyclerViews replace the pager: a
 * function grid built from JSON in initHotPictures, then a sub-function grid that opens virtual
 * software. A long press deletes installed software on an io thread and reloads the list.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;
import com.renvenix.x431pro.adapter.HDResetAdapter;
import com.renvenix.x431pro.widget.MyViewPager;
import com.google.gson.Gson;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import shared.modules.messaging.keys.ActionKey;
import app.core.display.util.DisplayUtils;
import e.h.j.g.EventListener;
import app.core.event.bus.EventBus;
import app.caricon.CarIconAdapter;
import app.caricon.ViewPagerAdapter;
import app.core.pro.module.diagnose.connect.DeviceConnector;
import diag.ui.systop.SettingsManager;
import app.jalribex.ZenlaNoManager;
import lib.common.message.MessageCenter;
import app.activity.guard.ActivityGuard;
import app.speech.result.SpeechResult;
import app.speech2.SynthesisModel;
import app.config.AppConfig;
import app.config.DeviceUtils2;
import app.config.ExpiryChecker;
import app.config.LoginTools;
import shared.modules.app.model.hot.bean.HotPictureBean;
import app.tool.pro.module.vehicle.model.HotPicturesResult;
import lib.base.diag.module.menu.bean.VirtualSoftBean;
import app.maintain.launcher.DiagnoseLauncher;
import app.api.HomeMenuItem;
import shared.modules.app.model.price.bean.PriceInfo;
import app.repair.remote.RemoteRepairService;
import app.util2.AppUtils;
import app.util2.LibraryInfo;
import app.util2.MaintenancePresenter;
import app.util2.NetworkUtils;
import app.util2.NullCheckUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.util2.ViewResHelper;
import app.core.pro.util.brand.BrandResolver;
import app.util.FileUtil;
import core.kit.pro.utils.stats.PageStatistics;
import app.util2.soft.SoftItem;
import e.h.x.h.m2.j.DatabaseManager;
import shared.modules.app.utils.stats.ModuleTracker;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.remote.DiagBundleManager;
import app.service.ActiveLibrary;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 复位功能车标列表界面
 */
public class CarIconFragmentForReset extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, EventListener {

    /**
     * Holds the single page built in initView. The adapter is set on it again after each data or
     * column change so that the page is rebuilt.
     */
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Always holds exactly one inflated view. The grid is either that view itself or its child
     * with id gridview, depending on the layout.
     */
    private ArrayList<View> pageViews;
    private CarIconAdapter carIconAdapter;
    /**
     * Read from the "carSerialNo" preference in refreshZenlaNo. It is used for loading, for the
     * multi-VIN preference key, for the heavy-duty library lookup and for MessageCenter
     * registration.
     */
    private String serialNo;
    private GridView gridView;
    /**
     * Written by the worker thread in refreshZenlaNo and by reloadAfterDelete on the io thread. It
     * is read by the adapter on the UI thread only after the writer has finished filtering and
     * adding.
     */
    private List<SoftItem> softItems;
    private BrandResolver brandResolver;
    /**
     * Created only when isAdas1 is set, so every lifecycle call on it checks for null first.
     */
    private DeviceConnector deviceConnector;

    /**
     * Static, so every instance of this fragment shares one click stamp. isRapidClick is static
     * synchronized so that reads and writes of the stamp do not interleave.
     */
    private static long lastClickTime;

    /**
     * @return 是否是连续点击
     */
    public static synchronized boolean isRapidClick() {
        // A call less than 500 ms after the last accepted call returns true and leaves the stamp
        // alone, so a burst is accepted once per window that starts at the first accepted call.
        long current = System.currentTimeMillis();
        long timeD = current - lastClickTime;
        boolean flag;
        // Example: accepted at t=1000 ms. A call at 1300 gives a difference of 300 and returns
        // true; a call at 1600 gives 600, returns false and stores 1600. A difference of zero or
        // less counts as not rapid and resets the stamp.
        if (timeD > 0 && timeD < 500) {
            flag = true;
        } else {
            lastClickTime = current;
            flag = false;
        }
        return flag;
    }

    /**
     * Builds the single pager page, picks the icon item layout and wires the grid to this
     * fragment's click and long-click handlers. It must run after onCreateFragmentView has set
     * viewPager. It creates carIconAdapter, gridView and brandResolver, which uiHandler,
     * updateColumnCount and the loading worker all use.
     */
    private void initView() {
        // Only the old theme sets a title here; the new theme leaves the title as it is.
        if (!GDApplication.isUseNewTheme()) {
            if (AppUtils.isServiceReset(mContext)) {
                setTitle(R.string.home_item_name_servicereset);
            } else {
                setTitle(com.launch.core.R.string.diagnose_reset_title);
            }
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        // The alternate layout wraps the grid in a container with a title. In the default layout
        // the root is itself the GridView, which is why the else branch casts the page view
        // directly.
        int layoutId = NetworkUtils.isMatco2023() ? R.layout.item_grid_diagnose_home_viewpage_matco2023 : R.layout.item_grid_diagnose_viewpage;
        View rootView = inflater.inflate(layoutId, null);
        pageViews.add(rootView);
        viewPagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);

        int itemViewid = R.layout.diagnose_caricon_item_glide;
        // Item layout priority: simple or special layout first, then euro, otherwise the glide
        // default.
        if (AppUtils.isSimpleLayout(getActivity()) || AppUtils.isSpecialLayout(getActivity())) {
            itemViewid = R.layout.diagnose_caricon_item_matco;
        } else if (AppUtils.isEuro(mContext)) {
            itemViewid = R.layout.diagnose_caricon_item_euro_reset;
        }
        carIconAdapter = new CarIconAdapter(mContext, this, itemViewid, 2);

        if (NetworkUtils.isMatco2023()) {
            gridView = (GridView) rootView.findViewById(R.id.gridview);
            TextView title = (TextView) rootView.findViewById(androidx.work.R.id.title);
            title.setText(R.string.resets);
        } else {
            gridView = (GridView) pageViews.get(0);
        }
        // Extra padding and spacing apply only with this device flag and only in the default
        // layout.
        if (GDApplication.isMaximus4() && !NetworkUtils.isMatco2023()) {
            int normalDp10px = DisplayUtils.dpToPx(10);
            int normalDp5px = DisplayUtils.dpToPx(5);
            int normalDp4px = DisplayUtils.dpToPx(4);
            gridView.setPadding(normalDp10px, normalDp10px, normalDp10px, normalDp10px);
            gridView.setVerticalSpacing(normalDp4px);
            gridView.setHorizontalSpacing(normalDp5px);
        }
        gridView.setAdapter(carIconAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        brandResolver = BrandResolver.getInstance(mContext);
    }

    /**
     * Returns true for every event. Any touch that reaches the fragment's root view without a
     * child handling it therefore stops there. It is attached in onViewCreated.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. The
     * worker thread in refreshZenlaNo depends on that being the main thread when it posts 1001.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1001 comes from the loading worker once softItems is ready, 1000 runs
            // the load again, and 1 applies a column count carried in arg1.
            switch (msg.what) {
                case 1001:
                    // The adapter gets the list here on the main thread, after the worker has
                    // finished both filterZenlaNo and addSpecialItems.
                    carIconAdapter.updateItems(softItems, GDApplication.typeface);
                    // Setting the pager adapter again forces the single page to be rebuilt with
                    // the new grid contents.
                    viewPager.setAdapter(viewPagerAdapter);

                    // 分屏状态下延迟重新布局
                    if (AppUtils.isSplitScreen(mContext) && getWindowPercent() != 100
                            && (isRemoteMode || isHeavyDutyMode)) {
                        // Only in remote or heavy-duty split screen below full width: message 1 is
                        // queued 500 ms later. Its base count is the saved icon-size preference
                        // (default 6), so the window-percent rule in case 1 is applied after the
                        // data update.
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                        uiHandler.sendMessageDelayed(message, 500);
                    }

                    // Closes the loading dialog that refreshZenlaNo showed before starting the
                    // worker.
                    DialogUtils.dismissLoading(mContext);
                    break;
                case 1000:
                    refreshZenlaNo();
                    break;
                case 1:
                    // arg1 is the base count, and the window percent lowers it. Example with base
                    // 6 on a device that is not special: 33% gives 3, 50% gives 4, 67% gives 5,
                    // and any other percent keeps 6. Special devices instead get fixed counts of
                    // 2, 3 and 4, or 2, 2 and 3 with the isMaximus4 flag.
                    int dCount = msg.arg1;
                    switch (getWindowPercent()) {
                        case 33:
                            if (DeviceUtils2.isSpecialDeviceA() || DeviceUtils2.isSpecialDeviceB()) {
                                dCount = 2;
                            } else {
                                dCount -= 3;
                            }
                            break;
                        case 50:
                            if (DeviceUtils2.isSpecialDeviceA() || DeviceUtils2.isSpecialDeviceB()) {
                                if (GDApplication.isMaximus4()) {
                                    dCount = 2;
                                } else {
                                    dCount = 3;
                                }
                            } else {
                                dCount -= 2;
                            }
                            break;
                        case 67:
                            if (DeviceUtils2.isSpecialDeviceA() || DeviceUtils2.isSpecialDeviceB()) {
                                if (GDApplication.isMaximus4()) {
                                    dCount = 3;
                                } else {
                                    dCount = 4;
                                }
                            } else {
                                dCount--;
                            }
                            break;
                    }
                    // The grid takes dCount columns now; the adjustments below only change the
                    // width the adapter sizes its items for.
                    gridView.setNumColumns(dCount);
                    // With isOurauto and 5 columns, the adapter is sized for 4 while the grid
                    // keeps 5.
                    if (GDApplication.isOurauto() && dCount == 5) {
                        --dCount;
                    }
                    // At 33, 50 or 67 percent, small devices and the isMaximus4 flag size items
                    // for dCount and all others for dCount minus 1. At 100 percent, special
                    // devices use dCount and others dCount minus 1. Example: base 6 at 50% on a
                    // normal device gives a 4-column grid with items sized for 3. Any other
                    // percent leaves the item layout unchanged.
                    switch (getWindowPercent()) {
                        case 33:
                        case 50:
                        case 67:
                            if (DeviceUtils2.isSmallDevice() || GDApplication.isMaximus4()) {
                                carIconAdapter.updateLayout(dCount, null);
                            } else {
                                carIconAdapter.updateLayout(dCount - 1, null);
                            }
                            break;
                        case 100:
                            if (DeviceUtils2.isSpecialDeviceA() || DeviceUtils2.isSpecialDeviceB()) {
                                carIconAdapter.updateLayout(dCount, null);
                            } else {
                                carIconAdapter.updateLayout(dCount - 1, null);
                            }
                            break;
                        default:
                            break;
                    }
                    // Both adapters are notified and the pager adapter is set again so the new
                    // column layout is drawn.
                    carIconAdapter.notifyDataSetChanged();
                    viewPagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(viewPagerAdapter);
                    break;
            }
        }
    };

    /**
     * Picks the grid column count from orientation and device flags. In split screen it may hand
     * the work to uiHandler's message 1 instead of applying it directly. It is called from
     * onResume and onConfigurationChanged and needs gridView and carIconAdapter from initView.
     */
    private void updateColumnCount() {
        // Special devices never take the portrait branch; they always go through the landscape
        // branch whatever the orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !(DeviceUtils2.isSpecialDeviceA() || DeviceUtils2.isSpecialDeviceB())) {
            // The caricon_count dimension is truncated to an int. Wide devices override it with 3.
            int scale = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            if (DeviceUtils2.isWideDevice()) {
                scale = 3;
            }
            gridView.setNumColumns(scale);
            // Example: 4 columns, reset icons shown and a device that is not small gives a
            // 4-column grid with items sized for 3.
            if (GDApplication.isShowResetIcon() && scale == 4 && !DeviceUtils2.isSmallDevice()) {
                scale -= 1;
            }
            carIconAdapter.updateLayout(scale, null);
            // Large screens and isProMini override whatever was set just above with 3 columns for
            // both the grid and the items.
            if (AppUtils.isLargeScreen(mContext) || GDApplication.isProMini()) {
                gridView.setNumColumns(3);
                carIconAdapter.updateLayout(3, null);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || (DeviceUtils2.isSpecialDeviceA() || DeviceUtils2.isSpecialDeviceB())) {

            if (GDApplication.isUseNewTheme()) {
                // The new theme uses the saved icon-size preference (default 6), forced to 3 with
                // the isMaximus4 flag.
                int columnCount = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                if (GDApplication.isMaximus4()) {
                    columnCount = 3;
                }

                // On API 24 and later, in split screen with a parent activity, the count goes to
                // message 1 after 500 ms. isRapidClick drops repeats within 500 ms, so a burst of
                // configuration changes queues only one message. The method returns without
                // notifying the adapters, because message 1 does that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null && AppUtils.isSplitScreen(mContext)) {
                    if (!isRapidClick()) {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = columnCount;
                        uiHandler.sendMessageDelayed(message, 500);
                    }
                    return;
                }

                // This build flag forces 5 columns and overrides the preference.
                if (GDApplication.isX431mrHonorAidtools()) {
                    columnCount = 5;
                }
                gridView.setNumColumns(columnCount);
                carIconAdapter.updateLayout(columnCount, null);
                // Returns before the shared notify at the end, so this path updates the grid and
                // item layout without setting the pager adapter again.
                return;
            }

            // The old theme's landscape default is 6. Euro gives 5; otherwise the throttle flag
            // uses the saved preference, region D gives 5, and outside regions A, B and E the zh
            // language, region C or the scan flag also give 5.
            int num = 6;
            if (AppUtils.isEuro(mContext)) {
                num = 5;
            } else {
                if (GDApplication.isThrottle()) {
                    num = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                } else if (AppUtils.isRegionD(mContext)) {
                    num = 5;
                } else if (!(AppUtils.isRegionA(mContext) || AppUtils.isRegionB(mContext) || AppUtils.isRegionE(mContext)) && ((LanguageUtil.getLanguage().equalsIgnoreCase("zh") || AppUtils.isRegionC(mContext) || GDApplication.isScanPlusXApp()))) {
                    num = 5;
                }
            }
            // This deferral is narrower than the new-theme one: the parent activity must itself be
            // in multi-window mode, and only special device A qualifies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode() && DeviceUtils2.isSpecialDeviceA()) {
                if (!isRapidClick()) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = num;
                    uiHandler.sendMessageDelayed(message, 500);
                }
                return;
            }


            // At most one of the two adjustments below applies. The first turns 5 into 4 and the
            // second needs 6, so once 5 becomes 4 the second no longer matches.
            gridView.setNumColumns(num);
            if (GDApplication.isOurauto() && num == 5) {
                --num;
            }
            if (GDApplication.isShowResetIcon() && num == 6 && !DeviceUtils2.isSmallDevice()) {
                num -= 1;
            }
            carIconAdapter.updateLayout(num, null);
        } else {
            // Orientation is neither portrait nor landscape and the device is not special, so
            // nothing changes.
            return;
        }

        carIconAdapter.notifyDataSetChanged();
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * Ignored when the map is null or before initView has created the adapter.
     */
    public void updatePriceMap(Map<String, PriceInfo> priceMap) {
        if (priceMap != null && carIconAdapter != null) {
            carIconAdapter.setPriceMap(priceMap);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // SELECT_MODEL 1 sets remote mode and 2 sets heavy-duty mode; other values leave both
        // false. These flags decide where handleItemClick and openVirtualSoft send the bundle.
        Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey("SELECT_MODEL")) {
            selectModel = bundle.getInt("SELECT_MODEL");
            switch (selectModel) {
                case 1:
                    isRemoteMode = true;
                    break;
                case 2:
                    isHeavyDutyMode = true;
                    break;
            }
        }

        // Registration happens only inside DiagnoseActivity. onDestroy unregisters under the same
        // condition, so each registration has a matching unregister.
        if (getActivity() instanceof DiagnoseActivity) {
            EventBus.getBus(ActionKey.class).register(this, new int[]{ZenlaNoManager.ACTION_RELOAD_CAR_LIST});
        }

        if(GDApplication.isAdas1()){
            // Created only for isAdas1. onResume, onPause and onDestroyView call into it only when
            // it is non-null.
            deviceConnector = new DeviceConnector(getActivity(), this, null);
        }

        int mLayoutId = R.layout.diagnose_fragment;
        if (GDApplication.isUseNewTheme()) {
            mLayoutId = R.layout.diagnose_fragment_matco;
        }
        View view = inflater.inflate(mLayoutId, container, false);
        // Both RecyclerViews are looked up in either layout. The visibility calls below and the
        // back-key handler use them.
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        specialRecyclerView = (RecyclerView) view.findViewById(R.id.rv_special);
        resetRecyclerView = (RecyclerView) view.findViewById(R.id.rv_reset_item);

        // Gives the container a 70 dp bottom margin and 10 dp by 5 dp padding.
        if (GDApplication.isPadxPro()) {
            LinearLayout container1 = (LinearLayout) view.findViewById(abbi.io.abbisdk.R.id.container);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(70));
            container1.setLayoutParams(layoutParams);
            container1.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5));
        }
        // The hot-picture function grid replaces the pager. resetRecyclerView keeps its visibility
        // from the layout until a function is confirmed in initHotPictures.
        if (GDApplication.isMaxProHd()) {
            initHotPictures();
            viewPager.setVisibility(View.GONE);
            specialRecyclerView.setVisibility(View.VISIBLE);
        } else {
            specialRecyclerView.setVisibility(View.GONE);
            resetRecyclerView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same condition as the registration in onCreateFragmentView.
        if (getActivity() instanceof DiagnoseActivity) {
            EventBus.getBus(ActionKey.class).unregister(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Turns off BrandResolver.needRefresh before initView runs.
        if (GDApplication.isGuardTheftProject()) {
            BrandResolver.needRefresh = false;
        }
        // Exceptions from initView are printed and not rethrown, so setup continues to the
        // key-listener step.
        try {
            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The root view has to be focusable and focused for its OnKeyListener to receive the back
        // key.
        if (AppUtils.isFocusEnabled(mContext) && !NullCheckUtils.isNull(getView())) {

            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            //监听返回键事件
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // When the sub-function grid is showing (the function grid is gone), back
                    // switches to the function grid, rebuilds its layout manager with the saved
                    // icon size and consumes the key. Otherwise it returns false so back is
                    // handled as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if (specialRecyclerView != null && resetRecyclerView != null) {
                            if (specialRecyclerView.getVisibility() == View.GONE) {
                                specialRecyclerView.setVisibility(View.VISIBLE);
                                resetRecyclerView.setVisibility(View.GONE);

                                int matco_icon_size = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                                Logger.info("重新设置大小1 数量：" + matco_icon_size);
                                specialRecyclerView.setLayoutManager(new GridLayoutManager(mContext, matco_icon_size));
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });


        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible to the user, the list is loaded again and the
        // RecyclerView column counts are applied again.
        if (isVisibleToUser) {
            refreshZenlaNo();
            refreshLayoutManager();
        }
    }

    /**
     * 数据更新
     */
    protected void refreshZenlaNo() {
        // Both the activity and mContext are needed below, so nothing happens while the fragment
        // is detached.
        if (getActivity() == null || mContext == null) {
            return;
        }

        // In the simple layout, loading goes on only in two cases: the activity title is empty or
        // null and its default mode is 1, or the title equals the maintenance_reset string. Any
        // other title returns here.
        if (AppUtils.isSimpleLayout(mContext)) {
            if ("".equals(((BaseActivity) getActivity()).getTitleString()) || ((BaseActivity) getActivity()).getTitleString() == null) {
                if (((BaseActivity) getActivity()).getDefaultMode() != 1) {
                    return;
                }
            } else {
                if (!getString(R.string.maintenance_reset).equals(((BaseActivity) getActivity()).getTitleString())) {
                    return;
                }
            }
        }

        // The loading dialog shows in every case except the simple layout with an adapter that
        // already has items, so in the simple layout only the first load shows it. Message 1001
        // and onEvent dismiss it.
        if (!AppUtils.isSimpleLayout(mContext) || carIconAdapter == null || (carIconAdapter != null && (carIconAdapter.getItems() == null || (carIconAdapter.getItems() != null && carIconAdapter.getItems().size() == 0)))) {
            DialogUtils.showLoading(mContext, R.string.caricon_loading);
        }
        if (getActivity() instanceof DiagnoseActivity) {
            // Inside DiagnoseActivity, the list does not load if either ActivityGuard check
            // passes.
            if (ActivityGuard.checkAccess(10000) || ActivityGuard.checkAccess(600017)) {
                return;
            }
        }

        // need_refresh defaults to true. The first call only asks ZenlaNoManager for a serial or
        // soft update and clears the flag. The list loads on a later call that takes the else
        // branch, for example from onEvent handling ACTION_RELOAD_CAR_LIST.
        if (PreferenceHelper.getInstance(mContext).getBoolean("need_refresh", true)) {
            if (AppUtils.isHeavyDuty(getActivity())) {
                ZenlaNoManager.getInstance(mContext).requestSerialUpdate();
            } else {
                ZenlaNoManager.getInstance(mContext).requestSoftUpdate();
            }
            PreferenceHelper.getInstance(mContext).putBoolean("need_refresh", false);
        } else {
            // Copies carSerialNo into the serialNo preference and clears is_select_heavyduty_area
            // before loading.
            serialNo = PreferenceHelper.getInstance(getActivity()).getString("carSerialNo");
            PreferenceHelper.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
            Logger.trace("XEE", "reset put(Constants.serialNo:" + serialNo);
            PreferenceHelper.getInstance(getActivity()).putString("serialNo", serialNo);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.needCustomFont()) {
                        // The custom font is loaded on the worker and stored in
                        // GDApplication.typeface, which the 1001 handler then passes to the
                        // adapter.
                        GDApplication.typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    // The third argument is true unless the activity is in heavy-duty mode.
                    softItems = brandResolver.loadZenlaNo(BrandResolver.brandKey, serialNo, !AppUtils.isHeavyDuty(mContext));

                    // Filter first, then add the special items. Both steps change softItems in
                    // place, so loadZenlaNo must return a mutable list.
                    filterZenlaNo(softItems);
                    addSpecialItems();
                    uiHandler.sendEmptyMessage(1001);
                }
            });
            thread.start();
        }
    }

    /**
     * 添加特殊的图标【Digitaler Service】【多系统VIN】
     */
    private void addSpecialItems() {
        // Each special item goes in at index 0. When both apply, the multi-system VIN item ends up
        // first and the DIGITALER_SERVICE item second, ahead of all loaded items.
        if (MaintenancePresenter.isDigitalerLinkSupported(mContext)) {
            SoftItem digitalerLink = new SoftItem();
            digitalerLink.setSoftPackageId("DIGITALER_SERVICE");
            digitalerLink.setSoftName("Digitaler Service");
            digitalerLink.setCarName("Digitaler Service");
            digitalerLink.setCarNameZh("Digitaler Service");
            digitalerLink.setVisible(true);
            softItems.add(0, digitalerLink);
        }
        // The key is "mulitVinType" joined with serialNo, and only the value "1" adds the item.
        // With a null serialNo the key ends in "null".
        if ("1".equals(PreferenceHelper.getInstance(mContext).getString("mulitVinType" + serialNo))) {
            // onItemClick and onItemLongClick recognise the RESETMSVIN package id, so this item
            // skips the download check and cannot be deleted.
            SoftItem item = new SoftItem();
            item.setVin(serialNo);
            item.setSoftPackageId("RESETMSVIN");
            item.setSoftName("RESETMSVIN");
            item.setDescription("多系统VIN检测");
            item.setCarName("A10");
            item.setCarNameZh("A10");
            item.setSoftType("RESET");
            item.setAction("resetmsvin");
            item.setVisible(true);

            softItems.add(0, item);
        }
    }


    /**
     * Removes items in place by package id. The loops run backwards so that removing index i never
     * shifts an unvisited item. Example: for [A, TPMS, TPMS], a forward loop removing index 1
     * would skip the item that moved into it; going backwards visits 2 and then 1.
     */
    private void filterZenlaNo(List<SoftItem> softItems) {
        // Restricted editions drop TPMSRELEARN and RESETPROG, and isMrAdaptation drops MULODO;
        // these two branches exclude each other. After that, every edition drops TPMS.
        if (GDApplication.isMaxlite() || AppUtils.isSimpleLayout(mContext) ||
                GDApplication.isMaxflex() || GDApplication.isGuardTheftProject() || AppUtils.isRestrictedResetEdition(mContext)) {
            for (int i = softItems.size() - 1; i >= 0; i--) {
                SoftItem item = softItems.get(i);
                if ("TPMSRELEARN".equals(item.getSoftPackageId()) || "RESETPROG".equals(item.getSoftPackageId())) {
                    softItems.remove(i);
                }
            }
        } else if (GDApplication.isMrAdaptation()) {
            for (int i = softItems.size() - 1; i >= 0; i--) {
                SoftItem item = softItems.get(i);
                if ("MULODO".equals(item.getSoftPackageId())) {
                    softItems.remove(i);
                }
            }
        }
        for (int i = softItems.size() - 1; i >= 0; i--) {
            SoftItem item = softItems.get(i);
            if ("TPMS".equals(item.getSoftPackageId())) {
                softItems.remove(i);
            }
        }
    }

    /**
     * Opens the downloaded item at this position. If it is not downloaded, a toast shows the car
     * name followed by the not-downloaded text.
     */
    private void handleItemClick(AdapterView<?> parent, int position) {
        SoftItem item = (SoftItem) parent.getItemAtPosition(position);
        if (item.isDownloaded()) {
            //进入诊断界面
            Bundle args = new Bundle();

            args.putString("versionlist", item.getVersionList());
            args.putString("carname", item.getCarName());
            args.putString("carname_zh", item.getLocalizedName(mContext));
            args.putString("softpackageid", item.getSoftPackageId());
            args.putString("serialNum", item.getSerialNum());
            args.putString("areaId", item.getAreaId());

            // Remote mode stores the bundle in DiagBundleManager and finishes the activity.
            // Heavy-duty mode sets the library path for the current serialNo, launches and
            // finishes. Normal mode either starts DiagnoseActivity (new theme) or replaces the
            // container with SelectSoftVersionFragment, and both of those return before the
            // finish.
            if (isRemoteMode) {
                DiagBundleManager.getInstance().setArguments(args);
                DiagBundleManager.getInstance().reset();
                DiagBundleManager.getInstance().setFlag(true);
            } else if (isHeavyDutyMode) {
                // If no library info is found, ActiveLibrary.libraryPath keeps whatever value it
                // held before.
                LibraryInfo info = BrandResolver.getInstance(mContext).getLibraryInfo(serialNo, item.getSoftPackageId());
                if (info != null) {
                    ActiveLibrary.libraryPath = PathUtils.resolvePath(info.getLib_path());
                }
                DiagnoseLauncher.getInstance().launch(args);
            } else {
                if (GDApplication.isUseNewTheme() && !GDApplication.isX431mrHonorAidtools()) {
                    ModuleTracker.getInstance().saveBundle(args);
                    Intent intent = new Intent().putExtra("select_version", args);
                    AppUtils.startDiagnoseActivity(getActivity(), DiagnoseActivity.class, intent);
                    return;
                } else {
                    Fragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(args);
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, fragment)
                            .commitAllowingStateLoss();
                    return;
                }
            }
            // Reached only from the remote and heavy-duty branches.
            getActivity().finish();
        } else {
            String message = item.getCarName();
            ToastUtils.showLong(getActivity(), message + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * 打开子功能菜单界面
     */
    public void openVirtualSoft(SoftItem item, String virtualId, String virSoftName) {
        // Works like handleItemClick but for a sub-function picked in the hot-picture grid. It
        // adds virtualId and virSoftName, sets the shared input type, and in normal mode always
        // starts DiagnoseActivity. The sub-function click listener in initHotPictures calls it
        // after setting DiagnoseConstants.vir_HD_SoftID.
        if (item.isDownloaded()) {
            //进入诊断界面
            Bundle args = new Bundle();

            args.putString("versionlist", item.getVersionList());
            args.putString("carname", item.getCarName());
            String localizedName = item.getLocalizedName(mContext);

            // Under the special brand, these two package ids use the English car name in place of
            // the localized one.
            if (AppUtils.isSpecialBrand(mContext) &&
                    ("CHANGCHENGZY".equals(item.getSoftPackageId()) || "CHANGCHENGNRJZY".equals(item.getSoftPackageId()))) {
                localizedName = item.getCarNameEn();
            }

            args.putString("carname_zh", localizedName);
            args.putString("softpackageid", item.getSoftPackageId());
            args.putString("serialNum", item.getSerialNum());
            args.putString("areaId", item.getAreaId());

            args.putString("virtualId", virtualId);
            args.putString("virSoftName", virSoftName);

            // The global DIAG_INPUT_TYPE and the bundle's "model" value are kept equal. EOBDEVI
            // with the Austria flag changes both to "4".
            DiagnoseConstants.DIAG_INPUT_TYPE = "14";
            args.putString("model", "14");

            // selectedMenuItem is set only after a function is confirmed in the hot-picture
            // dialog. Its type id goes through Integer.valueOf into the shared DATA_TYPE_HD_FUNID.
            if (selectedMenuItem != null) {
                DiagnoseConstants.DATA_TYPE_HD_FUNID = Integer.valueOf(selectedMenuItem.getTypeId());
            }
            if ("EOBDEVI".equalsIgnoreCase(item.getSoftPackageId()) && GDApplication.isAustriaEobdEnabled()) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                args.putString("model", "4");
            }

            if (isRemoteMode) {
                DiagBundleManager.getInstance().setArguments(args);
                DiagBundleManager.getInstance().reset();
                DiagBundleManager.getInstance().setFlag(true);
            } else if (isHeavyDutyMode) {
                // Heavy-duty lookup here uses the heavydutySerialNo preference, not the serialNo
                // field that handleItemClick uses.
                LibraryInfo info = BrandResolver.getInstance(mContext).getLibraryInfo(PreferenceHelper.getInstance(getActivity()).getString("heavydutySerialNo"), item.getSoftPackageId());
                if (info != null) {
                    ActiveLibrary.libraryPath = PathUtils.resolvePath(info.getLib_path());
                }
                DiagnoseLauncher.getInstance().launch(args);
            } else {
                ModuleTracker.getInstance().addModule(ModuleTracker.VIRTUAL_SOFT_MODULE);
                AppUtils.launchDiagnoseActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                return;
            }
            // As in handleItemClick, only the remote and heavy-duty branches get here.
            getActivity().finish();
        } else {
            AppUtils.showNotAvailable(getActivity(), item.getCarName());
        }
    }

    /**
     * onItemClick takes this path when AppConfig.isLoggedIn is set. Only the package ids demo and
     * eobd2 (ignoring case) open; any other downloaded item shows the factory_restrict toast.
     */
    private void handleDemoItemClick(AdapterView<?> parent, int position) {
        SoftItem item = (SoftItem) parent.getItemAtPosition(position);
        if (item.isDownloaded()) {
            if (!item.getSoftPackageId().equalsIgnoreCase("demo") && !item.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.factory_restrict));
            } else {
                //进入诊断界面
                Bundle args = new Bundle();

                args.putString("versionlist", item.getVersionList());
                args.putString("carname", item.getCarName());
                args.putString("carname_zh", item.getLocalizedName(mContext));
                args.putString("softpackageid", item.getSoftPackageId());
                args.putString("areaId", item.getAreaId());
                // The routes are the reverse of handleItemClick's theme check: the old theme
                // pushes SelectSoftVersionFragment and the new theme starts DiagnoseActivity. This
                // path has no remote or heavy-duty handling and never finishes the activity.
                if (!GDApplication.isUseNewTheme()) {
                    Fragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(args);
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, fragment)
                            .commitAllowingStateLoss();
                } else {
                    ModuleTracker.getInstance().saveBundle(args);
                    Intent intent = new Intent().putExtra("select_version", args);
                    AppUtils.startDiagnoseActivity(getActivity(), DiagnoseActivity.class, intent);
                }
            }
        } else {
            String message = item.getCarName();
            ToastUtils.showLong(getActivity(), message + mContext.getString(R.string.software_not_download));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Every path returns true, so a long press never also triggers the click. The two special
        // items are skipped with no dialog.
        final SoftItem item = (SoftItem) parent.getItemAtPosition(position);
        if("DIGITALER_SERVICE".equals(item.getSoftPackageId()) || "RESETMSVIN".equals(item.getSoftPackageId())){
            return true;
        }
        //合并的子版本，只提示
        if (AppUtils.isMergeChild(item.getSoftPackageId(), item.getMergeId())) {
            // The message names the entry found through the merge key, using its localized name
            // for zh and its car name otherwise.
            String childId = AppUtils.getMergeKey(item.getSerialNum(), item.getMergeId(), item.getAreaId());
            SoftItem childSoft = brandResolver.findSoftItem(item.getSerialNum(), childId);
            String tip = String.format(getString(R.string.delete_merge_child_tip), (LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? childSoft.getLocalizedName(mContext) : childSoft.getCarName()));
            MessageDialog messageDialog = new MessageDialog(mContext);
            messageDialog.showText(mContext.getResources().getString(R.string.dialog_title_default), tip);
            return true;
        }
        //合并子版本时提示，并一次删除
        final List<String> mergedSoftIds = AppUtils.getMergedSoftIds(item.getMergeId(), item.getSoftPackageId());
        // For a parent of merged children, the message lists each child joined by the ideographic
        // comma and ending in a full stop; children B and C give "B、C。". The list sits between two
        // format strings that carry the parent name.
        if (mergedSoftIds != null && !mergedSoftIds.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mergedSoftIds.size(); i++) {
                SoftItem s = brandResolver.findSoftItem(item.getSerialNum(), mergedSoftIds.get(i));
                String name = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? s.getLocalizedName(mContext) : s.getCarName();
                sb.append(name);
                if (i != mergedSoftIds.size() - 1) {
                    sb.append("、");
                } else {
                    sb.append("。");
                }
            }
            String father = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? item.getLocalizedName(mContext) : item.getCarName();
            String tip = String.format(getString(R.string.delete_merge_parent_tip1), father) + sb.toString() + String.format(getString(R.string.delete_merge_parent_tip2), father, father);
            new ConfirmDialog() {
                @Override
                public void onConfirm() {
                    DialogUtils.showLoadingMessage(mContext, CarIconFragmentForReset.this.getResources().getString(R.string.delete_now));
                    // subscribeOn(io) with no observeOn means subscribe, onNext and onError all
                    // run on an io thread. That is why reloadAfterDelete and onDeleteError post
                    // their UI work with runOnUiThread.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            // Children are removed first, then the parent's files and finally the
                            // parent's entry.
                            for (String id : mergedSoftIds) {
                                brandResolver.removeSoft(item.getSerialNum(), id);//删除子版本
                            }
                            //删除父版本
                            FileUtil.deleteLocalFiles(TextUtils.join(",", item.getFilePath()));
                            brandResolver.removeSoft(item.getSerialNum(), item.getSoftPackageId());
                            e.onNext("");
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {
                            reloadAfterDelete(getActivity());
                        }

                        @Override
                        public void onError(Throwable e) {
                            onDeleteError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            }.showDialog(mContext, getResources().getString(R.string.dialog_title_default), tip, true);
        } else {
            // For a single item, zh uses the trimmed localized name; other languages ask
            // ViewResHelper for the package name, falling back to the car name.
            String message;
            if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                message = item.getLocalizedName(mContext).trim();
            } else {
                message = ViewResHelper.getSoftPackageName(mContext, item.getSoftPackageId(), item.getCarName());
            }
            String msg = String.format(getString(R.string.dialog_content_delthissoftfile), message);
            new ConfirmDialog() {
                @Override
                public void onConfirm() {
                    DialogUtils.showLoadingMessage(mContext, CarIconFragmentForReset.this.getResources().getString(R.string.delete_now));
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            // The files are deleted before the index entry is removed.
                            FileUtil.deleteLocalFiles(TextUtils.join(",", item.getFilePath()));
                            brandResolver.removeSoft(item.getSerialNum(), item.getSoftPackageId());
                            e.onNext("");
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String value) {

                            reloadAfterDelete(getActivity());
                        }

                        @Override
                        public void onError(Throwable e) {
                            onDeleteError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            }.showDialog(mContext, getResources().getString(R.string.dialog_title_default), msg, true);
        }
        return true;
    }

    /**
     * Shows the failure toast on the UI thread, then still reloads so the grid shows whatever was
     * removed before the failure. When the fragment is detached it returns at once and skips the
     * reload.
     */
    private void onDeleteError(final Throwable e) {
        e.printStackTrace();
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLongToast(activity, R.string.delete_fail);
            }
        });
        reloadAfterDelete(activity);
    }

    /** Reloads the list after a delete, on the io thread; only the adapter and pager updates move to the UI thread. */
    private void reloadAfterDelete(Activity activity) {
        // Repeats the worker steps from refreshZenlaNo with the serialNo from the last load, so
        // the special items come back after every delete.
        softItems = brandResolver.loadZenlaNo(BrandResolver.brandKey, serialNo, !AppUtils.isHeavyDuty(mContext));
        filterZenlaNo(softItems);
        addSpecialItems();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the delete_now dialog shown in onConfirm.
                DialogUtils.dismissLoading(mContext);
                // Unlike message 1001, this updates only the data and the pager; the column layout
                // is not recalculated.
                carIconAdapter.updateItems(softItems, GDApplication.typeface);
                viewPagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(viewPagerAdapter);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The two special items are handled before the login, network and expiry checks.
        // DIGITALER_SERVICE opens the service login URL, and RESETMSVIN swaps in
        // CarIconFragmentForMsVIN and marks that module as current.
        SoftItem item = (SoftItem) parent.getItemAtPosition(position);
        if ("DIGITALER_SERVICE".equals(item.getSoftPackageId())) {
            // Requires mContext to be an Activity, because of the cast.
            DeviceUtils2.openUri((Activity) mContext, Uri.parse(NetworkUtils.UrlHelper.getUrl(AppConfig.ServiceUrls.oeServiceLoginUrl)));
            return;
        } else if ("RESETMSVIN".equals(item.getSoftPackageId())) {
            replaceFragment(CarIconFragmentForMsVIN.class.getName());
            ModuleTracker.getInstance().setCurrentModule(ModuleTracker.MS_VIN_MODULE);
            return;
        }

        // A logged-in state sends the tap to the demo-only path.
        if (AppConfig.isLoggedIn) {
            handleDemoItemClick(parent, position);
        } else {
            // When online use is required and there is no connection, a toast shows and nothing
            // opens.
            if (AppUtils.isOnlineRequired(mContext)) {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showShortToast(mContext, R.string.network_connection_not_established);
                    return;
                }
            }
            // The activity's extra data is cast to ExpiryChecker. If it reports expired, a tips
            // dialog with one confirm button shows in place of diagnosis.
            if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getExtraData() != null && ((ExpiryChecker) ((BaseActivity) getActivity()).getExtraData()).isExpired()) {
                BaseDialog baseDialog = new MessageDialog(mContext, mContext.getString(R.string.common_title_tips), mContext.getString(R.string.expired_tips), false);
                baseDialog.applyButtonTheme(2);
                baseDialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, null);
                baseDialog.show();
            } else {
                handleItemClick(parent, position);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation and window resizing recalculate the grid columns, possibly through the delayed
        // split-screen message.
        updateColumnCount();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the old theme disables SettingsManager for the host activity.
        if (!GDApplication.isUseNewTheme()) {
            SettingsManager.getInstance().setEnabled(getActivity(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The connector is resumed and then refreshed each time the fragment resumes.
        if(GDApplication.isAdas1()) {
            if(deviceConnector != null) {
                deviceConnector.onResume();
                deviceConnector.refresh();
            }
        }

        // RESET_MODULE is added once and made the current module.
        if (!ModuleTracker.getInstance().hasModule(ModuleTracker.RESET_MODULE)) {
            ModuleTracker.getInstance().addModule(ModuleTracker.RESET_MODULE);
        }
        if (!ModuleTracker.getInstance().getCurrentModule().equals(ModuleTracker.RESET_MODULE)) {
            ModuleTracker.getInstance().setCurrentModule(ModuleTracker.RESET_MODULE);
        }

        // Multitasking is enabled here and turned off again in onPause, unless onPause returns
        // early.
        setEnableMultitasking(true);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        refreshZenlaNo();

        updateColumnCount();
        // serialNo here is whatever the refreshZenlaNo call above read, or an older value or null
        // if that call returned before reading it.
        if (AppUtils.isOnlineRequired(mContext)) {
            // This callback is cleared in onDestroyView.
            MessageCenter.getInstance().setCallback(this);
            MessageCenter.getInstance().register(serialNo);
        }

        // Runs last so that the RecyclerView grids pick up the saved icon size on every resume.
        refreshLayoutManager();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(GDApplication.isAdas1()){
            if(deviceConnector != null) {
                deviceConnector.onPause();
            }
        }

        // In the simple layout with no parent activity, onPause returns before the page-leave
        // statistics and before turning multitasking off.
        if (AppUtils.isSimpleLayout(getActivity()) && getActivity().getParent() == null) {
            return;
        }

        PageStatistics.onPageLeave(getActivity(), "CarIconFragmentForReset");
        setEnableMultitasking(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A loading dialog still open from a load or delete is closed together with the view.
        DialogUtils.dismissLoading(mContext);
        MessageCenter.getInstance().setCallback(null);
        if(GDApplication.isAdas1()){
            if(deviceConnector != null) {
                deviceConnector.onDestroy();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //拦截触摸事件
        view.setOnTouchListener(onTouchListener);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public SpeechResult speechGotoTraditionDiagnose(String name) {
        // Result codes: 1 means diagnosis is already running and the prompt is spoken, 0 means
        // software was opened, -1 means a match was found outside DiagnoseActivity, and 2 means
        // nothing matched, with a content message set.
        SpeechResult result = new SpeechResult();
        if (MainActivity.isDiagnoseRunning()) {
            SynthesisModel.getInstance().speakResource(R.string.exit_current_diagnose_frist);
            result.setResult(1);
            return result;
        }

        if (carIconAdapter != null && carIconAdapter.getItems() != null) {
            for (int i = 0; i < carIconAdapter.getItems().size(); ++i) {
                SoftItem softItem = carIconAdapter.getItems().get(i);
                if (softItem != null) {
                    if (softItem.isDownloaded()) {
                        // Only downloaded items are checked. The localized name must match
                        // exactly, or the car name ignoring case, and the first match wins.
                        if (softItem.getLocalizedName(mContext).equals(name) || softItem.getCarName().equalsIgnoreCase(name)) {
                            if (getActivity() instanceof DiagnoseActivity) {
                                AppUtils.openSoftware(getActivity(), softItem.getSoftPackageId());
                                result.setResult(0);
                            } else {
                                result.setResult(-1);
                            }
                            return result;
                        }
                    }
                }
            }

        }
        result.setContent(getString(R.string.speech_not_find_diag_soft, name, name));
        result.setResult(2);
        return result;
    }

    /************************支持特殊布局*******************************************/
    private RecyclerView specialRecyclerView;
    /**
     * Shows the sub-function grid; it becomes visible only after a function is confirmed in the
     * hot-picture dialog.
     */
    private RecyclerView resetRecyclerView;
    private HDResetAdapter hdResetAdapter;
    /**
     * A new adapter is created on each confirm, holding the virtual software of the chosen
     * function.
     */
    private CarHDPRO2Adapter carHdpro2Adapter;
    private RemoteRepairService repairService;
    private HotPicturesResult hotPicturesResult;
    /**
     * Cleared and refilled by initHotPictures; the dialog and the sub-function listener index it
     * by position.
     */
    private List<HomeMenuItem> hotPictureItems = new ArrayList<>();
    /**
     * A Gson copy of the confirmed function. openVirtualSoft reads its type id.
     */
    private HomeMenuItem selectedMenuItem;

    /***************************************************************************************/

    private void refreshLayoutManager() {
        // Applies the saved icon size to whichever grid is showing, only with isMaxProHd. The else
        // branch uses carHdpro2Adapter, which exists once a function has been confirmed;
        // resetRecyclerView becomes visible only then.
        int iconSize = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
        if (GDApplication.isMaxProHd()) {
            if (specialRecyclerView.getVisibility() == View.VISIBLE) {

                Logger.info("重新设置大小1 数量：" + iconSize);
                specialRecyclerView.setLayoutManager(new GridLayoutManager(mContext, iconSize));
                hdResetAdapter.setColumnSize(iconSize);
            } else {
                Logger.info("重新设置大小2 数量：" + iconSize);
                resetRecyclerView.setLayoutManager(new GridLayoutManager(mContext, iconSize));
                carHdpro2Adapter.setColumnSize(iconSize);
            }
        }
    }

    /**
     * Set from the SELECT_MODEL argument in onCreateFragmentView; selectModel keeps the raw value.
     */
    private boolean isRemoteMode = false;
    private boolean isHeavyDutyMode = false;
    private int selectModel = 0;

    /**
     * Builds the function grid from a JSON configuration and wires its two levels of clicks. It is
     * called only from onCreateFragmentView with isMaxProHd.
     */
    private void initHotPictures() {
        // JSON source priority: a non-empty Demo_Json_special_function value in json.properties
        // comes first. Next is the preference keyed by techServiceKey plus the car make, and last
        // the reset_configration preference.
        String resetjson = PreferenceHelper.getInstance(mContext).getStringOrDefault(AppConfig.techServiceKey + AppUtils.getCarMake(getActivity()), PreferenceHelper.getInstance(mContext).getString("reset_configration"));
        String json = NetworkUtils.readProperty(mContext, "json.properties", "Demo_Json_special_function");
        if (!StringUtils.isEmpty(json)) {
            resetjson = json;
        }
        // Gson returns null for null or empty input, so the loop below adds nothing and the
        // adapter's empty view shows.
        hotPicturesResult = new Gson().fromJson(resetjson, HotPicturesResult.class);
        Logger.debug("HotPictures", "jsonBean=" + hotPicturesResult);
        hotPictureItems.clear();
        for (int i = 0; hotPicturesResult != null && i < hotPicturesResult.getHotPictures().size(); i++) {
            HotPictureBean hotPicture = hotPicturesResult.getHotPictures().get(i);
            // Each HotPictureBean becomes a HomeMenuItem with a fixed type of 1.
            hotPictureItems.add(new HomeMenuItem(hotPicture.getFunctionName(), hotPicture.getPicUrl(), hotPicture.getPicTitle(), hotPicture.getLinkUrl(), 1, hotPicture.getPicName(), hotPicture.getVirtualDiagSofts(), hotPicture.getFunctionRemark()));
        }
        Logger.info("resetList_json=" + hotPictureItems);

        repairService = new RemoteRepairService(mContext);
        hdResetAdapter = new HDResetAdapter(R.layout.diagnose_caricon_reset_item_glide_matco, hotPictureItems, mContext);
        // The layout manager uses the preference with a default of 6, while item sizing defaults
        // to 3 with the isMaximus5 flag. Example: with no saved preference and that flag, the grid
        // has 6 columns with items sized for 3.
        specialRecyclerView.setLayoutManager(new GridLayoutManager(mContext, PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6)));
        int spanCount = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", GDApplication.isMaximus5()?3:6);

        hdResetAdapter.updateLayoutParams(spanCount);
        hdResetAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.no_data, null,false));
        specialRecyclerView.setAdapter(hdResetAdapter);

        hdResetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Taps within 1000 ms of an earlier one are ignored.
                if (AppUtils.isFastClick(1000)) {
                    return;
                }
                // The dialog uses the function's name as title and its remark as text. Its buttons
                // dismiss it themselves.
                final BaseDialog baseDialog = new MessageDialog(mContext, hotPictureItems.get(position).getName(), hotPictureItems.get(position).getRemark(), true, true);
                baseDialog.setPositiveButton(R.string.go_diagnose, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismiss();
                        // Confirming swaps the grids: the function grid hides and the sub-function
                        // grid shows. The back-key handler in onActivityCreated swaps them back.
                        specialRecyclerView.setVisibility(View.GONE);
                        List<VirtualSoftBean> temp = new ArrayList<>();
                        // 保存点击项的副本
                        String resetVal = new Gson().toJson(hotPictureItems.get(position));
                        selectedMenuItem = new Gson().fromJson(resetVal, HomeMenuItem.class);
                        // temp is a fresh list, so a function without virtual software shows the
                        // empty view.
                        if (!StringUtils.isEmptyList(hotPictureItems.get(position).getVirtualSofts())) {
                            temp.addAll(hotPictureItems.get(position).getVirtualSofts());
                        }
                        resetRecyclerView.setVisibility(View.VISIBLE);
                        // Item sizing reuses spanCount from the enclosing method, while the layout
                        // manager reads the preference again.
                        carHdpro2Adapter = new CarHDPRO2Adapter(R.layout.diagnose_caricon_reset_item_glide_matco, temp, mContext, false, CarIconFragmentForReset.this);
                        carHdpro2Adapter.updateLayoutParams(spanCount);
                        resetRecyclerView.setLayoutManager(new GridLayoutManager(mContext, PreferenceHelper.getInstance(CarIconFragmentForReset.this.mContext).getInt("matco_icon_size", 6)));
                        resetRecyclerView.setAdapter(carHdpro2Adapter);

                        carHdpro2Adapter.setNewData(temp);
                        carHdpro2Adapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.no_data, null,false));
                        carHdpro2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // This position parameter hides the outer one and indexes temp.
                                // The sub-function opens only if BrandResolver holds its virtual
                                // package for the current car make; otherwise, once the login
                                // check passes, the upgrade dialog shows.
                                if (BrandResolver.getInstance(mContext).hasVirtualSoft(AppUtils.getCarMake(getActivity()), temp.get(position).getVirSoftPackageId())) {//子功能存在就进入

                                    // The virtual id with its first two characters removed goes
                                    // through intToTwoHexBytes into the shared vir_HD_SoftID
                                    // before openVirtualSoft runs.
                                    DiagnoseConstants.vir_HD_SoftID = ByteHexHelper.intToTwoHexBytes(temp.get(position).getVirtualId().substring(2));

                                    SoftItem softItem = BrandResolver.getInstance(mContext).findSoft(AppUtils.getCarMake(getActivity()), temp.get(position).getVirSoftPackageId());
                                    String serialNo1 = PreferenceHelper.getInstance(getActivity()).getString("serialNo");

                                    // The serialNo preference is seeded from the found item only
                                    // when it is empty.
                                    if (TextUtils.isEmpty(serialNo1)) {
                                        PreferenceHelper.getInstance(mContext).putString("serialNo", softItem.getSerialNum());
                                    }
                                    openVirtualSoft(softItem, temp.get(position).getVirtualId(), temp.get(position).getVirSoftName());

                                } else {
                                    if (LoginTools.requireLogin(getActivity(), 1)) {
                                        showUpgradeDialog(CarIconFragmentForReset.this.getActivity(), GDApplication.isMatco2023Ui() ? R.string.matco_heavy_reset_tips : R.string.vinscan_download_tip, temp.get(position).getVirSoftName());
                                    }
                                }
                            }
                        });
                    }
                });
                baseDialog.setNegativeButton(R.string.btn_canlce, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismiss();
                    }
                });
                baseDialog.show();
            }
        });
    }

    @Override
    public void onEvent(Object arg0, int actionKey, Object... args) {
        // Only the reload action is handled. The open dialog is dismissed first, and
        // refreshZenlaNo may then show a new one.
        if (actionKey == ZenlaNoManager.ACTION_RELOAD_CAR_LIST) {
            DialogUtils.dismissLoading(mContext);
            refreshZenlaNo();
        }
    }

    private void showUpgradeDialog(final Activity activity, int messageId, String virSoftName) {
        // The positive button runs the login check and then sends the "show_update" broadcast; the
        // negative button only closes. The message is formatted with the sub-function name.
        MessageDialog dialog = new MessageDialog(activity) {
            @Override
            public void onPositiveClick(View view, int which) {
                super.onPositiveClick(view, which);
                if (LoginTools.requireLogin(activity, 1)) {
                    Intent intent = new Intent("show_update");
                    CarIconFragmentForReset.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onNegativeClick(View view, int which) {
                super.onNegativeClick(view, which);
            }
        };
        dialog.setTitle(R.string.remind_update_title);
        dialog.setMessageText(activity.getString(messageId, virSoftName));
        dialog.setNegativeButton(R.string.btn_canlce, true, null);
        dialog.setPositiveButton(R.string.go_upgradeCenter, true, null);
        dialog.applyButtonTheme(2);
        dialog.show();
    }

}
