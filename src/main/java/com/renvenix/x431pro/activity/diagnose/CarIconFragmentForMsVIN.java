/*
 * Shows the installed vehicle software packages as an icon grid inside a single-page view pager,
 * and sends a tap on an icon down one of several diagnosis start paths chosen by the arguments the
 * fragment was given. onActivityCreated builds the views and the adapter, so onResume can then
 * load the list and size the grid. The list is loaded on a worker thread and handed back through
 * the handler's message 1001, which fills the adapter and closes the loading dialog. Column counts
 * depend on orientation, device class and multi-window size; in multi-window mode they are applied
 * after a 500 ms delay through message 1. A long press offers to delete a package, including
 * packages merged under a parent, and reloads the grid afterwards.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.text.TextUtils;
import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.MyViewPager;

import app.remote.DiagBundleManager;
import shared.modules.messaging.keys.ActionKey;
import app.core.display.util.DisplayUtils;
import app.core.event.bus.EventBus;
import e.h.j.g.EventListener;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;
import app.config.AppConfig;
import app.config.DeviceUtils2;
import app.config.ExpiryChecker;
import app.maintain.launcher.DiagnoseLauncher;
import app.core.pro.module.diagnose.binding.ActivityBinder;
import app.caricon.CarIconAdapter;
import app.caricon.ViewPagerAdapter;
import app.core.pro.module.diagnose.connect.DeviceConnector;
import app.jalribex.ZenlaNoManager;
import app.activity.guard.ActivityGuard;
import lib.common.message.MessageCenter;
import app.speech.result.SpeechResult;
import app.speech2.SynthesisModel;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.util2.AppUtils;
import app.util2.LibraryInfo;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.ViewResHelper;
import app.core.pro.util.brand.BrandResolver;
import app.util.FileUtil;
import app.diagnose.session.DiagnoseSession;
import app.util2.soft.SoftItem;
import core.kit.pro.utils.stats.PageStatistics;
import app.service.ActiveLibrary;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CarIconFragmentForMsVIN extends BaseFragment implements
        AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, EventListener {

    private static final String TAG = "CarIconFragmentForMsVIN";
    public final int fixedColumnMode = 1;
    /**
     * Written by the worker thread in refreshCarList and by the delete subscribers, then read on
     * the UI thread when message 1001 or the delete callbacks pass it to the adapter.
     */
    public List<SoftItem> carList;
    /**
     * Set only in the cached-load branch of refreshCarList, from the "carSerialNo" preference. The
     * post-delete reloads and the library lookup in onCarItemClicked reuse it, so it is null until
     * that branch has run once.
     */
    public String serialNo;
    public BrandResolver carDataManager;
    public CarIconAdapter carIconAdapter;
    public GridView gridView;
    /**
     * At most one of these two flags is set, from the "SELECT_MODEL" argument: 1 sets the first
     * and 2 the second. Any other value leaves both false, and a tap then takes the default path
     * in onCarItemClicked.
     */
    public boolean isModelOneSelected = false;
    public boolean isModelTwoSelected = false;
    public int selectModel = 0;
    public ViewPager viewPager;
    public ViewPagerAdapter pagerAdapter;
    public ArrayList<View> pageViews;
    public DeviceConnector speechHelper;
    /**
     * Comes from the "msvin_mode" bundle key. 0 gives the default title; 1 gives the
     * brand-selection title and turns on select-brand mode for direct diagnosis. Other values set
     * no title.
     */
    public int msvinMode = 0;
    /**
     * Created on the main thread when the fragment is constructed, so every case below runs on the
     * UI thread. This lets worker threads and delayed posts update views safely through it.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the full-screen column count in arg1 and scales it to the
                // window share that getWindowPercent reports. Example: arg1 = 6 at 50 % on a
                // device that is not always landscape gives 6 - 2 = 4 grid columns.
                case 1:
                    // delayed column update while in multi-window mode
                    int numColumns = msg.arg1;
                    // This first switch sets only the GridView's own column count.
                    // Landscape-locked devices use fixed small counts; other devices subtract from
                    // arg1 more as the window gets narrower.
                    switch (getWindowPercent()) {
                        case 33:
                            if (DeviceUtils2.isAlwaysLandscape()) {
                                numColumns = 2;
                            } else {
                                numColumns = numColumns - 3;
                            }
                            break;

                        case 50:
                            if (DeviceUtils2.isAlwaysLandscape()) {
                                if (GDApplication.isCompactTablet()) {
                                    numColumns = 2;
                                } else {
                                    numColumns = 3;
                                }
                            } else {
                                numColumns = numColumns - 2;
                            }

                            break;

                        case 67:
                            if (DeviceUtils2.isAlwaysLandscape()) {
                                if (GDApplication.isCompactTablet()) {
                                    numColumns = 3;
                                } else {
                                    numColumns = 4;
                                }
                            } else {
                                numColumns = numColumns - 1;
                            }

                            break;

                        default:
                            break;
                    }
                    // From here on, numColumns is the value handed to the adapter and may be
                    // smaller than the grid's count. Continuing the example, 4 grid columns at 50
                    // % on a display that is neither large nor compact give the adapter 3.
                    gridView.setNumColumns(numColumns);
                    if (GDApplication.reducesFiveColumns()) {
                        if (numColumns == 5) {
                            numColumns = numColumns - 1;
                        }
                    }
                    // Every listed window share, 100 % included, calls updateLayout. An unlisted
                    // percentage falls to default and leaves the adapter's previous column setting
                    // in place.
                    switch (getWindowPercent()) {
                        case 33:
                            if (!DeviceUtils2.isLargeDisplay()&&!GDApplication.isCompactTablet()) {
                                numColumns = numColumns - 1;
                            }
                            carIconAdapter.updateLayout(numColumns, null);
                            break;

                        case 50:
                            if (!DeviceUtils2.isLargeDisplay()&&!GDApplication.isCompactTablet()) {
                                numColumns = numColumns - 1;
                            }
                            carIconAdapter.updateLayout(numColumns, null);
                            break;

                        case 67:
                            if (!DeviceUtils2.isLargeDisplay()&&!GDApplication.isCompactTablet()) {
                                numColumns = numColumns - 1;
                            }
                            carIconAdapter.updateLayout(numColumns, null);
                            break;

                        case 100:
                            if (!DeviceUtils2.isAlwaysLandscape()) {
                                numColumns = numColumns - 1;
                            }
                            carIconAdapter.updateLayout(numColumns, null);
                            break;

                        default:
                            break;
                    }
                    // The adapter is set on the pager again so the page view is rebuilt with the
                    // new column layout; the notify calls alone leave the page as it is.
                    carIconAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    break;
                // Reloads the list through the same guarded path as onResume.
                case 1000:
                    refreshCarList();
                    break;
                // Sent by the worker thread in refreshCarList once carList has been loaded and
                // sorted. It applies the list and the optional typeface, then closes the loading
                // dialog opened by refreshCarList.
                case 1001:
                    carIconAdapter.updateItems(carList,GDApplication.typeface);
                    viewPager.setAdapter(pagerAdapter);
                    DialogUtils.dismissLoading(mContext);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Static, so one debounce window is shared by every instance of this fragment.
     */
    public static long lastClickTime;

    /**
     * Returns true when called again within 500 ms of the last recorded call. A true result does
     * not update the timestamp, so the window does not slide. Example: calls at 1000, 1300 and
     * 1600 ms return false, true and false; the third is 600 ms after the recorded 1000. A gap of
     * exactly 0 ms counts as a new click.
     */
    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Must run before refreshCarList and updateColumnCount, because both dereference gridView,
     * carIconAdapter, pagerAdapter or carDataManager set here. viewPager must already have been
     * found in onCreateFragmentView.
     */
    public final void initViews() {
        if (msvinMode == 0) {
            setTitle(R.string.msvin_title);
        } else if (msvinMode == 1) {
            setTitle(R.string.select_car_brand_long);
        }
        LayoutInflater mLi = getActivity().getLayoutInflater();
        pageViews = new ArrayList<>();
        // This local grid is the pager's only page; the field assigned below points at the same
        // instance through pageViews.get(0).
        final GridView gridView = (GridView) mLi.inflate(R.layout.item_grid_diagnose_viewpage, null);

        // Compact tablets get tighter padding and spacing so more icons fit.
        if (GDApplication.isCompactTablet()) {
            int l = DisplayUtils.dp2px(10);
            int h_space = DisplayUtils.dp2px(5);
            int v_space = DisplayUtils.dp2px(4);

            gridView.setPadding(l, l, l, l);
            gridView.setVerticalSpacing(v_space);
            gridView.setHorizontalSpacing(h_space);
        }
        pageViews.add(gridView);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        int itemId = R.layout.diagnose_caricon_item_glide;
        // Partner devices use their own icon item layout; every other device keeps the default
        // layout.
        if (AppUtils.isPartnerDevice(getActivity()) || AppUtils.isPartnerProDevice(getActivity())) {
            itemId = R.layout.diagnose_caricon_item_matco;
        }
        carIconAdapter = new CarIconAdapter(mContext, this, itemId, 2);
        this.gridView = (GridView) pageViews.get(0);
        this.gridView.setAdapter(carIconAdapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        carDataManager = BrandResolver.getInstance(mContext);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("trace", "CarIconFragmentForMsVIN.onCreate enter.");
        super.onActivityCreated(savedInstanceState);
        // The static cache switch is turned off before initViews obtains the BrandResolver
        // instance, so loads made through it skip the cache.
        if (GDApplication.disablesBrandCache()) {
            BrandResolver.useCache = false;
        }
        try {
            // An exception is printed and not rethrown, so the lifecycle carries on with whichever
            // fields were assigned before the failure.
            initViews();	//初始化
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Partner editions skip binding the activity.
        if (!GDApplication.isPartnerEdition()) {
            ActivityBinder.getInstance().attach(getActivity(), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GDApplication.isSpeechEnabled()) {
            if (speechHelper != null) {
                speechHelper.pause();
            }
        }
        // On a partner device whose activity has no parent, the method returns here. Page-end
        // statistics are then not recorded and multitasking stays enabled.
        if (AppUtils.isPartnerDevice(getActivity()) && getActivity().getParent() == null) {
            return;
        }
        PageStatistics.onPageEnd(getActivity(), "CarIconFragmentForReset");
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The speech helper exists only when speech was enabled in onCreateFragmentView, hence the
        // null check.
        if (GDApplication.isSpeechEnabled()) {
            if (speechHelper != null) {
                speechHelper.resume();
                speechHelper.startListening();
            }
        }
        setEnableMultitasking(true);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // The list is reloaded on every resume, and columns are recomputed in case the orientation
        // or window size changed while paused.
        refreshCarList();

        updateColumnCount();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // SELECT_MODEL comes from the fragment arguments, while msvin_mode comes from setBundle;
        // the two are read separately.
        if (bundle!=null&&bundle.containsKey("SELECT_MODEL")) {
            selectModel = bundle.getInt("SELECT_MODEL");
            switch (selectModel) {
                case 1:
                    isModelOneSelected = true;
                    break;
                case 2:
                    isModelTwoSelected = true;
                    break;
                default:
                    break;
            }
        }
        // The registration is made only inside DiagnoseActivity, and onDestroy unregisters under
        // the same condition so the pair stays balanced.
        if (getActivity() instanceof DiagnoseActivity) {
            // listen for event 146, which reloads the car list
            EventBus.of(ActionKey.class).register(this, new int[]{ZenlaNoManager.ACTION_RELOAD_CAR_LIST});
        }
        if (GDApplication.isSpeechEnabled()) {
            speechHelper = new DeviceConnector(getActivity(), this, null);
        }
        int layout = R.layout.diagnose_fragment;
        if (GDApplication.isPartnerEdition()) {
            layout = R.layout.diagnose_fragment_matco;
        }
        View view = inflater.inflate(layout, container, false);
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        // With a bottom navigation bar, the container gets a 70 dp bottom margin so the grid is
        // not drawn under the bar.
        if(GDApplication.hasBottomNavigation()){
            LinearLayout layoutDown = (LinearLayout) view.findViewById(abbi.io.abbisdk.R.id.container);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int bottom = DisplayUtils.dp2px(70);
            layoutParams.setMargins(0, 0, 0, bottom);
            layoutDown.setLayoutParams(layoutParams);
            int margin1 = DisplayUtils.dp2px(10);
            int margin2 = DisplayUtils.dp2px(5);
            layoutDown.setPadding(margin1, margin2, margin1, margin2);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof DiagnoseActivity) {
            EventBus.of(ActionKey.class).unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog still open from a load or delete. It also detaches the message
        // center handler so no messages arrive after the view is gone.
        DialogUtils.dismissLoading(mContext);
        MessageCenter.getInstance().setHandler(null);
        if (GDApplication.isSpeechEnabled()) {
            if (speechHelper != null) {
                speechHelper.destroy();
            }
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        if (bundle != null && bundle.containsKey("msvin_mode")) {
            msvinMode = bundle.getInt("msvin_mode");
            Log.d(TAG, "msvinEnterMode=" + msvinMode);
        }
    }

    /**
     * Can run from setUserVisibleHint before attachment, so a missing activity or context makes it
     * return without doing anything.
     */
    public final void refreshCarList() {
        if (getActivity() == null || mContext == null) {
            return;
        }
        // On a partner device the list is loaded only when the activity title is the
        // maintenance-reset title. If the title is empty or null, it loads only when the
        // activity's default mode is 1.
        if (AppUtils.isPartnerDevice(mContext)) {
            if (!"".equals(((BaseActivity) getActivity()).getTitleString()) && ((BaseActivity) getActivity()).getTitleString() != null) {
                if (!getString(R.string.maintenance_reset).equals(((BaseActivity) getActivity()).getTitleString())) {
                    return;
                }
            } else if (((BaseActivity) getActivity()).getDefaultMode() != 1) {
                return;
            }
        }
        // The loading dialog is skipped only on a partner device whose adapter already holds
        // items; every other case shows it.
        if (!AppUtils.isPartnerDevice(mContext) || carIconAdapter == null || (carIconAdapter != null && (carIconAdapter.getItems() == null || (carIconAdapter.getItems() != null && carIconAdapter.getItems().size() == 0)))) {
            DialogUtils.showLoading(mContext, R.string.caricon_loading);
        }
        if (getActivity() instanceof DiagnoseActivity) {
            // In DiagnoseActivity the load stops here while either of these guard states is
            // active.
            if (ActivityGuard.isStateActive(10000) || ActivityGuard.isStateActive(600017)) {
                return;
            }
        }

        // "need_refresh" defaults to true, so the first call after install only starts a refresh
        // of the software list and clears the flag. This branch loads nothing into the grid; a
        // later call, from resume, visibility or event 146, takes the cached branch.
        boolean needRefresh = PreferenceHelper.getInstance(mContext).getBoolean("need_refresh", true);
        // 如果第一次进入时刷新车系列表
        if (needRefresh) {
            if (AppUtils.isOnlineUpdateMode(getActivity())) {
                ZenlaNoManager.getInstance(mContext).refreshFromServer();
            } else {
                ZenlaNoManager.getInstance(mContext).refreshLocal();
            }
            PreferenceHelper.getInstance(mContext).putBoolean("need_refresh", false);
        } else {
            // The serial number read here is copied into the "serialNo" preference, and the
            // heavy-duty area flag is cleared before loading.
            serialNo = PreferenceHelper.getInstance(getActivity()).getString("carSerialNo");
            PreferenceHelper.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
            Logger.info("XEE", "reset put(Constants.serialNo:"
                    + serialNo);
            PreferenceHelper.getInstance(getActivity()).putString("serialNo", serialNo);

            // Loading and sorting run off the UI thread. The result reaches the views only through
            // message 1001, which runs on the handler's main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The serif typeface is set on the shared application field before the load,
                    // so message 1001 passes it to the adapter together with the list.
                    if (NetworkUtils.useSerifFont()) {
                        GDApplication.typeface =
                                Typeface.createFromAsset(mContext.getAssets(),
                                        "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    carList = carDataManager.loadZenlaNo(serialNo, true, false, false, false, false);
                    carList = carDataManager.sortZenlaNo(carList);
                    handler.sendEmptyMessage(1001);
                }
            }).start();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible, for example when a pager containing it
        // switches to it.
        if (isVisibleToUser) {
            refreshCarList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumnCount();
    }

    /**
     * Picks the grid's column count and, separately, the adapter's count, which can be one lower.
     * Portrait applies unless the device is always landscape; otherwise the landscape branch
     * applies.
     */
    public final void updateColumnCount() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                !DeviceUtils2.isAlwaysLandscape()) {
            // Portrait example: a caricon_count dimension of 4 on a display that is neither small
            // nor large, with wide-column reduction on, gives the grid 4 columns and the adapter
            // 3. The three-column device checks below override both values with 3.
            int numColumns = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            if (DeviceUtils2.isSmallDisplay()) {
                numColumns = 3;
            }
            gridView.setNumColumns(numColumns);
            if (GDApplication.reducesWideColumns()) {
                if (numColumns == 4&&!DeviceUtils2.isLargeDisplay()) {
                    numColumns = numColumns - 1;
                }
            }
            carIconAdapter.updateLayout(numColumns, null);
            if (AppUtils.isThreeColumnPortraitDevice(mContext)) {
                gridView.setNumColumns(3);
                carIconAdapter.updateLayout(3, null);
            }

            if (GDApplication.usesThreePortraitColumns()) {
                gridView.setNumColumns(3);
                carIconAdapter.updateLayout(3, null);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || DeviceUtils2.isAlwaysLandscape()) {
            // Partner editions take the column count from the "matco_icon_size" preference
            // (default 6), or 3 on compact tablets. The lite edition forces 5 when not in
            // multi-window mode.
            if (GDApplication.isPartnerEdition()) {
                int defValue = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                int i = defValue;
                if(GDApplication.isCompactTablet()){
                    i = 3;
                }
                // In multi-window mode the count is posted as message 1 after 500 ms so the
                // handler can scale it to the window share. isDoubleClick drops repeat calls
                // inside that window, so a burst of configuration changes posts one update.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                        getActivity().getParent() != null && AppUtils.isMultiWindowActive(mContext)) {
                    if (!isDoubleClick()) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = i;
                        handler.sendMessageDelayed(msg, 500);
                    }
                    // These early returns also skip the notify and setAdapter calls at the end; in
                    // multi-window mode message 1 performs them instead.
                    return;
                }

                if (GDApplication.isPartnerLiteEdition()) {
                    i = 5;
                }
                gridView.setNumColumns(i);
                carIconAdapter.updateLayout(i, null);
                return;
            }
            int i;
            // The first matching rule wins: five-column devices get 5, then the icon-size
            // preference, then 6 for wide, large or extra-large screens. Non-narrow screens
            // outside the Chinese language and region without a five-column preference also get 6.
            // Everything else gets 5.
            if (AppUtils.isFiveColumnDevice(mContext)) {
                i = 5;
            } else if (GDApplication.usesIconSizeSetting()) {
                i = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
            } else if (!AppUtils.isNarrowScreenDevice(mContext)
                    && (AppUtils.isWideScreenDevice(mContext)
                    || AppUtils.isLargeScreenDevice(mContext)
                    || AppUtils.isExtraLargeScreenDevice(mContext)
                    || !LanguageUtil.getLanguage()
                    .equalsIgnoreCase("zh") && !AppUtils.isChinaRegionDevice(mContext)
                    && !GDApplication.prefersFiveColumns())) {
                i = 6;
            } else {
                i = 5;
            }
            // Unlike the partner branch, this one defers only when the parent activity is in
            // multi-window mode and the device is always landscape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode() && DeviceUtils2.isAlwaysLandscape()) {
                if (!isDoubleClick()) {
                    Message msg = new Message();
                    msg.what=1;
                    msg.arg1=i;
                    handler.sendMessageDelayed(msg, 500);
                }
                return;
            }

            // The grid keeps i while the adapter may get one less. Example: i = 6 on a display
            // that is not large, with wide-column reduction on, gives the grid 6 and the adapter
            // 5.
            gridView.setNumColumns(i);
            if (GDApplication.reducesFiveColumns()) {
                if (i == 5) {
                    i = i - 1;
                }
            }
            if (GDApplication.reducesWideColumns()) {
                if (i == 6&&!DeviceUtils2.isLargeDisplay()) {
                    i = i - 1;
                }
            }
            carIconAdapter.updateLayout(i, null);
        } else {
            // Any other orientation leaves the layout unchanged.
            return;
        }
        carIconAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // The adapter is set again so the single page is rebuilt with the new column count.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public SpeechResult speechGotoTraditionDiagnose(String softName) {
        SpeechResult result = new SpeechResult();
        if (MainActivity.isDiagnosing()) {
            SynthesisModel.getInstance().speakResource(R.string.exit_current_diagnose_frist);
            result.setResult(1);
            return result;
        }
        if (carIconAdapter != null && carIconAdapter.getItems() != null) {
            for (int index = 0; index < carIconAdapter.getItems().size(); index++) {
                SoftItem softItem = carIconAdapter.getItems().get(index);
                // Only downloaded packages can match. A package matches on its localized name
                // exactly, or on its car name ignoring case. The first match in adapter order is
                // used.
                if (softItem != null && softItem.isDownloaded()) {
                    if (softItem.getLocalizedCarName(mContext).equals(softName) || softItem.getCarName().equalsIgnoreCase(softName)) {
                        if (getActivity() instanceof DiagnoseActivity) {
                            AppUtils.startDiagnoseBySoftId(getActivity(), softItem.getSoftPackageId());
                            result.setResult(0);
                        } else {
                            result.setResult(-1);
                        }
                        return result;
                    }
                }
            }
        }
        result.setContent(getString(R.string.speech_not_find_diag_soft, softName, softName));
        result.setResult(2);
        return result;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final SoftItem item = (SoftItem) parent.getItemAtPosition(position);
        // On the digital-service item, the long press is consumed with no dialog, so it can never
        // be deleted here.
        if (AppUtils.supportsDigitalService(mContext) && LanguageUtil.getLanguage().equalsIgnoreCase(LanguageConstants.SERVICE_LANGUAGE) && "DIGITALER_SERVICE".equals(item.getSoftPackageId())) {
            return true;
        }
        // A merged child cannot be deleted on its own; an information dialog names the parent
        // package instead. The parent name is localized only when the language is Chinese.
        if (AppUtils.isMergedChildSoft(item.getSoftPackageId(), item.getMergeId())) {
            String parentId = AppUtils.getMergedParentId(item.getSerialNo(), item.getMergeId(), item.getAreaId());
            SoftItem parentSoftItem = carDataManager.findSoftItem(item.getSerialNo(), parentId);
            String parentSoftName;
            if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                parentSoftName = parentSoftItem.getLocalizedCarName(mContext);
            } else {
                parentSoftName = parentSoftItem.getCarName();
            }
            String value = String.format(getString(R.string.delete_merge_child_tip), parentSoftName);
            new MessageDialog(mContext).showText(mContext.getResources().getString(R.string.dialog_title_default), value);
        } else {
            final List<String> children;
            // A parent with merged children must be deleted together with them, so the
            // confirmation lists every child by name.
            children = AppUtils.getMergedChildIds(item.getMergeId(), item.getSoftPackageId());
            if (children != null && !children.isEmpty()) {
                StringBuffer buff = new StringBuffer();
                for (int id1 = 0; id1 < children.size(); id1++) {
                    SoftItem childSoftItem = carDataManager.findSoftItem(item.getSerialNo(), children.get(id1));
                    String childSoftName = null;
                    if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                        childSoftName = childSoftItem.getLocalizedCarName(mContext);
                    } else {
                        childSoftName = childSoftItem.getCarName();
                    }
                    int listLen = children.size() - 1;
                    // Names are joined with "、" and the last one ends with "。". Example: children
                    // A, B and C give "A、B、C。".
                    String ending = id1 != listLen ? "、" : "。";
                    buff.append(childSoftName + ending);
                }
                String softName;
                if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                    softName = item.getLocalizedCarName(mContext);
                } else {
                    softName = item.getCarName();
                }
                String value = String.format(getString(R.string.delete_merge_parent_tip1), softName);
                value += buff.toString();
                value += String.format(getString(R.string.delete_merge_parent_tip2), softName, softName);
                ConfirmDialog deleteDialog = new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        DialogUtils.showLoadingText(mContext, getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) {
                                // Order: child records first, then the files under the parent's
                                // soft path, then the parent's own record. A single emitted value
                                // triggers the reload in onNext.
                                for (String softPackageId : children) {
                                    carDataManager.deleteSoftItem(item.getSerialNo(), softPackageId);
                                }
                                FileUtil.deleteLocalFiles(TextUtils.join(",", item.getSoftPath()));
                                carDataManager.deleteSoftItem(item.getSerialNo(), item.getSoftPackageId());
                                emitter.onNext("");
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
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
                };
                deleteDialog.showDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), value, true);
            } else {
                // A package with no merged children gets a plain confirmation. Its name is trimmed
                // in Chinese, or resolved through ViewResHelper in other languages.
                String softName;
                if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                    softName = item.getLocalizedCarName(mContext).trim();
                } else {
                    softName = ViewResHelper.getSoftDisplayName(mContext, item.getSoftPackageId(), item.getCarName());
                }
                String value = String.format(getString(R.string.dialog_content_delthissoftfile), softName);
                ConfirmDialog deleteDialog = new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        DialogUtils.showLoadingText(mContext, getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) {
                                // Files are removed before the database record, then one value is
                                // emitted to start the reload in onNext below.
                                FileUtil.deleteLocalFiles(TextUtils.join(",", item.getSoftPath()));
                                carDataManager.deleteSoftItem(item.getSerialNo(), item.getSoftPackageId());
                                emitter.onNext("");
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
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
                };
                deleteDialog.showDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), value, true);
            }
        }
        // Returning true consumes the long press, so AdapterView does not also deliver it as a
        // normal item click.
        return true;
    }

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

    /** Reloads the list after a delete from the serialNo field, then updates the adapter and pager on the UI thread. */
    private void reloadAfterDelete(Activity activity) {
        carList = carDataManager.loadZenlaNo(serialNo, true, false, false, false, false);
        carList = carDataManager.sortZenlaNo(carList);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissLoading(mContext);
                carIconAdapter.updateItems(carList, GDApplication.typeface);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the service language, the digital-service item opens a web page instead of diagnosis.
        // Devices that need registration get the registration page; others get the resolved login
        // address.
        if (AppUtils.supportsDigitalService(mContext) && LanguageUtil.getLanguage().equalsIgnoreCase(LanguageConstants.SERVICE_LANGUAGE) && "DIGITALER_SERVICE".equals(((SoftItem) parent.getItemAtPosition(position)).getSoftPackageId())) {
            String homeurl;
            if(AppUtils.needsServiceRegistration(mContext)){
                homeurl="https://www.oeservice.eu/register/?client=CLIENT_ID";
            }else{
                homeurl= NetworkUtils.ApiClientHelper.resolveUrl(AppConfig.ServiceUrls.oeServiceLoginUrl);
            }
            DeviceUtils2.openUri(((Activity) mContext), Uri.parse(homeurl));
            return;
        }
        // When isLoggedIn is set, handleFactoryItemClick allows only the demo and EOBD2 packages.
        // Otherwise the network and expiry checks below run before the normal diagnosis path.
        if (AppConfig.isLoggedIn) {
            handleFactoryItemClick(parent, position);
        } else {
            if (AppUtils.requiresNetworkForDiagnose(mContext) && !NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showTextRes(mContext, R.string.network_connection_not_established);
                return;
            }
            // The activity's extra data, when present, is cast to ExpiryChecker, so it must have
            // that type. An expired value shows a blocking tip dialog and stops the click.
            if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getExtraData() != null && ((ExpiryChecker) ((BaseActivity) getActivity()).getExtraData()).isExpired()) {
                BaseDialog baseDialog = new MessageDialog(mContext, mContext.getString(R.string.common_title_tips), mContext.getString(R.string.expired_tips), false);
                baseDialog.applyButtonTheme(2);
                baseDialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, null);
                baseDialog.show();
                return;
            }

            onCarItemClicked(parent, position);
        }
    }

    @Override
    public void onEvent(Object sender, int action, Object... objects) {
        // Event 146 closes any open loading dialog and reloads the list through the normal guarded
        // path.
        if (action == ZenlaNoManager.ACTION_RELOAD_CAR_LIST) {
            DialogUtils.dismissLoading(mContext);
            refreshCarList();
        }
    }

    /**
     * The bundle built here is what every diagnosis path receives: version list, both car names,
     * package id, serial number and area id.
     */
    public final void onCarItemClicked(AdapterView<?> parent, int position) {
        SoftItem carSoftItem = (SoftItem) parent.getItemAtPosition(position);
        if (carSoftItem.isDownloaded()) {
            Bundle args = new Bundle();
            args.putString("versionlist", carSoftItem.getVersionList());
            args.putString("carname", carSoftItem.getCarName());
            args.putString("carname_zh", carSoftItem.getLocalizedCarName(mContext));
            args.putString("softpackageid", carSoftItem.getSoftPackageId());
            args.putString("serialNum", carSoftItem.getSerialNo());
            args.putString("areaId", carSoftItem.getAreaId());

            // Mode one hands the bundle to DiagBundleManager, marks it ready and finished, then
            // falls through to finish the activity.
            if (isModelOneSelected) {
                DiagBundleManager.getInstance().putBundle(args);
                DiagBundleManager.getInstance().notifyBundleReady();
                DiagBundleManager.getInstance().setFinished(true);
            } else if (isModelTwoSelected) {
                // Mode two points the active library path at this package's library when the
                // resolver knows one, launches diagnosis, then finishes the activity. The lookup
                // uses the serialNo field, not the item's own serial number.
                LibraryInfo info = BrandResolver.getInstance(mContext).findLibraryInfo(serialNo, carSoftItem.getSoftPackageId());
                if (info != null) {
                    ActiveLibrary.libPath = PathUtils.toLibraryPath(info.getLib_path());
                }
                DiagnoseLauncher.getInstance().launch(args);
            } else {
                // Packages that support direct diagnosis skip version selection. They are started
                // by a broadcast in multi-VIN mode, with select-brand mode following msvinMode,
                // and this activity is not finished.
                if (AppUtils.supportsDirectDiagnose(mContext, carSoftItem.getSoftPackageId())) {
                    Logger.debug(TAG, "multiVin startDiagnoseWithoutSelectVersion");
                    args.putString("model", "47");
                    if (msvinMode == 1) {
                        DiagnoseSession.getInstance().setSelectBrandMode(true);
                    } else {
                        DiagnoseSession.getInstance().setSelectBrandMode(false);
                    }
                    DiagnoseSession.getInstance().setDiagnoseMode(DiagnoseSession.MODE_MULTI_VIN);
                    Intent intent = new Intent("startDiagnoseWithoutSelectVersion");
                    intent.putExtras(args);
                    mContext.sendBroadcast(intent);
                    return;
                }
                // Non-lite partner editions open version selection in a new DiagnoseActivity;
                // other builds swap in SelectSoftVersionFragment in this activity's container.
                // Both paths return without finishing the activity.
                if (GDApplication.isPartnerEdition() && !GDApplication.isPartnerLiteEdition()) {
                    DiagnoseSession.getInstance().setSelectVersionExtras(args);
                    AppUtils.startActivityWithIntent(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                } else {
                    SelectSoftVersionFragment selectSoftVersionFragment = new SelectSoftVersionFragment();
                    selectSoftVersionFragment.setArguments(args);
                    // commitAllowingStateLoss lets the swap go through even after the activity
                    // state has been saved.
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, selectSoftVersionFragment).commitAllowingStateLoss();
                }
                return;
            }
            getActivity().finish();
        } else {
            // A package that is not downloaded only gets a toast with its car name.
            ToastUtils.showText(getActivity(), carSoftItem.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    public final void handleFactoryItemClick(AdapterView<?> parent, int position) {
        SoftItem carSoftItem = (SoftItem) parent.getItemAtPosition(position);
        if (carSoftItem.isDownloaded()) {
            // Only the demo and EOBD2 packages pass, compared ignoring case; any other downloaded
            // package shows a warning. This bundle has no serialNum entry, unlike the one built in
            // onCarItemClicked.
            if (carSoftItem.getSoftPackageId().equalsIgnoreCase("demo") ||
                    carSoftItem.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle args = new Bundle();
                args.putString("versionlist", carSoftItem.getVersionList());
                args.putString("carname", carSoftItem.getCarName());
                args.putString("carname_zh", carSoftItem.getLocalizedCarName(mContext));
                args.putString("softpackageid", carSoftItem.getSoftPackageId());
                args.putString("areaId", carSoftItem.getAreaId());
                // Non-partner editions open version selection in place; partner editions start a
                // new DiagnoseActivity carrying the bundle.
                if (!GDApplication.isPartnerEdition()) {
                    SelectSoftVersionFragment selectSoftVersionFragment = new SelectSoftVersionFragment();
                    selectSoftVersionFragment.setArguments(args);
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, selectSoftVersionFragment).commitAllowingStateLoss();
                } else {
                    DiagnoseSession.getInstance().setSelectVersionExtras(args);
                    AppUtils.startActivityWithIntent(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version",
                            args));
                }
            } else {
                ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));
            }
        } else {
            ToastUtils.showText(getActivity(), carSoftItem.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // consume touches so they do not reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The touch listener is installed before the base class handles the view, and every touch
        // on the root returns true.
        super.onViewCreated(view, savedInstanceState);
    }


}
