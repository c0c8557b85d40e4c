/*
 * Lists data-log records for the serial number supplied by the host FeedbackActivity, fetched from
 * DataLogService in pages of PAGE_SIZE. Requests go out through request() with REQUEST_REFRESH or
 * REQUEST_LOAD_MORE and are handled by the doInBackground, onSuccess and onFailure overrides keyed
 * by those codes. The first load and pull-down replace the list from page one. Pull-up adds the
 * next page through appendData, which drops records already held by comparing creation times.
 * pageIndex and dataList are shared by these callbacks, and onResume refreshes when the serial
 * number has changed.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import core.base.client.module.datalog.action.DataLogService;
import app.model.bean.DataLogItem;
import core.base.client.module.datalog.model.DataLogResponse;
import app.adapter.DataCollectHistoryAdapter;
import app.ui.dialog.DialogUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.log.Logger;
import core.net.exception.RequestException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据收集记录
 *
 */

public class DataCollectHistoryFragment extends BaseFragment {

    public PullToRefreshListView listView;
    public LinearLayout emptyTipLayout;
    public DataCollectHistoryAdapter adapter;
    /**
     * Holds the shown records; refresh and appendData may replace it with the response's own list
     * object rather than copying into it.
     */
    public List<DataLogItem> dataList = new ArrayList<>();
    public DataLogService dataService;
    public String serialNumber = "";
    /**
     * Next page number to request on load more; it is reset to 1 for each refresh and recomputed
     * after each successful load.
     */
    public int pageIndex = 1;
    public final int PAGE_SIZE = 30;
    /**
     * Request codes passed to request() and matched in doInBackground, onSuccess and onFailure.
     */
    public final int REQUEST_LOAD_MORE = 0x3104;
    public final int REQUEST_REFRESH = 0x3106;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_collect_history, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a FeedbackActivity or this cast fails; the serial number captured here
        // is what onResume compares against.
        serialNumber = ((FeedbackActivity) getActivity()).getCurrentSerialNo();
        dataService = new DataLogService(mContext);
        initViews();
        startInitialLoad();
    }

    /**
     * @Title: startInitialLoad
     * @Description: 从后台重新拉取数据，防止数据为空
     */
    public final void startInitialLoad() {
        // Loads only when nothing is held yet; the progress dialog shown here is dismissed in
        // onSuccess or onFailure.
        if (dataList.size() == 0) {
            DialogUtils.showProgressDialog(mContext, "" + mContext.getString(R.string.refresh_txt));
            request(REQUEST_REFRESH, true);
        }
    }

    /**
     * @return void
     * @Title: initViews
     * @Description: Initialize Views.
     */
    public final void initViews() {
        mContentView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        emptyTipLayout = (LinearLayout) mContentView.findViewById(R.id.view_no_ait_record_tip);
        listView = (PullToRefreshListView) mContentView
                .findViewById(R.id.list_view_data_log_history);
        adapter = new DataCollectHistoryAdapter(mContext);
        listView.setAdapter(adapter);
        // BOTH enables pull-down, which refreshes, and pull-up, which loads more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(REQUEST_REFRESH, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When pageIndex equals the count of full pages held, no request is sent and the
                // indicator is closed after a one-second pause on a separate thread; otherwise the
                // page at pageIndex is requested. For example, with 60 items and pageIndex 2, 60 /
                // 30 is 2, so the pull-up only closes the indicator.
                if (pageIndex == (dataList.size() / PAGE_SIZE)) {
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        listView.onRefreshComplete();
                                    } catch (
                                            InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                } else {
                    request(REQUEST_LOAD_MORE, true);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions are one greater than the dataList index, so position 1 toggles
                // item 0; the toggle only flips the item's check flag and redraws through the
                // adapter.
                DataLogItem item = dataList.get(position - 1);
                item.setCheck(!item.isCheck());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomMenuVisibility(false);
        listView.requestFocus();
        // A serial number changed while the fragment was off screen triggers a refresh from page
        // one for the new number.
        if (!serialNumber.equals(((FeedbackActivity)getActivity()).getCurrentSerialNo())) {
            serialNumber = ((FeedbackActivity) getActivity()).getCurrentSerialNo();
            request(REQUEST_REFRESH, true);
            Logger.print("devlog", "--序列号发生变更-------：" + serialNumber);
        }
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            case REQUEST_LOAD_MORE:
                // Load more uses the pageIndex set by the previous successful load.
                return dataService.getDataLogList(serialNumber, pageIndex, PAGE_SIZE);
            case REQUEST_REFRESH:
                // Refresh restarts at page one before fetching, so a later load more continues
                // from the fresh list.
                pageIndex = 1;
                return dataService.getDataLogList(serialNumber, pageIndex, PAGE_SIZE);
        }
        return super.doInBackground(what);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // The dialog is dismissed before the isAdded check so it closes even after the fragment is
        // detached; views are only touched while attached.
        DialogUtils.dismissProgressDialog(mContext);
        if (!isAdded()) {
            return;
        }
        listView.onRefreshComplete();
        switch (requestCode) {
            case REQUEST_LOAD_MORE:
                DataLogResponse response = (DataLogResponse) result;
                if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    appendData(response.getData().getList());
                    // pageIndex becomes the number of full pages plus one: 30 items gives 2 and 45
                    // items also gives 2, so a partly filled last page is requested again and
                    // appendData skips the overlap.
                    pageIndex = dataList.size() / PAGE_SIZE + 1;
                    adapter.setItems(dataList);
                    emptyTipLayout.setVisibility(View.GONE);
                } else if (dataList.size() == 0) {
                    emptyTipLayout.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_REFRESH:
                // Old items are dropped before the response is checked, so a refresh that returns
                // nothing empties the list and the empty tip is shown.
                dataList.clear();
                DataLogResponse response2 = (DataLogResponse) result;
                if (response2 != null && response2.getData() != null && response2.getData().getList() != null && response2.getData().getList().size() > 0) {
                    dataList = response2.getData().getList();
                    pageIndex = dataList.size() / PAGE_SIZE + 1;
                    emptyTipLayout.setVisibility(View.GONE);
                } else if (dataList.size() == 0) {
                    emptyTipLayout.setVisibility(View.VISIBLE);
                }
                // The adapter is updated in both branches, so an empty refresh clears the
                // displayed rows too.
                adapter.setItems(dataList);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        DialogUtils.dismissProgressDialog(mContext);
        if (!isAdded()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_REFRESH:
            case REQUEST_LOAD_MORE:
                // Only the pull indicator is closed on failure; dataList is left as it was.
                listView.onRefreshComplete();
                break;
        }
    }

    /**
     * Appends a page to dataList, keeping the incoming records from the first one created strictly
     * before the last held record onward; a null list is ignored. Example: last held created 500,
     * incoming created 520, 500, 480, 470 adds 480 and 470. Once one record qualifies, all later
     * ones are added unchecked, so the page is treated as ordered newest first.
     */
    public final void appendData(List<DataLogItem> list) {
        if (list == null) {
            return;
        }
        if (dataList.size() == 0) {
            // With nothing held, the incoming list object itself becomes dataList.
            dataList = list;
        } else {
            // getCreated must hold a decimal integer string, since Integer.valueOf throws
            // NumberFormatException otherwise.
            int lastTime = Integer.valueOf(dataList.get(dataList.size() - 1).getCreated());
            boolean hasAdded = false;
            for (int i = 0; i < list.size(); i++) {
                if (hasAdded) {
                    dataList.add(list.get(i));
                } else {
                    if (Integer.valueOf(list.get(i).getCreated()) < lastTime) {
                        dataList.add(list.get(i));
                        hasAdded = true;
                    }
                }
            }
        }
    }

}
