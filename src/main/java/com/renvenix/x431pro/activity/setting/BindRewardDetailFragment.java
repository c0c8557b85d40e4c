/*
 * Shows the reward records for one phone number as an expandable list grouped by month, loading
 * them page by page through RewardAction. onActivityCreated reads the phone from the fragment's
 * bundle or arguments, binds the views, shows a loading dialog and sends the first request, and
 * the pull-up listener then asks for further pages. The request id goes to doInBackground for the
 * call and to onSuccess or onFailure for the reply, and these share pageIndex, totalCount and the
 * accumulated rewardRecords. Each successful page is appended, the whole list is regrouped by
 * reformatList, and a new adapter is set with every group expanded.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.util2.AppUtils;
import app.mine.reward.RewardGroup;
import app.mine.reward.RewardItem;
import app.suite.main.activity.about.model.RewardListResult;
import e.h.x.a.about.reward.RewardAction;
import app.adapter.RewardListAdapter;
import app.util.StringUtil;
import app.util2.date.DateUtils;
import app.ui.dialog.DialogUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BindRewardDetailFragment extends BaseFragment {
    public ExpandableListView rewardRecordList;
    /**
     * Request id that routes the list call through doInBackground, onSuccess and onFailure;
     * doInBackground passes any other id to the base class.
     */
    public final int listRequestCode = 501;
    /**
     * Every page received so far, in arrival order; it is only ever appended to, so regrouping
     * always works on the full accumulated list.
     */
    public ArrayList<RewardItem> rewardRecords = new ArrayList<>();
    public String userName = "";
    public String phone = "";
    public String bindType = "";
    public String startDate = "";
    public String endDate = "";
    /**
     * 1-based page number sent with the request; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * Total record count the server reported with the last page; onLoadMore compares it with
     * pageSize * pageIndex to decide whether more pages exist.
     */
    public int totalCount = 0;
    public ImageView noDataView;
    public RefreshLayout refreshLayout;
    public RewardListAdapter adapter;
    public RewardAction rewardManager;

    public ArrayList<RewardGroup> groupRewardRecords;

    // Groups the records by the month (yyyy-MM) of their creation date
    public final ArrayList<RewardGroup> reformatList(List<RewardItem> mData) {
        ArrayList<RewardGroup> groupRewardRecords = new ArrayList<>();
        RewardGroup beanG;
        // Each record is compared only with the one before it, so records of the same month share
        // a group only when they are adjacent; months A, A, B, A give three groups: [A, A], [B],
        // [A].
        for (int i = 0; i < mData.size(); i++) {
            String month = AppUtils.formatTime(Long.parseLong(DateUtils.createdToMillis(mData.get(i).getCreated())), "yyyy-MM-dd hh:mm:ss");
            if (i == 0) {
                beanG = new RewardGroup();
                ArrayList<RewardItem> beanGChild = new ArrayList<>();
                beanGChild.add(mData.get(i));
                // The group label is the full formatted time of the group's first record, not just
                // its month.
                beanG.setDate(month);
                beanG.setRewardListBean(beanGChild);
                groupRewardRecords.add(beanG);
            } else {
                String lastM = AppUtils.formatTime(Long.parseLong((DateUtils.createdToMillis(mData.get(i - 1).getCreated()))), "yyyy-MM-dd hh:mm:ss");
                // The first 7 characters of the yyyy-MM-dd pattern are the year and month.
                if ((month.substring(0, 7)).equals(lastM.substring(0, 7))) {
                    groupRewardRecords.get(groupRewardRecords.size() - 1).getRewardListBean().add(mData.get(i));
                } else {
                    beanG = new RewardGroup();
                    ArrayList<RewardItem> beanG1Child = new ArrayList<>();
                    beanG1Child.add(mData.get(i));
                    beanG.setDate(month);
                    beanG.setRewardListBean(beanG1Child);
                    groupRewardRecords.add(beanG);
                }
            }
        }
        return groupRewardRecords;
    }
    private void initLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loads the next page while not all records have been fetched
                if (pageSize * pageIndex < totalCount) {
                    pageIndex += 1;
                    request(listRequestCode);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        switch (requestId) {
            case listRequestCode:
                String indexStr = pageIndex + "";
                String sizeStr = pageSize + "";
                // Without a phone no list call is made, and the base class result is returned
                // instead.
                if (!StringUtil.isEmpty(phone)) {
                    return rewardManager.getRewardList(userName, phone, bindType, startDate, endDate, indexStr, sizeStr);
                }
        }
        return super.doInBackground(requestId);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.bind_reward_detail);
        resetTitleRightMenu(new int[]{0});
        rewardManager = new RewardAction(mContext);
        // The phone comes from the bundle passed in by the caller or, failing that, from the
        // fragment arguments; with neither, phone stays empty and the first request makes no list
        // call.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        Logger.d(phone);
        if (bundle != null && bundle.containsKey("phone")) {
            phone = bundle.getString("phone");
        }
        // The views must be bound before request() and initLoadMore(), because the reply handlers
        // and the load-more listener use refreshLayout, rewardRecordList and noDataView.
        rewardRecordList = (ExpandableListView) mContentView.findViewById(R.id.exp_lv_bind_reward_record_list);
        refreshLayout = (RefreshLayout) mContentView.findViewById(R.id.rl_smart_refresh);
        noDataView = (ImageView) mContentView.findViewById(R.id.iv_no_data_view);
        DialogUtils.showLoading(mContext);
        request(listRequestCode);
        initLoadMore();
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_bind_reward_detail, container, false);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object message) {
        super.onFailure(requestId, errorCode, message);
        switch (requestId) {
            case listRequestCode:
                DialogUtils.dismissLoading(mContext);
                refreshLayout.finishLoadMore();
                // Undoes the page step taken in onLoadMore so the next pull retries the same page;
                // the first page is never lowered below 1.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                ToastUtils.showToast(mContext, getResources().getString(R.string.bind_reward_get_list_fail));
                break;
        }
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        super.onSuccess(requestId, result);
        switch (requestId) {
            case listRequestCode:
                DialogUtils.dismissLoading(mContext);
                refreshLayout.finishLoadMore();
                if (result != null) {
                    RewardListResult dataBean = (RewardListResult) result;
                    // The count arrives as a string; a non-numeric value makes parseInt throw.
                    totalCount = Integer.parseInt(dataBean.getData().getCount());
                    // An empty result hides the list and shows the placeholder image; this method
                    // never makes the list visible again.
                    if (totalCount == 0) {
                        rewardRecordList.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    rewardRecords.addAll(dataBean.getData().getList());
                    groupRewardRecords = reformatList(rewardRecords);
                    // A new adapter replaces the old one on every page, so the groups start
                    // collapsed and are expanded again below.
                    adapter = new RewardListAdapter(mContext, groupRewardRecords);
                    rewardRecordList.setAdapter(adapter);
                    // The count is read once, before any group is expanded, so it matches the
                    // number of groups in the new adapter.
                    int groupCount = rewardRecordList.getCount();
                    for (int i = 0; i < groupCount; i++) {
                        rewardRecordList.expandGroup(i);
                    }
                }
                break;
        }
    }

}
