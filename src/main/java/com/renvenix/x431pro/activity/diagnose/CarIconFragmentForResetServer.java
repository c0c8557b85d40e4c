/*
 * Shows the reset-function screen of the diagnosis flow in one of two forms: a paged icon grid of
 * installed software that can be tapped to open or long-pressed to delete, or, when
 * GDApplication.isAnySpecialProject() holds, a grid of server-supplied special functions that
 * leads into a second grid of virtual diagnosis software. On activity creation the fragment builds
 * the icon pager and issues request 50005. doInBackground fetches that request, onSuccess caches
 * its result in preferences, and loadSpecialFunctions turns the cache into the special-function
 * list. Opening software builds a Bundle of identifiers and routes it by the mode flags taken from
 * the SELECT_MODEL argument, to DiagBundleManager, DiagnoseLauncher, DiagnoseActivity or
 * SelectSoftVersionFragment. Column counts follow orientation, device class and split-screen size,
 * and split-screen changes are applied through layoutHandler after 500 ms.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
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
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;
import shared.modules.messaging.keys.ActionKey;
import app.core.display.util.DisplayUtils;
import app.core.event.bus.EventBus;
import app.jalribex.ZenlaNoManager;
import e.h.j.g.EventListener;
import app.remote.DiagBundleManager;
import app.service.ActiveLibrary;
import lib.common.message.MessageCenter;
import app.speech.result.SpeechResult;
import app.speech2.SynthesisModel;
import diag.ui.systop.SettingsManager;
import app.caricon.CarIconAdapter;
import app.caricon.ViewPagerAdapter;
import app.core.pro.module.diagnose.connect.DeviceConnector;
import app.config.AppConfig;
import app.config.DeviceUtils2;
import app.config.ExpiryChecker;
import app.config.LoginTools;
import app.repair.remote.RemoteRepairService;
import app.api.HomeMenuItem;
import app.tool.pro.module.vehicle.model.HotPicturesResult;
import lib.base.diag.module.menu.bean.VirtualSoftBean;
import app.maintain.launcher.DiagnoseLauncher;
import app.util2.AppUtils;
import app.util2.LibraryInfo;
import app.util2.NetworkUtils;
import app.util2.NullCheckUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.util2.ViewResHelper;
import app.util2.soft.SoftItem;
import e.h.x.h.m2.j.DatabaseManager;
import app.diagnose.session.DiagnoseSession;
import app.util.FileUtil;
import app.core.pro.util.brand.BrandResolver;
import core.kit.pro.utils.stats.PageStatistics;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives the icon grid's clicks and long clicks, and, as an EventListener, the car-list reload
 * action it subscribes to in onCreateFragmentView.
 */
public class CarIconFragmentForResetServer extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, EventListener {

    // 功能模式
    public boolean isModeOne = false;
    /**
     * Both mode flags are set from the SELECT_MODEL argument (1 sets isModeOne, 2 sets isModeTwo).
     * With neither flag set, opening software goes through DiagnoseActivity or
     * SelectSoftVersionFragment instead of the bundle manager or launcher.
     */
    public boolean isModeTwo = false;
    public int selectModel = 0;

    /**
     * Forms part of preference keys ("mulitVinType" + vin), serves as the serial for the library
     * lookup in openSoftwareItem's mode two, and is passed to MessageCenter on resume.
     */
    public String vin;
    public CarIconAdapter iconAdapter;
    public ViewPagerAdapter pagerAdapter;
    public GridView iconGrid;
    public ViewPager viewPager;
    /**
     * Holds the single page inflated by initViewPager; ViewPagerAdapter pages over this list.
     */
    public  ArrayList<View> pageViews;

    /**
     * Rebuilt by reloadAfterDelete from softwareDao, then filtered by removeHiddenSoftware and
     * prefixed by addLocalItems; handler message 1001 pushes it into iconAdapter.
     */
    public List<SoftItem> softwareList;

    /**
     * Assigned at the end of initViewPager; the long-click and delete paths read it, so they
     * depend on that call having completed.
     */
    public BrandResolver softwareDao;
    /**
     * Static, so the throttle in isDoubleClick is shared by every instance of this fragment.
     */
    public static long lastClickTime;

    /**
     * Message code for deferred split-screen column layouts; as a constant it can serve as a case
     * label in layoutHandler.
     */
    public final int layoutMessageWhat = 1;

    /**
     * Reports whether the call came within 500 ms of the last accepted call; only accepted calls
     * move lastClickTime, so a burst of calls is accepted at most once per 500 ms. Example with
     * lastClickTime 0: calls at 1000, 1300 and 1600 ms return false, true and false, because 1300
     * is measured against 1000 and 1600 is 600 ms after 1000. A gap of zero or less also counts as
     * accepted.
     */
    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean doubleClick = true;
        if (timeD > 0 && timeD < 500) {
        } else {
            lastClickTime = time;
            doubleClick = false;
        }
        return doubleClick;
    }

    /**
     * Both language fields are filled by initLanguageCode just before request 50005;
     * serverLanguageCode is the value sent to the server.
     */
    public String serverLanguageCode;
    public String serverLanguage;
    public RecyclerView specialRecycler;
    public RecyclerView resetRecycler;
    public HDResetAdapter specialAdapter;
    /**
     * Span count shared by both RecyclerView grids; loadSpecialFunctions and onMultiWindowChange
     * set it, and the virtual-software grid reuses whatever value it holds.
     */
    public int columnCount;
    public CarHDPRO2Adapter virtualAdapter;
    public HotPicturesResult specialBean;
    /**
     * Backs specialAdapter; loadSpecialFunctions clears and refills this same list instead of
     * replacing it.
     */
    public List<HomeMenuItem> specialFunctions = new ArrayList<HomeMenuItem>();
    /**
     * Copy of the special function whose dialog was confirmed; openVirtualSoftware reads its id as
     * the HD function id.
     */
    public HomeMenuItem selectedFunction;
    public TextView titleView;
    public RelativeLayout titleLayout;
    /**
     * Created only when GDApplication.isAdas1(); the lifecycle methods check both that flag and
     * null before touching it.
     */
    public DeviceConnector floatWindow;

    /**
     * Handles request 50005. It first sets the language fields, then asks RemoteRepairService for
     * the HD reset functions of this device's serial number, passing serverLanguageCode for both
     * language arguments. Other ids go to the base class. The HotPicturesResult it returns is
     * handled in onSuccess under the same id.
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        String scanResult = DeviceUtils2.getDeviceId();
        if (id == 50005) {
            initLanguageCode();
            return new RemoteRepairService(mContext).getHDResetFunc(AppUtils.getSerialNumber(getActivity()), serverLanguageCode, serverLanguageCode);
        } else {
            return super.doInBackground(id);
        }
    }

    /**
     * Prepends entries that are not installed software. Each is inserted at index 0, so when both
     * apply RESETMSVIN ends up first and DIGITALER_SERVICE second. Both are marked downloaded so
     * they look available, and onItemClick and onItemLongClick intercept them by package id before
     * any software handling.
     */
    public final void addLocalItems() {
        // The service entry needs one of the three region or build checks and, in addition, a
        // current language equal to langZh, ignoring case.
        if ((AppUtils.isEuropeRegion(mContext) || AppUtils.isOverseasRegion(mContext) || GDApplication.isEuropro5())
                && LanguageConstants.langZh.equalsIgnoreCase(LanguageUtil.getLanguage())) {
            SoftItem otherSoftItem = new SoftItem();
            otherSoftItem.setSoftPackageId("DIGITALER_SERVICE");
            otherSoftItem.setCarName("Digitaler Service");
            otherSoftItem.setVersionInfo("Digitaler Service");
            otherSoftItem.setAreaName("Digitaler Service");
            otherSoftItem.setDownloaded(true);

            // 将OtherSoftItem放在List列表前
            softwareList.add(0, otherSoftItem);
        }
        // The multi-system VIN entry appears only when the preference stored under "mulitVinType"
        // plus the current vin is exactly "1".
        if ("1".equals(PreferenceHelper.getInstance(mContext).getString("mulitVinType" + vin))) {
            SoftItem resetMsVin = new SoftItem();
            resetMsVin.setSerialNum(vin);
            resetMsVin.setSoftPackageId("RESETMSVIN");
            resetMsVin.setCarName("RESETMSVIN");
            resetMsVin.setCarNameZh("多系统VIN检测");
            resetMsVin.setVersionInfo("A10");
            resetMsVin.setAreaName("A10");
            resetMsVin.setCategory("RESET");
            resetMsVin.setIconName("resetmsvin");
            resetMsVin.setDownloaded(true);
            softwareList.add(0, resetMsVin);
        }
    }

    /**
     * 打开受限软件，仅允许 demo 和 eobd2
     */
    public final void openRestrictedItem(AdapterView<?> parent, int position) {
        // A downloaded item other than demo or eobd2 gets the factory-restrict toast, and an item
        // that is not downloaded gets the not-downloaded toast. Unlike openSoftwareItem, the
        // bundle here carries no serial number.
        SoftItem softItem = (SoftItem) parent.getItemAtPosition(position);
        if (softItem.isDownloaded()) {
            if (!softItem.getSoftPackageId().equalsIgnoreCase("demo") && !softItem.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                ToastUtils.showMessage(getActivity(), getResources().getString(R.string.factory_restrict));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", softItem.getVersionList());
            bundle.putString("carname", softItem.getCarName());
            bundle.putString("carname_zh", softItem.getLocalizedName(mContext));
            bundle.putString("softpackageid", softItem.getSoftPackageId());
            bundle.putString("areaId", softItem.getAreaId());

            // Non-isMatco builds replace this fragment in the container with the version picker.
            // isMatco builds store the bundle in DiagnoseSession and also pass it to
            // DiagnoseActivity under "select_version".
            if (!GDApplication.isMatco()) {
                Fragment carIconFragmentNew = new SelectSoftVersionFragment();
                carIconFragmentNew.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, carIconFragmentNew).commitAllowingStateLoss();
            } else {
                DiagnoseSession.getInstance().setSelectVersionExtras(bundle);
                AppUtils.openActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", bundle));
            }
        } else {
            ToastUtils.showToast(getActivity(), softItem.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * Builds the launch bundle for a downloaded grid item and routes it by mode. Mode one hands
     * the bundle to DiagBundleManager. Mode two points ActiveLibrary at the library found for vin
     * and the package, then launches directly. Both modes then finish the host activity. Without a
     * mode the method returns after opening DiagnoseActivity or pushing SelectSoftVersionFragment,
     * so the host activity stays open.
     */
    public final void openSoftwareItem(AdapterView<?> parent, final int position) {
        SoftItem softItem = (SoftItem) parent.getItemAtPosition(position);
        if (softItem.isDownloaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", softItem.getVersionList());
            bundle.putString("carname", softItem.getCarName());
            bundle.putString("carname_zh", softItem.getLocalizedName(mContext));
            bundle.putString("softpackageid", softItem.getSoftPackageId());
            bundle.putString("serialNum", softItem.getSerialNum());
            bundle.putString("areaId", softItem.getAreaId());
            // Mode one does not open any screen itself; it gives the bundle to DiagBundleManager,
            // sends it and marks the manager active.
            if (isModeOne) {
                DiagBundleManager.getInstance().setBundle(bundle);
                DiagBundleManager.getInstance().sendBundle();
                DiagBundleManager.getInstance().setActive(true);
            } else if (isModeTwo) {
                // When no library record is found, ActiveLibrary.libraryPath keeps its previous
                // value for the launch.
                LibraryInfo libraryInfo = BrandResolver.getInstance(mContext).findLibrary(vin, softItem.getSoftPackageId());
                if (null != libraryInfo) {
                    ActiveLibrary.libraryPath = PathUtils.resolvePath(libraryInfo.getLib_path());
                }
                DiagnoseLauncher.getInstance().launch(bundle);
            } else {
                if (GDApplication.isMatco() && !GDApplication.isNorleDor()) {

                    // 保存已选软件版本信息
                    DiagnoseSession.getInstance().setSelectVersionExtras(bundle);

                    // 打开诊断界面
                    Intent intent = new Intent().putExtra("select_version", bundle);
                    AppUtils.openActivity(getActivity(), DiagnoseActivity.class, intent);
                    return;
                } else {

                    Fragment carIconFragmentNew = new SelectSoftVersionFragment();
                    carIconFragmentNew.setArguments(bundle);

                    getFragmentManager().beginTransaction()
                            .replace(R.id.layout_fragment_contanier, carIconFragmentNew).commitAllowingStateLoss();
                    return;
                }

            }
            getActivity().finish();
        } else {
            ToastUtils.showToast(getActivity(), softItem.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }


    /**
     * Launches a virtual diagnosis entry chosen from the special-function grid. Besides the usual
     * bundle keys it adds virtualId, virSoftName and a "model" value, and it writes global
     * DiagnoseConstants fields. Routing matches openSoftwareItem with two differences. Mode two
     * looks the library up under the "heavydutySerialNo" preference instead of vin. The no-mode
     * path records resetHdFragmentName as the diagnosis type and opens DiagnoseActivity directly.
     */
    public void openVirtualSoftware(SoftItem softItem, String id, String cn_name) {
        if (softItem.isDownloaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", softItem.getVersionList());
            bundle.putString("carname", softItem.getCarName());
            // When isChangchengEnabled holds and the package is one of the two CHANGCHENG ids, the
            // English car name goes into carname_zh; every other case uses the localized name.
            String carNameZh = AppUtils.isChangchengEnabled(mContext)
                    && ("CHANGCHENGZY".equals(softItem.getSoftPackageId()) || "CHANGCHENGNRJZY".equals(softItem.getSoftPackageId()))
                    ? softItem.getCarNameEn() : softItem.getLocalizedName(mContext);
            bundle.putString("carname_zh", carNameZh);
            bundle.putString("softpackageid", softItem.getSoftPackageId());
            bundle.putString("serialNum", softItem.getSerialNum());
            bundle.putString("areaId", softItem.getAreaId());
            bundle.putString("virtualId", id);
            bundle.putString("virSoftName", cn_name);

            // 默认使用 14 诊断方式，EOBDEVI 在满足条件时改用 4
            DiagnoseConstants.DIAG_INPUT_TYPE = "14";
            bundle.putString("model", "14");
            if (null != selectedFunction) {
                // Integer.valueOf throws NumberFormatException if the stored function id is not a
                // decimal integer. When no function has been confirmed, the global keeps its
                // previous value.
                DiagnoseConstants.DATA_TYPE_HD_FUNID = Integer.valueOf(selectedFunction.getId());
            }

            // Example: package "eobdevi" (any case) with isAustriaEobdEnabled() overwrites both
            // the global input type and the bundle model with "4"; any other package keeps "14".
            if ("EOBDEVI".equalsIgnoreCase(softItem.getSoftPackageId()) && GDApplication.isAustriaEobdEnabled()) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                bundle.putString("model", "4");
            }

            if (isModeOne) {
                DiagBundleManager.getInstance().setBundle(bundle);
                DiagBundleManager.getInstance().sendBundle();
                DiagBundleManager.getInstance().setActive(true);
            } else if (isModeTwo) {
                LibraryInfo libraryInfo = BrandResolver.getInstance(mContext).findLibrary(PreferenceHelper.getInstance(getActivity()).getString("heavydutySerialNo"), softItem.getSoftPackageId());
                if (null != libraryInfo) {
                    ActiveLibrary.libraryPath = PathUtils.resolvePath(libraryInfo.getLib_path());
                }
                DiagnoseLauncher.getInstance().launch(bundle);
            } else {
                // 保存诊断类型
                DiagnoseSession.getInstance().setDiagType(DiagnoseSession.resetHdFragmentName);
                // 打开诊断界面
                Intent intent = new Intent().putExtra("select_version", bundle);
                // Returning here skips the finish() below, so the reset screen stays under the
                // diagnosis activity.
                AppUtils.openActivityDirect(getActivity(), DiagnoseActivity.class, intent);
                return;
            }
            // Reached only from the two mode branches.
            getActivity().finish();
        } else {
            // Unlike the grid paths, which show a toast, the not-downloaded case here goes through
            // AppUtils.showNotDownloaded.
            AppUtils.showNotDownloaded(getActivity(), softItem.getCarName());
        }
    }

    /**
     * 移除不需要显示的软件
     */
    public final void removeHiddenSoftware(List<SoftItem> softItemList) {
        // The loops run from the end, so removing an element does not shift indices still to be
        // visited. The first group of builds drops TPMSRELEARN and RESETPROG; otherwise
        // isMrAdaptation builds drop MULODO.
        if (GDApplication.isMaxlite() || AppUtils.isTablet(mContext) || GDApplication.isMaxflex() || GDApplication.isGuardTheftProject() || AppUtils.isSpecialProject(mContext)) {
            for (int i = softItemList.size() - 1; i >= 0; i--) {
                String packageId = softItemList.get(i).getSoftPackageId();
                if ("TPMSRELEARN".equals(packageId) || "RESETPROG".equals(packageId)) {
                    softItemList.remove(i);
                }
            }
        } else if (GDApplication.isMrAdaptation()) {
            for (int i = softItemList.size() - 1; i >= 0; i--) {
                String packageId = softItemList.get(i).getSoftPackageId();
                if ("MULODO".equals(packageId)) {
                    softItemList.remove(i);
                }
            }
        }

        // TPMS is removed unconditionally, after the build-specific filtering.
        for (int i = softItemList.size() - 1; i >= 0; i--) {
            String packageId = softItemList.get(i).getSoftPackageId();
            if ("TPMS".equals(packageId)) {
                softItemList.remove(i);
            }
        }
    }


    /**
     * Runs after onCreateFragmentView, because initViewPager uses the viewPager found there. A
     * failure inside initViewPager is only printed, which can leave iconGrid, iconAdapter or
     * softwareDao unset for the later column and delete code.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (GDApplication.isGuardTheftProject()) {
            // For the isGuardTheftProject build, clears BrandResolver's static refreshRequired
            // flag before the grid is built.
            BrandResolver.refreshRequired = false;
        }
        try {
            initViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // By this point getView() is available for the focus and key setup; setUserVisibleHint
        // repeats the call whenever the page becomes visible.
        bindBackKeyListener();

        //获取服务器 【特殊功能】
        request(50005);
    }

    /**
     * Non-isMatco builds apply SettingsManager to the host activity, with false, as soon as the
     * fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!GDApplication.isMatco()) {
            SettingsManager.getInstance().apply(getActivity(), false);
        }
    }

    /**
     * A rotation or size change recomputes the grid columns from the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumnCount();
    }

    /**
     * Reads SELECT_MODEL from the arguments to set the mode flags; values other than 1 and 2 leave
     * both flags false. The subscription to ACTION_RELOAD_CAR_LIST happens only inside
     * DiagnoseActivity, matching the same check in onDestroy. Special-project builds inflate the
     * reset-server layout, show the title and the special-function grid, and hide the pager; all
     * other builds show only the pager.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = null;
        if ((bundle = getArguments()) != null) {
            if (bundle.containsKey("SELECT_MODEL")) {
                selectModel = bundle.getInt("SELECT_MODEL");

                switch (selectModel) {
                    case 1:
                        isModeOne = true;
                        break;
                    case 2:
                        isModeTwo = true;
                        break;

                    default:
                        break;
                }
            }
        }
        if (getActivity() instanceof DiagnoseActivity) {
            EventBus.getSubscriber(ActionKey.class).subscribe(this, new int[]{ZenlaNoManager.ACTION_RELOAD_CAR_LIST});
        }
        if (GDApplication.isAdas1()) {
            floatWindow = new DeviceConnector(getActivity(), this, null);
        }
        View view = inflater.inflate(GDApplication.isAnySpecialProject() ? R.layout.diagnose_fragment_reset_server : R.layout.diagnose_fragment, container, false);

        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        specialRecycler = view.findViewById(R.id.rv_special);
        resetRecycler = view.findViewById(R.id.rv_reset_item);
        if (GDApplication.isPadxPro()) {
            // isPadxPro builds leave a 70 dp bottom margin on the container and pad it by 10 dp
            // horizontally and 5 dp vertically.
            LinearLayout container2 = (LinearLayout) view.findViewById(abbi.io.abbisdk.R.id.container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, DisplayUtils.dp(70f));

            container2.setLayoutParams(params);
            container2.setPadding(DisplayUtils.dp(10f), DisplayUtils.dp(5f), DisplayUtils.dp(10f), DisplayUtils.dp(5f));

        }
        if (GDApplication.isAnySpecialProject()) {
            titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
            titleLayout.setVisibility(View.VISIBLE);
            titleView = view.findViewById(R.id.tv_title);
            titleView.setText(getString(R.string.hd_reset_title).toUpperCase(Locale.ROOT));
            // Has to run after specialRecycler is looked up above, because loadSpecialFunctions
            // attaches its adapter to it. It draws from the cached JSON before request 50005
            // returns.
            loadSpecialFunctions();
            viewPager.setVisibility(View.GONE);
            specialRecycler.setVisibility(View.VISIBLE);
        } else {
            specialRecycler.setVisibility(View.GONE);
            resetRecycler.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Unsubscribes under the same host check that guarded the subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof DiagnoseActivity)
            EventBus.getSubscriber(ActionKey.class).unsubscribe(this);
    }


    /**
     * Dismisses any loading dialog still showing, detaches from MessageCenter by clearing its
     * listener, and releases the float window.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DialogUtils.dismissLoading(mContext);
        MessageCenter.getInstance().setListener(null);

        if (GDApplication.isAdas1() && null != floatWindow) {
            floatWindow.destroy();
        }
    }

    /**
     * Handles grid taps in this order: first the two inserted entries, then the restricted path if
     * AppConfig.isLoggedIn is set, and otherwise a network check, an expiry check and the normal
     * open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoftItem softItem = (SoftItem) parent.getItemAtPosition(position);

        if ("DIGITALER_SERVICE".equals(softItem.getSoftPackageId())) {

            Uri uri;
            // Europe uses a fixed registration address; other regions resolve the login address
            // through NetworkUtils.UrlResolver.
            if (AppUtils.isEuropeRegion(mContext)) {
                uri = Uri.parse("https://www.oeservice.eu/register/?client=Launch");
            } else {
                String oeServiceUrl = NetworkUtils.UrlResolver.getApiUrl(AppConfig.ServiceUrls.oeServiceLoginUrl);

                uri = Uri.parse(oeServiceUrl);
            }

            // mContext is cast to Activity here, so this path needs the fragment's context to be
            // an activity.
            DeviceUtils2.openUri((Activity) mContext, uri);

            return;
        } else if ("RESETMSVIN".equals(softItem.getSoftPackageId())) {
            // RESETMSVIN swaps in CarIconFragmentForMsVIN and records it as the current fragment
            // instead of opening software.
            replaceFragment(CarIconFragmentForMsVIN.class.getName());
            // 保存诊断页面类型
            DiagnoseSession.getInstance().setCurrentFragment2(DiagnoseSession.msVinFragmentName);

            return;
        }
        if (AppConfig.isLoggedIn) {
            openRestrictedItem(parent, position);
        } else {

            /** 网络连接判断 */
            if (AppUtils.isNetworkNeeded(mContext) && !NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.showMessageRes(mContext, R.string.network_connection_not_established);
                return;
            }

            // The expiry check runs only when the host is a BaseActivity carrying extra data. That
            // data is cast to ExpiryChecker, and an expired checker stops the open with a
            // one-button tip dialog.
            if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getExtraData() != null) {
                ExpiryChecker checker = (ExpiryChecker) ((BaseActivity) getActivity()).getExtraData();
                if (checker.isExpired()) {
                    BaseDialog messageDialog = new MessageDialog(mContext,
                            mContext.getString(R.string.common_title_tips), mContext.getString(R.string.expired_tips), false);
                    messageDialog.applyButtonTheme(2);
                    messageDialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, null);
                    messageDialog.show();
                    return;
                }
            }

            openSoftwareItem(parent, position);
        }
    }

    /**
     * Offers deletion of installed software, and every branch returns true. The inserted entries
     * are ignored. A merge child is refused with a tip naming its parent. A parent with merge
     * children asks to delete them together. Anything else asks to delete itself.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final SoftItem softItem = (SoftItem) adapterView.getItemAtPosition(position);
        if ("DIGITALER_SERVICE".equals(softItem.getSoftPackageId()) || "RESETMSVIN".equals(softItem.getSoftPackageId())) {
            return true;
        }

        /****合并项不允许删除，需要先删除主项，然后删除合并项*****/
        final String softPackage = softItem.getSoftPackageId();
        final String mergeSerial = softItem.getMergeId();
        // For a merge child, the parent's record is found through the key built from serial, merge
        // id and area id, and only its name goes into the tip.
        if (AppUtils.isMergeChild(softPackage, mergeSerial)) {
            String areaId = softItem.getAreaId();
            String code = AppUtils.buildMergeKey(softItem.getSerialNum(), mergeSerial, areaId);
            SoftItem softItem1 = softwareDao.findSoftItem(softItem.getSerialNum(), code);
            String carName;
            // Chinese shows the localized name; other languages show the raw car name.
            if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                carName = softItem1.getLocalizedName(mContext);
            } else {
                carName = softItem1.getCarName();
            }
            String tip = String.format(getString(R.string.delete_merge_child_tip), carName);
            new MessageDialog(mContext).showText(this.mContext.getResources().getString(R.string.dialog_title_default), tip);

            return true;
        }

        final List<String> softPackageList = AppUtils.findMergeChildren(mergeSerial, softPackage);
        if (null != softPackageList && (!softPackageList.isEmpty())) {
            StringBuffer tipStr = new StringBuffer();
            // Example: children named A and B give "A、B。", which sits between the two parts of the
            // parent tip; a single child C gives "C。".
            for (int i = 0; i < softPackageList.size(); i++) {
                SoftItem softItem1 = softwareDao.findSoftItem(softItem.getSerialNum(), softPackageList.get(i));

                String carName;
                if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                    carName = softItem1.getLocalizedName(mContext);
                } else {
                    carName = softItem1.getCarName();
                }

                tipStr.append(carName);
                if (i != (softPackageList.size() - 1)) {
                    tipStr.append("、");
                } else {
                    tipStr.append("。");
                }
            }
            String carName;
            if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                carName = softItem.getLocalizedName(mContext);
            } else {
                carName = softItem.getCarName();
            }

            String tip = String.format(getString(R.string.delete_merge_parent_tip1), carName) + tipStr.toString() + String.format(getString(R.string.delete_merge_parent_tip2), carName, carName);

            new ConfirmDialog() {
                @Override
                public void onConfirm() {
                    // The loading dialog shown here is dismissed by reloadAfterDelete on the main
                    // thread, on success and on failure alike.
                    DialogUtils.showLoading(mContext, CarIconFragmentForResetServer.this.getResources().getString(R.string.delete_now));
                    /**删除本地文件，禁止在子线程更新UI, 修改Item信息*/
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) {
                            //删除合并子项
                            for (String s : softPackageList) {
                                // Children are deleted before the files and the parent record. All
                                // of this runs on an io thread with no observeOn, so onNext and
                                // onError also run off the main thread; reloadAfterDelete posts
                                // its view work back itself.
                                softwareDao.deleteSoftItem(softItem.getSerialNum(), s);
                            }
                            //删除文件
                            FileUtil.deleteLocalFiles(softItem.getMergeId());
                            //删除主项
                            softwareDao.deleteSoftItem(softItem.getSerialNum(), softItem.getSoftPackageId());
                            // No onComplete is emitted; this single item only signals that the
                            // deletions finished, which triggers the reload.
                            e.onNext("");
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String data) {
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
            }.show(mContext, mContext.getResources().getString(R.string.dialog_title_default), tip, true);

            return true;
        } else {
            String carName;
            if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                // Chinese uses the trimmed localized name; other languages get the display name
                // for the package id from ViewResHelper.
                carName = softItem.getLocalizedName(mContext).trim();
            } else {
                carName = ViewResHelper.getSoftPackageName(mContext, softItem.getSoftPackageId(), softItem.getCarName());
            }


            String tip = String.format(getString(R.string.dialog_content_delthissoftfile), carName);

            new ConfirmDialog() {
                @Override
                public void onConfirm() {
                    DialogUtils.showLoading(mContext, CarIconFragmentForResetServer.this.getResources().getString(R.string.delete_now));
                    /**删除本地文件，禁止在子线程更新UI, 修改Item信息*/
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) {
                            // A single item has its local files deleted by merge id first, then
                            // its database record.
                            FileUtil.deleteLocalFiles(softItem.getMergeId());
                            softwareDao.deleteSoftItem(softItem.getSerialNum(), softItem.getSoftPackageId());
                            e.onNext("");
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String data) {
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
            }.show(mContext, mContext.getResources().getString(R.string.dialog_title_default), tip, true);
        }
        return true;
    }

    /**
     * Logs the error, shows the failure toast on the main thread, and still reloads so the grid
     * matches whatever was deleted before the failure. With no activity attached it stops early,
     * leaving the loading dialog to onDestroyView.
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

    /** Reloads the list after a delete: loadZenlaNo returns the raw stored list, so filtering and local items are
     * reapplied; the adapter and pager changes are posted to the main thread. */
    private void reloadAfterDelete(Activity activity) {
        // Runs on the caller's thread, which on the delete paths is the io thread; only the view
        // updates below are posted to the main thread.
        softwareList = softwareDao.loadZenlaNo(BrandResolver.brandCode, vin, !AppUtils.isOffline(mContext));
        removeHiddenSoftware(softwareList);
        addLocalItems();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissLoading(mContext);
                iconAdapter.updateItems(softwareList, GDApplication.typeface);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
            }
        });
    }


    /**
     * A split-screen window at 33% or 50% gets 2 columns, any other size 3. Each RecyclerView gets
     * a new GridLayoutManager only if its adapter exists, so the virtual grid is untouched until a
     * function has been opened.
     */
    @Override
    public void onMultiWindowChange(int diffFlag, int windowPercent) {
        super.onMultiWindowChange(diffFlag, windowPercent);
        columnCount = 3;
        columnCount = getWindowPercent() == 33 || getWindowPercent() == 50 ? 2 : 3;
        if (!NullCheckUtils.isNull(specialAdapter)) {
            Logger.logDebug("重新设置大小 数量：" + columnCount);
            specialRecycler.setLayoutManager(new GridLayoutManager(mContext, columnCount));
            specialAdapter.setColumnSize(columnCount);
        }
        if (!NullCheckUtils.isNull(virtualAdapter)) {
            Logger.logDebug("重新设置大小 数量：" + columnCount);
            resetRecycler.setLayoutManager(new GridLayoutManager(mContext, columnCount));
            virtualAdapter.setColumnSize(columnCount);
        }
    }

    /**
     * On tablets whose host activity has no parent, the method returns early, so the page
     * statistic is not recorded and multitasking keeps its current setting.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (GDApplication.isAdas1() && null != floatWindow) {
            floatWindow.pause();
        }
        if (AppUtils.isTablet(getActivity()) && getActivity().getParent() == null) {
            return;
        }
        PageStatistics.recordPage(getActivity(), "CarIconFragmentForReset");
        setEnableMultitasking(false);
    }

    /**
     * Registers this screen in DiagnoseSession as the reset entry type and as the current
     * fragment, writing each only when it differs. It then turns multitasking back on, shows the
     * home button, and recomputes the column layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (GDApplication.isAdas1() && null != floatWindow) {
            floatWindow.resume();
            floatWindow.start();
        }

        if (!DiagnoseSession.getInstance().isEntryType(DiagnoseSession.resetFragmentName)) {
            DiagnoseSession.getInstance().setDiagType(DiagnoseSession.resetFragmentName);
        }
        if (!DiagnoseSession.getInstance().getCurrentFragmentName().equals(DiagnoseSession.resetFragmentName)) {
            DiagnoseSession.getInstance().setCurrentFragment2(DiagnoseSession.resetFragmentName);
        }


        setEnableMultitasking(true);

        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

        updateColumnCount();

        // The vin is pushed to MessageCenter only for builds that need the network.
        if (AppUtils.isNetworkNeeded(mContext)) {
            MessageCenter.getInstance().setVin(vin);
        }
    }

    /**
     * Caches the special-function response in preferences under techServiceKey plus a serial
     * number, which is where loadSpecialFunctions reads it.
     */
    @Override
    public void onSuccess(int id, Object obj) {
        switch (id) {
            case 50005://特殊功能
                HotPicturesResult result = (HotPicturesResult) obj;
                if (result == null) {
                    return;
                }
                //请求成功 有内容
                if (result.getCode() == 0) {
                    // Code 0 stores the whole response as JSON, keyed by the serial of its first
                    // entry, and redraws the grid. An empty entry list skips the store but still
                    // redraws from the existing cache.
                    String json = new Gson().toJson(obj);
                    Logger.logInfo("cycode", "获取服务器【特殊功能】 成功 非空：" + json);
                    if (!result.getHotPictures().isEmpty()) {
                        Logger.logInfo("cycode", "获取服务器【特殊功能】 成功 非空，序列号：" + result.getHotPictures().get(0).getSerialNo());
                        PreferenceHelper.getInstance(mContext).putString(AppConfig.techServiceKey + result.getHotPictures().get(0).getSerialNo(), json);
                    }
                    loadSpecialFunctions();
                } else if (result.getCode() == 405) {
                    // 405 and 409 store an empty list under the device's serial; 405 stores it
                    // with code 0 and 409 keeps its own code. Neither redraws now, so the change
                    // appears on the next loadSpecialFunctions call.
                    PreferenceHelper.getInstance(mContext).putString(AppConfig.techServiceKey + AppUtils.getSerialNumber(getActivity()), "{\"hotPictures\":[],\"code\":0,\"code_ver\":2,\"message\":\"success\"}");
                } else if (result.getCode() == 409) {
                    //请求有内容 但错误
                    PreferenceHelper.getInstance(mContext).putString(AppConfig.techServiceKey + AppUtils.getSerialNumber(getActivity()), "{\"hotPictures\":[],\"code\":409,\"code_ver\":2,\"message\":\"配置出错，请联系产品经理确认。\"}");
                } else {
                    //请求有内容 但错误
                    Logger.logInfo("cycode", "获取服务器【特殊功能】 null" + AppUtils.getSerialNumber(getActivity()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The root consumes every touch, so taps do not fall through to views beneath this fragment in
     * the container.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the special-function grid from JSON. The source is the cached response for this
     * device's serial, falling back to the "reset_configration" preference; a non-empty
     * Demo_Json_special_function property from json.properties overrides both. Tapping a function
     * opens a confirm dialog. Confirming hides this grid and shows the function's virtual
     * diagnosis software in resetRecycler, whose taps call openVirtualSoftware.
     */
    public final void loadSpecialFunctions() {
        String specialfunctionJson = PreferenceHelper.getInstance(mContext).getStringOrDefault(AppConfig.techServiceKey + AppUtils.getSerialNumber(getActivity()), PreferenceHelper.getInstance(mContext).getString("reset_configration"));
        String localJsonString = NetworkUtils.readProperty(mContext, "json.properties", "Demo_Json_special_function");
        if (!StringUtils.isEmpty(localJsonString)) {
            specialfunctionJson = localJsonString;
        }
        specialBean = new Gson().fromJson(specialfunctionJson, HotPicturesResult.class);
        Logger.logInfo("yhx", "jsonBean=" + specialBean);
        specialFunctions.clear();
        // The null check sits in the loop condition, so JSON that parses to null yields an empty
        // list and the no-data view.
        for (int i = 0; specialBean != null && i < specialBean.getHotPictures().size(); i++) {
            HomeMenuItem item = new HomeMenuItem(specialBean.getHotPictures().get(i).getFunctionName(), specialBean.getHotPictures().get(i).getPicUrl(), specialBean.getHotPictures().get(i).getPicTitle(), specialBean.getHotPictures().get(i).getLinkUrl(), 1, specialBean.getHotPictures().get(i).getPicName(), specialBean.getHotPictures().get(i).getVirtualDiagSofts(), specialBean.getHotPictures().get(i).getFunctionRemark());
            specialFunctions.add(item);
        }
        Logger.logDebug("resetList_json=" + specialFunctions);
        //重新设置大小 col
        columnCount = GDApplication.isMaximus5() || GDApplication.isMaxProHd() ? 3 : 6;
        columnCount = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", columnCount);
        specialAdapter = new HDResetAdapter(R.layout.diagnose_caricon_item_glide, specialFunctions, mContext);
        specialAdapter.updateLayoutParams(columnCount);
        specialRecycler.setLayoutManager(new GridLayoutManager(mContext, columnCount));
        View view = getActivity().getLayoutInflater().inflate(R.layout.no_data, null, false);
        specialAdapter.setEmptyView(view);
        specialRecycler.setAdapter(specialAdapter);
        specialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap within 1000 ms of the previous one is ignored.
                if (AppUtils.isFastClick(1000)) {
                    return;
                }
                MessageDialog dialog = new MessageDialog(mContext, specialFunctions.get(position).getFunctionName(), specialFunctions.get(position).getFunctionRemark(), true, true);
                dialog.setPositiveButton(R.string.go_diagnose, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        specialRecycler.setVisibility(View.GONE);
                        List<VirtualSoftBean> list = new ArrayList<>();
                        // The Gson round trip makes selectedFunction a separate object built from
                        // the chosen item's JSON, not a reference into specialFunctions.
                        String json = new Gson().toJson(specialFunctions.get(position));
                        selectedFunction = new Gson().fromJson(json, HomeMenuItem.class);
                        // A function with no virtual software still opens the second grid, which
                        // then shows the no-data view.
                        if (!StringUtils.isEmptyList(specialFunctions.get(position).getVirtualDiagSofts())) {
                            list.addAll(specialFunctions.get(position).getVirtualDiagSofts());
                        }
                        resetRecycler.setVisibility(View.VISIBLE);
                        virtualAdapter = new CarHDPRO2Adapter(R.layout.diagnose_caricon_item_glide, list, mContext, false, CarIconFragmentForResetServer.this);
                        //重新设置大小 col
                        virtualAdapter.updateLayoutParams(columnCount);
                        resetRecycler.setLayoutManager(new GridLayoutManager(mContext, columnCount));
                        resetRecycler.setAdapter(virtualAdapter);
                        virtualAdapter.setNewData(list);
                        View view = getActivity().getLayoutInflater().inflate(R.layout.no_data, null, false);
                        virtualAdapter.setEmptyView(view);


                        virtualAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                                // Software not available for this serial does not open. If
                                // LoginTools.requireLogin passes, a tip offers the upgrade center,
                                // using the heavy-reset message on isMatco2023Ui builds.
                                if (!BrandResolver.getInstance(mContext).isBrandAvailable(AppUtils.getSerialNumber(getActivity()), list.get(position).getVirSoftPackageId())) {
                                    if (LoginTools.requireLogin(getActivity(), 1)) {
                                        if (GDApplication.isMatco2023Ui()) {
                                            showUpdateTip(getActivity(), R.string.matco_heavy_reset_tips, list.get(position).getVirSoftName());
                                        } else {
                                            showUpdateTip(getActivity(), R.string.vinscan_download_tip, list.get(position).getVirSoftName());
                                        }
                                    }
                                    return;
                                }

                                // Drops the first two characters of the virtual id and converts
                                // the rest with ByteHexHelper.intToTwoHexBytes into the global
                                // vir_HD_SoftID; an id shorter than two characters makes substring
                                // throw StringIndexOutOfBoundsException.
                                DiagnoseConstants.vir_HD_SoftID = ByteHexHelper.intToTwoHexBytes(list.get(position).getVirtualId().substring(2));
                                SoftItem softItem = BrandResolver.getInstance(mContext).findSoft(AppUtils.getSerialNumber(getActivity()), list.get(position).getVirSoftPackageId());
                                // The serialNo preference is filled from this software only while
                                // it is empty, so an existing value is not overwritten here.
                                if (TextUtils.isEmpty(PreferenceHelper.getInstance(getActivity()).getString("serialNo"))) {
                                    PreferenceHelper.getInstance(mContext).putString("serialNo", softItem.getSerialNum());
                                }
                                openVirtualSoftware(softItem, list.get(position).getVirtualId(), list.get(position).getVirSoftName());
                            }
                        });
                    }
                });
                dialog.setNegativeButton(R.string.btn_canlce, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });
    }

    /**
     * Rebinds the back-key listener each time the fragment becomes visible, so the root view takes
     * focus again.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            bindBackKeyListener();
    }

    /***
     * 语音识别进入诊断软件
     */
    @Override
    public SpeechResult speechGotoTraditionDiagnose(String contentString) {
        // Result codes: 1 when a diagnosis is already running (the message is also spoken), 0 when
        // a matching item was opened, -1 when a match was found but the host is not
        // DiagnoseActivity, and 2 with a not-found message otherwise. Only downloaded items are
        // matched, by exact localized name or case-insensitive car name, and the first match in
        // adapter order wins.
        SpeechResult result = new SpeechResult();
        if (MainActivity.isDiagnoseRunning()) {
            SynthesisModel.getInstance().speakResource(R.string.exit_current_diagnose_frist);
            result.setResult(1);
            return result;
        }

        if (null != iconAdapter && null != iconAdapter.getItems()) {
            for (int i = 0; i < iconAdapter.getItems().size(); i++) {
                SoftItem carItem = iconAdapter.getItems().get(i);
                if (null != carItem && carItem.isDownloaded()) {
                    if (carItem.getLocalizedName(mContext).equals(contentString)
                            || carItem.getCarName().equalsIgnoreCase(contentString)) {
                        if (getActivity() instanceof DiagnoseActivity) {
                            AppUtils.openSoftware(getActivity(), carItem.getSoftPackageId());
                            result.setResult(0);
                        } else {
                            result.setResult(-1);
                        }
                        return result;
                    }
                }
            }
        }
        result.setContent(getString(R.string.speech_not_find_diag_soft, contentString, contentString));
        result.setResult(2);
        return result;
    }

    /**
     * 绑定back事件
     */
    public final void bindBackKeyListener() {
        // 按实体按键返回
        if (AppUtils.isBackKeyEnabled(mContext) && !NullCheckUtils.isNull(getView())) {
            // The root has to be focusable and focused to receive key events; this setup happens
            // only when the back key is enabled and the view exists.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back while the special grid is hidden, that is while the virtual-software
                    // grid is showing, returns to the special grid and consumes the key; otherwise
                    // returning false leaves back to the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK && null != specialRecycler && null != resetRecycler) {
                        if (specialRecycler.getVisibility() == View.GONE) {
                            specialRecycler.setVisibility(View.VISIBLE);
                            resetRecycler.setVisibility(View.GONE);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Chooses the icon grid's columns from orientation and device class. Portrait phones use the
     * caricon_count dimension, 3 on special tablets, limited to 3 on large screens or isProMini.
     * Landscape or tablet devices use build-specific counts; in split screen the count goes to
     * layoutHandler after 500 ms instead. Only the portrait path and the immediate non-isMatco
     * landscape path reach the refresh at the end; the isMatco paths return right after applying
     * the layout.
     */
    public final void updateColumnCount() {
        // 根据屏幕方向更新图标数量
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceUtils2.isTabletDevice()) {
            // 配置图标列数
            int cols = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            if (DeviceUtils2.isSpecialTablet()) {
                cols = 3;
            }
            iconGrid.setNumColumns(cols);
            // The adapter can lay out one column fewer than the grid. Example: cols 4 with
            // isShowResetIcon() on a non-compact device sizes the items for 3 while the grid keeps
            // 4.
            iconAdapter.updateLayout(GDApplication.isShowResetIcon() && (cols == 4) && !DeviceUtils2.isCompactDevice() ? cols - 1 : cols, null);

            if (AppUtils.isLargeScreen(mContext) || GDApplication.isProMini()) {
                // 保持不超过3列
                iconGrid.setNumColumns(3);
                iconAdapter.updateLayout(3, null);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || DeviceUtils2.isTabletDevice()) {
            if (GDApplication.isMatco()) {
                int defaultCol = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
                if (GDApplication.isMaximus4()) {
                    defaultCol = 3;
                }

                // 分屏模式下延迟调整列数
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                        null != getActivity().getParent() &&
                        AppUtils.isMultiWindowSupported(mContext)) {
                    // isDoubleClick drops repeat requests within 500 ms, so a burst of
                    // configuration changes posts a single deferred layout.
                    if (!isDoubleClick()) {
                        Message msg = new Message();
                        msg.what = layoutMessageWhat;
                        // arg1 carries the full-width count; layoutHandler reduces it for the
                        // window size.
                        msg.arg1 = defaultCol;
                        layoutHandler.sendMessageDelayed(msg, 500);
                    }
                    return;
                }
                // isNorleDor always uses 5 columns. Other builds use the stored "matco_icon_size",
                // defaulting to 6, or 3 on isMaximus4.
                int column = GDApplication.isNorleDor() ? 5 : defaultCol;
                iconGrid.setNumColumns(column);
                iconAdapter.updateLayout(column, null);
                return;
            } else {
                int col = 6;
                if (AppUtils.isEuroLayout(mContext)) {
                    col = 5;
                } else if (GDApplication.isThrottle()) {
                    col = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", col);
                } else {
                    // Tablet layouts use 5 columns instead of 6, as do builds outside regions A, B
                    // and C that run in Chinese, in region D or as isScanPlusXApp.
                    if (AppUtils.isTabletLayout(mContext) || (!AppUtils.isRegionA(mContext) && !AppUtils.isRegionB(mContext) && !AppUtils.isRegionC(mContext)
                            && (LanguageUtil.getLanguage().equalsIgnoreCase("zh") || AppUtils.isRegionD(mContext) || GDApplication.isScanPlusXApp()))) {
                        col = 5;
                    }
                }
                // 分屏模式下延迟调整列数
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                        null != getActivity().getParent() &&
                        getActivity().getParent().isInMultiWindowMode() &&
                        DeviceUtils2.isTabletDevice()) {

                    if (!isDoubleClick()) {
                        Message msg = new Message();
                        msg.what = layoutMessageWhat;
                        msg.arg1 = col;
                        layoutHandler.sendMessageDelayed(msg, 500);
                    }
                    return;
                } else {
                    iconGrid.setNumColumns(col);
                    // On isOurauto the adapter lays out 4 items per row while the grid shows 5.
                    if (GDApplication.isOurauto() && col == 5) {
                        col -= 1;
                    }
                    // Example: col 6 with isShowResetIcon() on a non-compact device gives the
                    // adapter 5.
                    iconAdapter.updateLayout(GDApplication.isShowResetIcon() && (col == 6) && !DeviceUtils2.isCompactDevice() ? col - 1 : col, null);
                }
            }
        } else {
            return;
        }

        iconAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * messages run there. layoutMessageWhat applies a deferred split-screen column count, reduced
     * by window size. 1001 refreshes the icons from softwareList and dismisses the loading dialog.
     */
    public Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case layoutMessageWhat: {
                    int col = msg.arg1;

                    // Example with arg1 6: a 50% window gives 4 columns on a phone and 3 on a
                    // tablet (2 on isMaximus4); 33% gives 3 on a phone and 2 on a tablet; 67%
                    // gives 5 on a phone. At 100% or any other percentage the count is kept.
                    switch (getWindowPercent()) {
                        case 33:
                            col = DeviceUtils2.isTabletDevice() ? 2 : col - 3;

                            break;
                        case 50:
                            col = DeviceUtils2.isTabletDevice() ? GDApplication.isMaximus4() ? 2 : 3 : col - 2;

                            break;
                        case 67:
                            col = DeviceUtils2.isTabletDevice() ? GDApplication.isMaximus4() ? 3 : 4 : col - 1;

                            break;
                        case 100:
                        default:
                            break;

                    }
                    iconGrid.setNumColumns(col);
                    if (GDApplication.isOurauto() && col == 5) {
                        col -= 1;
                    }

                    switch (getWindowPercent()) {
                        case 33:
                            // In partial windows the adapter uses one column fewer than the grid
                            // unless the device is compact or isMaximus4; at 100% phones get one
                            // fewer and tablets the same count.
                            iconAdapter.updateLayout(DeviceUtils2.isCompactDevice() || GDApplication.isMaximus4() ? col : col - 1, null);
                            break;
                        case 50:
                            iconAdapter.updateLayout(DeviceUtils2.isCompactDevice() || GDApplication.isMaximus4() ? col : col - 1, null);
                            break;
                        case 67:
                            iconAdapter.updateLayout(DeviceUtils2.isCompactDevice() || GDApplication.isMaximus4() ? col : col - 1, null);
                            break;
                        case 100:
                            iconAdapter.updateLayout(!DeviceUtils2.isTabletDevice() ? col - 1 : col, null);
                            break;
                        default:
                            break;
                    }

                    iconAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    break;
                }
                case 1001:
                    // 刷新软件列表
                    iconAdapter.updateItems(softwareList, GDApplication.typeface);
                    viewPager.setAdapter(pagerAdapter);
                    DialogUtils.dismissLoading(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a one-page pager whose page holds the icon grid, and wires the grid to iconAdapter
     * and to this fragment's click and long-click handlers. With isMatco2023 the page is a layout
     * that contains a GridView and a title; otherwise the inflated page itself is the GridView. It
     * finishes by fetching softwareDao, which the delete paths need.
     */
    public final void initViewPager() {
        if (!NetworkUtils.isMatco2023()) {
            // Only non-isMatco2023 builds set the reset title here; isMatco2023 puts its title on
            // the page's own TextView below.
            setTitle(com.launch.core.R.string.diagnose_reset_title);
        }
        LayoutInflater lf = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        View view = lf.inflate(NetworkUtils.isMatco2023() ? R.layout.item_grid_diagnose_home_viewpage_matco2023 : R.layout.item_grid_diagnose_viewpage, null);
        pageViews.add(view);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        int layoutResId = R.layout.diagnose_caricon_item_glide;
        // Item layout precedence: tablet or isMatcoLayout first, then isEuroLayout, otherwise the
        // default glide item.
        if (AppUtils.isTablet(getActivity()) || AppUtils.isMatcoLayout(getActivity())) {
            layoutResId = R.layout.diagnose_caricon_item_matco;
        } else if (AppUtils.isEuroLayout(mContext)) {
            layoutResId = R.layout.diagnose_caricon_item_euro_reset;
        }

        iconAdapter = new CarIconAdapter(mContext, this, layoutResId, 2);
        if (NetworkUtils.isMatco2023()) {
            iconGrid = (GridView) view.findViewById(R.id.gridview);
            TextView titleTV = (TextView) view.findViewById(androidx.work.R.id.title);
            titleTV.setText(R.string.resets);
        } else {
            iconGrid = (GridView) pageViews.get(0);
        }
        if (GDApplication.isMaximus4() && !NetworkUtils.isMatco2023()) {
            int padding = DisplayUtils.dp(10f);
            int h = DisplayUtils.dp(5f);
            int v = DisplayUtils.dp(4f);

            // isMaximus4 without isMatco2023 uses 10 dp padding, 4 dp row spacing and 5 dp column
            // spacing.
            iconGrid.setPadding(padding, padding, padding, padding);
            iconGrid.setVerticalSpacing(v);
            iconGrid.setHorizontalSpacing(h);
        }
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(this);
        iconGrid.setOnItemLongClickListener(this);

        softwareDao = BrandResolver.getInstance(mContext);
    }

    /**
     * Shows a two-button tip whose message formats carName into messageId. After its default
     * handling, the positive button checks LoginTools.requireLogin again and, if that passes,
     * broadcasts a "show_update" intent from the host activity.
     */
    public final void showUpdateTip(final Activity activity, int messageId, String carName) {
        final MessageDialog tipDialog = new MessageDialog(activity) {
            @Override
            public void onPositiveClick(View view, int text) {
                super.onPositiveClick(view, text);
                if (LoginTools.requireLogin(activity, 1)) {
                    Intent intent = new Intent("show_update");
                    CarIconFragmentForResetServer.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onNegativeClick(View view, int text) {
                super.onNegativeClick(view, text);
            }
        };
        tipDialog.setTitle(R.string.remind_update_title);
        tipDialog.setMessageText(activity.getString(messageId, carName));
        tipDialog.setNegativeButton(R.string.btn_canlce, true, null);
        tipDialog.setPositiveButton(R.string.go_upgradeCenter, true, null);
        tipDialog.applyButtonTheme(2);
        tipDialog.show();

    }

    /**
     * A car-list reload event only dismisses the loading dialog here.
     */
    @Override
    public void onEvent(Object bundle, int id, Object... extra) {
        switch (id) {
            case ZenlaNoManager.ACTION_RELOAD_CAR_LIST:
                DialogUtils.dismissLoading(mContext);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化请求服务器使用的语言代码
     */
    public final void initLanguageCode() {
        // Example: zh with country HK sets serverLanguage to the langHk code and
        // serverLanguageCode to the default code, and TW does the same with langTw. Other zh
        // countries use the langZhCode code for both fields. Any other language gets its own code
        // in serverLanguage and the default code in serverLanguageCode.
        String language = LanguageUtil.getLanguage();

        if (language.equalsIgnoreCase("zh")) {
            if (LanguageUtil.getCountry().equalsIgnoreCase("HK")) {
                serverLanguage = LanguageUtil.getLanguageCode(LanguageConstants.langHk);
                serverLanguageCode = LanguageUtil.getLanguageCode(LanguageConstants.langDefault);
            } else if (LanguageUtil.getCountry().equalsIgnoreCase("TW")) {
                serverLanguage = LanguageUtil.getLanguageCode(LanguageConstants.langTw);
                serverLanguageCode = LanguageUtil.getLanguageCode(LanguageConstants.langDefault);
            } else {
                serverLanguage = LanguageUtil.getLanguageCode(LanguageConstants.langZhCode);
                serverLanguageCode = serverLanguage;
            }
        } else {
            serverLanguage = LanguageUtil.getLanguageCode(LanguageUtil.getLanguage());
            serverLanguageCode = LanguageUtil.getLanguageCode(LanguageConstants.langDefault);
        }

    }
}
