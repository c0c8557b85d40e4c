/*
 * Shows the cloud diagnosis history records for the current vehicle and lets the user open a
 * report or start diagnosis from them. initViews builds a one-page ViewPager around a
 * pull-to-refresh list, takes vehicle details from the arguments bundle or the diagnose session,
 * and starts a query request while no records are held. The base class request mechanism runs
 * doInBackground with one of three request codes and passes results to onSuccess or onFailure.
 * While the fragment is added, a query is followed by a first-page refresh, and pulling at the end
 * of the list loads further pages that mergeRecords appends. The bottom right buttons switch
 * between a check-or-download action when there are no records and a diagnose action once a record
 * is shown, and a successful upload broadcast triggers another refresh.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.StringUtils;
import core.net.exception.RequestException;
import app.core.pro.activity.diagnose.adapter.DefaultRecordAdapter;
import app.core.pro.activity.diagnose.adapter.WhiteRecordAdapter;
import app.core.pro.activity.diagnose.adapter.RecordAdapter;
import app.caricon.ViewPagerAdapter;
import app.maintain.station.CloudReport;
import app.maintain.station.VinInputDialog;
import app.maintain.station.ReportListResponse;
import app.maintain.station.SystemItem;
import app.maintain.data.DataLoader;
import app.diagnose.session.DiagnoseSession;
import app.core.vehicle.info.VehicleInfo2;
import app.core.pro.util.brand.BrandResolver;
import app.util2.AppUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.listener.AbstractResultListener;
import app.log.Logger;
import diag.ui.systop.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 维修记录列表
 */
public class RepariRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Request codes passed to request(); doInBackground, onSuccess and onFailure switch on them to
     * tell the first load (queryWhat), a reload of page one (refreshWhat) and the next page
     * (loadMoreWhat) apart.
     */
    public final int loadMoreWhat = 12548;
    public final int refreshWhat = 12550;
    public final int queryWhat = 12551;
    public View rootView;
    public String vin = "";
    public String plate = "";
    public String carSeries = "";
    public String model = "";
    public String year = "";
    public String packageId = "";
    /**
     * Records in display order. The field is reassigned to the response's own list on a first
     * merge or on a refresh, so the adapter is given the list again through setData after each
     * reassignment.
     */
    public List<CloudReport> records = new ArrayList<>();
    /**
     * System list from the latest response that carried one; button 1 enters diagnosis through it
     * only when both it and records are non-empty.
     */
    public List<SystemItem> systemList = new ArrayList<>();
    public PullToRefreshListView listView;
    public LinearLayout noRecordTipView;
    public RecordAdapter adapter;
    /**
     * Next page to fetch, derived after each success as records.size() / pageSize + 1. For example
     * 14 records give 14 / 6 + 1 = 3, so page three is asked for, and its first two entries
     * overlap what is held and are dropped by mergeRecords.
     */
    public int pageIndex = 1;
    public final int pageSize = 6;
    /**
     * The single confirmation dialog kept by showConfirmDialog, which dismisses any previous one
     * before building a new one.
     */
    public MessageDialog tipDialog;

    /**
     * Host pager from the fragment layout; initViews gives it an adapter holding the record page
     * as its only page.
     */
    public ViewPager viewPager = null;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Handler message codes for the download failure tip and the download success tip.
     */
    public final int downloadTipWhat = 8704;
    public final int downloadOkTipWhat = 8705;

    /**
     * On a successful upload result it waits three seconds on a worker thread, keeping the main
     * thread free, then requests a first-page refresh. Intents with another action, or with
     * upload_result false or missing, are ignored.
     */
    public final BroadcastReceiver uploadResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getAction().equalsIgnoreCase("com.renvenix.cloudreport.action.result")) {

                if (intent.getBooleanExtra("upload_result", false)) { // 上传成功

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                request(refreshWhat, true);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screen_switch holds the last orientation seen, so the page is rebuilt only when the
        // orientation actually changes, not on every configuration change.
        if (screen_switch != newConfig.orientation) {
            screen_switch = newConfig.orientation;
            initViews();
        }
    }

    @Override
    public void onMultiWindowChange(int windowMode, int screenLayout) {
        // Rebuilds the page only for window mode value 100; other modes keep the current views.
        if (windowMode == 100) {
            initViews();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own view is just the pager; the record page is inflated separately in
        // initViews so it can be rebuilt without recreating the fragment view.
        View layoutView = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) layoutView.findViewById(R.id.pager);
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 诊断下设置右上角主页菜单
        resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        // Registered here and unregistered in onDestroyView, pairing one registration with each
        // created view.
        registerUploadReceiver();
        setTitle(R.string.repari_record);
        // Marks the diagnose session as in the foreground; the confirm dialog sets this back to
        // false before leaving for the car list.
        DiagnoseSession.getInstance().setForeground(true);
        // The page is built once it shows (a change of orientation or window builds it again).
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (GDApplication.isDiagnoseBackgroundEnabled()) {
            setBackGround(R.attr.diagnoseMainBackground);
        }
        SettingsManager.getInstance().update(getActivity(), false);
    }

    /**
     * Rebuilds the record page from scratch: a new layout, list and adapter are made on every
     * call, while records, systemList, pageIndex and the vehicle fields persist, so a rebuild
     * after rotation shows the records already held without querying again.
     */
    public final void initViews() {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_repair_record, null);
        rootView = layout;
        noRecordTipView = (LinearLayout) layout.findViewById(R.id.view_no_record_tip);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_diagnose_history);
        // In white style the white adapter is used, the page background is white and the list gets
        // a margin of 30 on each side; LayoutParams margins are in pixels.
        if (GDApplication.isWhiteStyle()) {
            adapter = new WhiteRecordAdapter(getActivity());
            rootView.setBackgroundResource(com.iwall.cybersdk.R.color.white);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            listParams.setMargins(30, 30, 30, 30);
            listView.setLayoutParams(listParams);
            ((TextView) rootView.findViewById(R.id.tv_no_record)).setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
        } else {
            adapter = new DefaultRecordAdapter(getActivity());
        }
        adapter.setMultiWindow(isMultiWindow);
        listView.setAdapter(adapter);
        // Only pulling from the end is enabled, so onRefresh is reached only as a load-more
        // gesture.
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        List<View> pageViews = new ArrayList<>();
        // 配置适配器
        pageViews.add(rootView);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        adapter.setFragment(this);
        adapter.setData(records);
        // Arguments passed to the fragment take precedence over the session's vehicle info; a key
        // missing from the bundle leaves its field null, which TextUtils.isEmpty below treats as
        // empty.
        Bundle bundleObj = getBundle();
        if (bundleObj != null) {
            vin = bundleObj.getString("vin");
            plate = bundleObj.getString("plate");
            carSeries = bundleObj.getString("brand");
            model = bundleObj.getString("model");
            year = bundleObj.getString("year");
            packageId = bundleObj.getString("package_id");
        } else {
            // The session fallback turns empty values into "", but packageId is copied as
            // returned.
            VehicleInfo2 vehicleInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
            if (vehicleInfo != null) {
                vin = StringUtils.isEmpty(vehicleInfo.getVin()) ? "" : vehicleInfo.getVin();
                plate = StringUtils.isEmpty(vehicleInfo.getPlate()) ? "" : vehicleInfo.getPlate();
                model = StringUtils.isEmpty(vehicleInfo.getModel()) ? "" : vehicleInfo.getModel();
                year = StringUtils.isEmpty(vehicleInfo.getYear()) ? "" : vehicleInfo.getYear();
                carSeries = StringUtils.isEmpty(vehicleInfo.getCar_series()) ? "" : vehicleInfo.getCar_series();
                packageId = vehicleInfo.getPackageId();
            }
        }
        // Either of these two series labels is not shown as a series name, so carSeries is blanked
        // for both the header and the diagnose call.
        if ("ECUAID".equalsIgnoreCase(carSeries) || "电控助手".equals(carSeries)) {
            carSeries = "";
        }
        // The plate is dropped when plates are not supported, which also removes it from the
        // record queries that send it.
        if (!AppUtils.isPlateSupported()) {
            plate = "";
        }
        // These session-wide constants are written on every rebuild from the values just resolved.
        DiagnoseConstants.LICENSEPLATE = plate;
        DiagnoseConstants.VIN_CODE = vin;
        // In brief car info mode the header shows only plate, series and VIN, and model and year
        // are not written to the constants; otherwise the second line joins series, model and year
        // with spaces.
        if (!AppUtils.isBriefCarInfo(mContext)) {
            DiagnoseConstants.MARKET_CAR_MODEL = model;
            DiagnoseConstants.RECORD_YEAR = year;
            initBottomView(new String[]{plate, (carSeries + " " + model + " " + year), (TextUtils.isEmpty(vin) ? "" : (mContext.getResources().getString(R.string.vin_code) + " " + vin))}, R.string.tab_menu_diagnose, R.string.quick_enter);
        } else {
            initBottomView(new String[]{plate, carSeries, (TextUtils.isEmpty(vin) ? "" : (mContext.getResources().getString(R.string.vin_code) + " " + vin))}, R.string.tab_menu_diagnose, R.string.quick_enter);
        }
        // Both bottom right buttons start hidden; the query or refresh result decides which one
        // becomes visible.
        resetBottomRightVisibility(0, false);
        resetBottomRightVisibility(1, false);
        // 查询数据
        if (records.size() == 0) {
            request(queryWhat, false);
            DialogUtils.showLoading(mContext, mContext.getString(R.string.refresh_txt));
        } else { // 显示记录列表且显示诊断按钮
            resetBottomRightVisibility(0, false);
            resetBottomRightVisibility(1, true);
            noRecordTipView.setVisibility(View.GONE);
        }

        // Records this fragment's class name as the session's current fragment.
        DiagnoseSession.getInstance().setCurrentFragment2(RepariRecordFragment.class.getName());
    }

    // 注册上传广播监听
    public final void registerUploadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action checked in onReceive.
        intentFilter.addAction("com.renvenix.cloudreport.action.result");
        mContext.registerReceiver(uploadResultReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception, for instance when the receiver is not registered, is caught and
            // ignored so destroying the view goes on.
            getActivity().unregisterReceiver(uploadResultReceiver);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @Override
    public void rightBottomClickEvent(int id, View v) {
        super.rightBottomClickEvent(id, v);
        // Button 0 is made visible when no records exist and button 1 when records are shown; both
        // fall back to downloading the diagnose software when the session reports it not ready.
        switch (id) {
            case 0:
                if (DiagnoseSession.getInstance().isSoftwareReady()) {
                    checkSoftwareStatus(1);
                } else {
                    downloadSoftware();
                }
                break;

            case 1:
                if (DiagnoseSession.getInstance().isSoftwareReady()) {
                    // Entering through the stored system list needs a record, a non-empty system
                    // list and a package other than "ECUAID"; a return code of 2 from
                    // enterDiagnose shows the not-purchased dialog with the package's area id.
                    if (records.size() > 0 && systemList.size() > 0 && !"ECUAID".equals(packageId)) {

                        Logger.log("XEE", " 通过历史记录的系统列表进入诊断 ");
                        int retCode = VinInputDialog.enterDiagnose(getActivity(), vin, carSeries, year, systemList
                                , packageId);
                        if (retCode == 2) {
                            showConfirmDialog(getString(R.string.did_not_purchase_this_car_software), BrandResolver.getInstance(mContext).findByPackageId(packageId).getAreaId());
                        }
                    } else {
                        // Without a package id there is nothing to check, so the click does
                        // nothing.
                        if (TextUtils.isEmpty(packageId)) {
                            return;
                        }
                        Logger.log("XEE", " 通过packageid进入诊断 ");
                        checkSoftwareStatus(1);
                    }
                } else { //诊断没下载
                    // 下载诊断
                    downloadSoftware();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 合并新查询到的历史记录到现有的列表
     */
    public final void mergeRecords(List<CloudReport> newRecords) {
        // A null list is ignored and a first batch is adopted as the list itself. Otherwise new
        // records are skipped until the first one dated strictly before the last held record, then
        // it and every later one are appended, which drops page overlap when both lists run newest
        // first. Example: held dates 30, 20, 10 and new 12, 10, 8, 5 give 30, 20, 10, 8, 5. A new
        // record sharing the last held date is dropped too.
        if (newRecords == null) {
            return;
        }
        if (records.size() == 0) {
            records = newRecords;
        } else {
            // rec_date is parsed with Integer.valueOf, so it must hold a decimal integer for the
            // comparison to run.
            int lastDate =
                    Integer.valueOf(records.get(records.size() - 1).getRec_date());
            boolean mergeFlag = false;
            for (int i = 0; i < newRecords.size(); i++) {
                if (!mergeFlag) {
                    if (Integer.valueOf(newRecords.get(i).getRec_date()) < lastDate) {
                        mergeFlag = true;
                        records.add(newRecords.get(i));
                    } // else 重叠的性儿过滤
                } else {
                    records.add(newRecords.get(i));
                }
            }
        }
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            case refreshWhat:
                // Refresh always asks for page one; onSuccess then recomputes pageIndex from the
                // refreshed list size.
                pageIndex = 1;
                return new DataLoader(mContext).getReportListPage(vin, plate, "",
                        "", "",
                        pageIndex, pageSize, 0l, 0l);
            case loadMoreWhat:
                // Load-more fetches the page number last derived in onSuccess.
                return new DataLoader(mContext).getReportListPage(vin, plate, "",
                        "", "",
                        pageIndex, pageSize, 0l, 0l);
            case queryWhat:
                // The first query asks by vin and plate without paging arguments.
                return new DataLoader(mContext).getReportList(vin, plate);
            default:
                return super.doInBackground(what);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        // Results arriving after the fragment is detached are dropped, so no views or dialogs are
        // touched.
        if (!isAdded()) {
            return;
        }
        switch (what) {
            case queryWhat:
                // Data is merged only when the response has at least one record, and only then is
                // the loading dialog dismissed; otherwise it stays until the refresh requested
                // below ends.
                ReportListResponse queryResponse = (ReportListResponse) result;
                if (queryResponse != null && queryResponse.getData() != null &&
                        queryResponse.getData().size() > 0) {
                    mergeRecords(queryResponse.getData());
                    pageIndex = (records.size() / pageSize) + 1;
                    adapter.setData(records);
                    resetBottomRightVisibility(0, false);
                    resetBottomRightVisibility(1, true); // 至少一条记录时显示诊断
                    if (queryResponse.getSystem_list() != null) {
                        systemList = queryResponse.getSystem_list();
                    }
                    DialogUtils.dismissLoading(mContext);
                }
                // Whatever the query returned, a first-page refresh follows.
                request(refreshWhat, true);
                break;

            case refreshWhat:
                DialogUtils.dismissLoading(mContext);
                ReportListResponse refreshResponse = (ReportListResponse) result;
                if (refreshResponse != null && refreshResponse.getData() != null &&
                        refreshResponse.getData().size() > 0) {
                    noRecordTipView.setVisibility(View.GONE);
                    // The refresh replaces the list instead of merging, so records from earlier
                    // pages are discarded; the old list is cleared before the field points at the
                    // new one, and the adapter receives the new list just after.
                    records.clear();
                    records = refreshResponse.getData();
                    pageIndex = (records.size() / pageSize) + 1;
                    adapter.setData(records);
                    resetBottomRightVisibility(0, false);
                    resetBottomRightVisibility(1, true); // 至少一条记录时显示诊断
                    if (refreshResponse.getSystem_list() != null) {
                        systemList.clear();
                        systemList = refreshResponse.getSystem_list();
                    }
                } else {
                    // An empty refresh shows the no-record tip and button 0 only when nothing is
                    // held; records already shown stay on screen.
                    if (records.size() == 0) {
                        Logger.log("XEE", "查询不到历史记录");
                        noRecordTipView.setVisibility(View.VISIBLE);
                        resetBottomRightVisibility(0, true);
                        resetBottomRightVisibility(1, false);
                    }
                }

                break;

            case loadMoreWhat:
                DialogUtils.dismissLoading(mContext);
                // The pull indicator is closed for every load-more result, with data or without.
                listView.onRefreshComplete();
                ReportListResponse loadMoreResponse = (ReportListResponse) result;
                if (loadMoreResponse != null && loadMoreResponse.getData() != null &&
                        loadMoreResponse.getData().size() > 0) {
                    mergeRecords(loadMoreResponse.getData());
                    pageIndex = (records.size() / pageSize) + 1;
                    adapter.setData(records);
                    resetBottomRightVisibility(0, false);
                    resetBottomRightVisibility(1, true); // 至少一条记录时显示诊断
                    if (loadMoreResponse.getSystem_list() != null) {
                        systemList = loadMoreResponse.getSystem_list();
                    }
                } else {
                    if (records.size() == 0) { // 无记录
                        noRecordTipView.setVisibility(View.VISIBLE);
                        resetBottomRightVisibility(0, true);
                        resetBottomRightVisibility(1, false);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, int statusCode, Object result) {
        if (!isAdded()) return;
        // A failed query is followed by the first-page refresh, as an empty one is. Load-more and
        // refresh failures are handled here. Any other request code goes straight to the base
        // class. For those codes the loading dialog and the empty tip are not touched here.
        switch (what) {
            case queryWhat:
                request(refreshWhat, true);
                return;
            case loadMoreWhat:
                listView.onRefreshComplete();
                break;
            case refreshWhat:
                break;
            default:
                super.onFailure(what, statusCode, result);
                return;
        }
        DialogUtils.dismissLoading(mContext);
        // For load-more and refresh failures with nothing held, the empty tip and button 0 are
        // shown; the base class then receives the failure as well.
        if (records.size() == 0) {
            noRecordTipView.setVisibility(View.VISIBLE);
            resetBottomRightVisibility(0, true);
            resetBottomRightVisibility(1, false);
        }
        super.onFailure(what, statusCode, result);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When pageIndex equals records.size() / pageSize, no request is made and the pull
        // indicator is closed after one second on a worker thread; otherwise the next page is
        // requested. For example 12 records give 12 / 6 = 2, so a pageIndex of 2 skips the
        // request.
        if (pageIndex == (records.size() / pageSize)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        RepariRecordFragment.this.listView.onRefreshComplete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return;
        }
        request(loadMoreWhat, true);
    }

    public void openReportPage(int index) {
        // Passes the chosen record's report URL under "urlkey" to the report page that replaces
        // this one; index must lie within records, since records.get throws otherwise.
        Bundle b = new Bundle();
        b.putString("urlkey", records.get(index).getReport_url());
        deleteAndAddFragment(
                WebRemoteDiagReportFragment.class.getName(), // 跳转到点击的下一页
                b, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this fragment handles none.
        return false;
    }


    /**
     * A voice request for diagnosis acts as a click on bottom button 1 with no view.
     */
    public void speechGotoAiDiagnose() {
        // AI语音诊断功能
        rightBottomClickEvent(1, null);
    }

    public boolean speechViewPageByNum(int number) {
        // Opens the report at a zero-based number and returns true only when number lies from 0 to
        // records.size() - 1; with 3 records, 2 opens the third report and 3 returns false.
        boolean flag = false;
        if (number < 0) {
            return false;
        }
        int valueSize;
        if (records != null) {
            valueSize = records.size();
            if(valueSize > number) {
                openReportPage(number);
                flag = true;
            }

        }
        return flag;
    }


    // 检查软件是否下载，购买
    public final void checkSoftwareStatus(int state) {
        // A result of 0 pops the activity's whole fragment back stack, 2 shows the not-purchased
        // dialog with the area id BrandResolver finds for the package, and any other result does
        // nothing here.
        int ret = AppUtils.checkSoftware(getActivity(), "", packageId, state);
        if (ret == 0) {
            if (getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (ret == 2) {
            Logger.log("jdoe", "该软件未购买 AreaId：" + BrandResolver.getInstance(mContext).findByPackageId(packageId).getAreaId());
            showConfirmDialog(getString(R.string.did_not_purchase_this_car_software), BrandResolver.getInstance(mContext).findByPackageId(packageId).getAreaId());
        }
    }

    public final void showConfirmDialog(String message, final String packageAreaId) {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        // The true argument and the positive button's false argument are passed through to
        // MessageDialog as they stand.
        tipDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), message, true);
        tipDialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // With an empty area id, as for the download tips, confirming only closes the
                // dialog; otherwise it goes on only when the activity is hosted inside a
                // MainActivity.
                if (!TextUtils.isEmpty(packageAreaId)) {
                    if (getActivity() == null || getActivity().getParent() == null
                            || !(getActivity().getParent() instanceof MainActivity)) {
                        return;
                    }
                    // The diagnose session is reset and marked as not in the foreground before
                    // this activity is left.
                    DiagnoseSession.getInstance().clearDiagnoseState();
                    DiagnoseSession.getInstance().setCarInfoJson(null);
                    DiagnoseSession.getInstance().setForeground(false);

                    MainActivity activity = (MainActivity) getActivity().getParent();
                    Activity localActivity = getActivity();
                    Intent mIntent;
                    // The fragment back stack is emptied and this activity destroyed in the group
                    // under its simple class name, and only then is the car icon screen started
                    // with the area id.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    // 以ID销毁ACTIVITY
                    activity.getLocalActivityManager().destroyActivity(localActivity.getClass().getSimpleName(), true);
                    mIntent = new Intent().putExtra("package_area_id", packageAreaId);
                    Class<?> targetClz = CarIconActivity.class;
                    AppUtils.startActivityInGroup(activity, targetClz, mIntent);
                }

            }
        });
        tipDialog.show();
    }

    /**
     * Carries download tips from the download listener to the confirm dialog; a Handler built
     * without a looper binds to the thread that creates the fragment. Messages after the fragment
     * is detached are ignored, and both tips pass a null area id, so confirming only closes them.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case downloadTipWhat: // 8704
                    showMessage(RepariRecordFragment.this
                            , getString(R.string.soft_download_tip, getPackageId(RepariRecordFragment.this)), null);
                    break;
                case downloadOkTipWhat:
                    showMessage(RepariRecordFragment.this
                            , getString(R.string.soft_download_ok_tip, getPackageId(RepariRecordFragment.this)), null);
                    break;
            }
        }
    };

    public final void downloadSoftware() {
        if (!isAdded()) {
            return;
        }
        // A nonzero status in onError or onFinish sends the failure tip, and onFinish with 0 sends
        // the success tip; onStart and onDestroy do nothing.
        DiagnoseSession.getInstance().startDownload(new AbstractResultListener() {
            @Override
            public void onError(String packageId, int isSuccess) {
                if (!isAdded()) {
                    return;
                }
                if (isSuccess != 0) {
                    // 下载软件失败
                    handler.sendEmptyMessage(downloadTipWhat);
                }
            }

            @Override
            public void onStart(String packageId, int index) {
            }

            @Override
            public void onFinish(String packageId, int isSuccess) {
                if (!isAdded()) {
                    return;
                }
                if (isSuccess == 0) {
                    handler.sendEmptyMessage(downloadOkTipWhat);
                } else {
                    handler.sendEmptyMessage(downloadTipWhat);
                }
            }

            @Override
            public void onDestroy() {
            }
        });
    }

    /**
     * Static accessors for the package id, dialog and list; the handler reads the package id
     * through getPackageId when formatting its tips.
     */
    public static String getPackageId(RepariRecordFragment fragment) {
        return fragment.packageId;
    }

    public static MessageDialog getTipDialog(RepariRecordFragment fragment) {
        return fragment.tipDialog;
    }

    public static PullToRefreshListView getListView(RepariRecordFragment fragment) {
        return fragment.listView;
    }

    /**
     * Shows the message in the fragment's confirm dialog; a null or empty area id makes the
     * confirm button only close it.
     */
    public static void showMessage(RepariRecordFragment fragment, String message, String areaId) {
        fragment.showConfirmDialog(message, areaId);
    }
}
