/*
 * Shows the cloud condition reports for the current vehicle as a paged, pull-up-to-load list on
 * the single page of a ViewPager. onCreateFragmentView creates the pager, and onActivityCreated
 * builds the list page and requests page one if no records are held. doInBackground fetches a page
 * through DataLoader by VIN and plate. onSuccess merges that page into recordList, fills blank
 * vehicle fields from the first record and sets the next page index. Failures and empty results
 * show the no-record tip only while the list is still empty.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import core.net.exception.RequestException;
import app.log.Logger;
import app.shared.main.ui.report.adapter.RecordListAdapter;
import app.caricon.ViewPagerAdapter;
import app.maintain.data.DataLoader;
import app.maintain.station.CloudReport;
import app.maintain.station.ReportListResponse;
import app.diagnose.session.DiagnoseSession;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况报告列表
 */
public class ReportListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public LinearLayout noRecordTip;
    /**
     * Request code for the report list; it routes doInBackground, onSuccess and onFailure, while
     * requestDetailId is handled only in onFailure, where it shares the list's failure handling.
     */
    public final int requestListId = 0x304;
    public final int requestDetailId = 0x306;
    public String vinCode = "";
    public String plateNumber = "";
    public String brand = "";
    public String vehicleModel = "";
    public String modelYear = "";
    public ViewPagerAdapter pagerAdapter;
    public PullToRefreshListView recordListView;
    public View recordView;
    public RecordListAdapter recordAdapter;
    public List<CloudReport> recordList = new ArrayList<CloudReport>();
    /**
     * One-based page number sent with the next list query; onSuccess sets it to recordList.size()
     * / pageSize + 1, so 15 held records ask for page 2 again and 20 records ask for page 3.
     */
    public int pageIndex = 1;
    public final int pageSize = 10;
    public ViewPager pager = null;

    /**
     * Passes the tapped record's report URL under "urlkey" to the web report fragment; position
     * must be a valid index into recordList.
     */
    public void openReport(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("urlkey", recordList.get(position).getReport_url());
        deleteAndAddFragment(WebRemoteDiagReportFragment.class.getName(), bundle, true);
    }

    /**
     * 只追加比当前最后一条记录更早的数据
     */
    public final void mergeRecords(List<CloudReport> dataList) {
        if (dataList == null) return;
        // On the first page the incoming list object itself becomes recordList, so it is shared
        // with the response rather than copied, and the adapter must be handed recordList again
        // afterwards, as onSuccess does.
        if (recordList.size() == 0) recordList = dataList;
        else {
            // The cutoff is the rec_date of the last held record parsed as an Integer, so a
            // non-numeric or out-of-int-range value throws NumberFormatException.
            int id = Integer.valueOf(recordList.get(recordList.size() - 1).getRec_date());
            boolean isTip = false;
            // Incoming items are skipped until the first one dated below the cutoff; from there
            // every remaining item is appended without further checks, e.g. cutoff 500 and
            // incoming dates 520, 500, 480, 490 append 480 and 490.
            for (int i = 0; i < dataList.size(); i++) {
                if (isTip) recordList.add(dataList.get(i));
                else if (Integer.valueOf(dataList.get(i).getRec_date()) < id) {
                    recordList.add(dataList.get(i));
                    isTip = true;
                }
            }
        }
    }

    /**
     * Builds a fresh page view and adapter on each call and sets it as the only page of pager,
     * which onCreateFragmentView must already have assigned; the existing recordList is
     * reattached, so held records survive a rebuild.
     */
    public final void initRecordList() {
        recordView = this.getActivity().getLayoutInflater().inflate(R.layout.fragment_repair_record, null);
        noRecordTip = recordView.findViewById(R.id.view_no_record_tip);
        recordListView = recordView.findViewById(R.id.lv_diagnose_history);
        recordAdapter = new RecordListAdapter(getActivity());
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnRefreshListener(this);
        // Only pulling up from the end is enabled, and that pull calls onRefresh to load the next
        // page.
        recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ArrayList<View> mPageList = new ArrayList<View>();
        mPageList.add(recordView);
        pagerAdapter = new ViewPagerAdapter(mPageList);
        pager.setAdapter(pagerAdapter);
        recordAdapter.setReportListFragment(this);
        recordAdapter.setReportList(recordList);
    }

    /**
     * Does nothing until at least one record is held; plate, brand, model year and VIN are each
     * taken from the first record only when the fragment's value is blank and the record's is not,
     * and plate and VIN are also written to the static DiagnoseConstants fields.
     */
    public final void updateVehicleInfo() {
        if (recordList.size() > 0) {
            CloudReport recordDatas = recordList.get(0);
            Logger.log("XEE", "m_Vin:" + vinCode + " 列表查询到的:" + recordDatas.getVin()
                    + " m_Plate:" + plateNumber + "  列表查询到的:" + recordDatas.getPlate_number()
                    + " m_Brand:" + brand + " 列表查询到的:" + recordDatas.getVehicle_series()
                    + " m_Year:" + modelYear + " 列表查询到的:" + recordDatas.getModel_years());
            if (TextUtils.isEmpty(plateNumber) && !TextUtils.isEmpty(recordDatas.getPlate_number()))
                DiagnoseConstants.LICENSEPLATE = plateNumber = recordDatas.getPlate_number();
            if (TextUtils.isEmpty(brand) && !TextUtils.isEmpty(recordDatas.getVehicle_series()))
                brand = recordDatas.getVehicle_series();
            if (TextUtils.isEmpty(modelYear) && !TextUtils.isEmpty(recordDatas.getModel_years()))
                modelYear = recordDatas.getModel_years();
            if (TextUtils.isEmpty(vinCode) && !TextUtils.isEmpty(recordDatas.getVin()))
                DiagnoseConstants.VIN_CODE = vinCode = recordDatas.getVin();
            this.noRecordTip.setVisibility(View.GONE);
            // Three lines of text: the plate, brand, vehicleModel and modelYear joined by spaces,
            // and the labelled VIN or an empty string when no VIN is known; vehicleModel is not
            // filled by this method.
            this.updataBottomLeftText(new String[]{plateNumber,
                    brand + " " + vehicleModel + " " + modelYear,
                    TextUtils.isEmpty(vinCode) ?
                            "" : this.mContext.getResources().getString(R.string.vin_code) + " " + vinCode});
        }
    }

    /**
     * do with normal request
     *
     * @param requestCode
     */
    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case requestListId:
                DataLoader dataLoader = new DataLoader(mContext);
                String unfinished = "";
                // Asks for page pageIndex of pageSize reports by VIN and plate, with empty strings
                // for the three other string arguments and 0 for both trailing long arguments.
                return dataLoader.queryReportList(vinCode, plateNumber, unfinished, unfinished, unfinished, pageIndex, pageSize, 0L, 0L);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (pageIndex == recordList.size() / pageSize) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        ReportListFragment.getRecordListView(ReportListFragment.this).onRefreshComplete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Requests page pageIndex as set by the last success; records that a partly filled
            // page returns a second time are dropped by the date cutoff in mergeRecords.
            request(requestListId, true);
        }
    }

    public static PullToRefreshListView getRecordListView(ReportListFragment fragment) {
        return fragment.recordListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.repari_record);
        initRecordList();

        // The VIN comes from the session's first VIN segment and must be set before the request
        // below, which sends it; that first request runs only when no records are held.
        vinCode = DiagnoseSession.getInstance().getVinSegments()[0];
        if (recordList.size() == 0) {
            DialogUtils.showProgressDialog(this.mContext,
                    this.mContext.getString(R.string.refresh_txt));
            request(requestListId, true);
        }

        setBottomMenuVisibility(true);
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the list page for the new configuration while keeping the records already held.
        initRecordList();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = view.findViewById(R.id.pager);
        return view;
    }

    /**
     * do with after request
     */
    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        switch (requestCode) {
            case requestListId:
                // There is no break here: a list failure falls into the detail case, so both
                // dismiss the progress dialog and show the no-record tip when nothing is held.
                recordListView.onRefreshComplete();
            case requestDetailId:
                DialogUtils.dismissProgressDialog(mContext);
                if (recordList.size() == 0) {
                    noRecordTip.setVisibility(View.VISIBLE);
                    // While there are no records, bottom-right button 0 is shown and button 1 is
                    // hidden.
                    resetBottomRightVisibility(0, true);
                    resetBottomRightVisibility(1, false);
                }
                break;
            default:
                super.onFailure(requestCode, errorCode, result);
                return;
        }
        // Handled codes still reach the base failure handling after the local cleanup; other codes
        // reach it through the default branch and return.
        super.onFailure(requestCode, errorCode, result);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVehicleInfo();
    }

    /**
     * do with after request
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case requestListId:
                // The dialog is closed before the isAdded check, so it goes away even when the
                // fragment has been detached, in which case the views are left untouched.
                DialogUtils.dismissProgressDialog(mContext);
                if (!isAdded()) return;
                recordListView.onRefreshComplete();
                ReportListResponse listResponseEntity = (ReportListResponse) result;
                // A null or empty page leaves pageIndex unchanged, so the next pull asks for the
                // same page again.
                if (listResponseEntity == null
                        || listResponseEntity.getData() == null
                        || listResponseEntity.getData().size() <= 0) {
                    if (recordList.size() == 0) {
                        noRecordTip.setVisibility(View.VISIBLE);
                        resetBottomRightVisibility(0, true);
                        resetBottomRightVisibility(1, false);
                    }
                    break;
                }
                mergeRecords(listResponseEntity.getData());
                updateVehicleInfo();
                // The next page follows the held count: 10 records give page 2, and 19 records
                // also give page 2.
                pageIndex = (recordList.size() / pageSize + 1);
                // Handing the list over again is needed because mergeRecords may have replaced
                // recordList with a different object.
                recordAdapter.setReportList(recordList);
                break;
        }
    }
}
