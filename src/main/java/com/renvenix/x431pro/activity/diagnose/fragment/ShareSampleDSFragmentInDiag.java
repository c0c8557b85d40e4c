/*
 * Lets the user pick a shared sample data-stream record for the softID and systemID passed in the
 * arguments and sends it back to the diagnosis screen. Pull-down, becoming visible and resuming
 * reload page one (request 10002), and pull-up loads page pageNumber (request 10003), both through
 * DataStreamUploader with ten items per page once request has checked login or network. Each
 * successful page is merged into sampleItems without re-adding held items, sorted by id
 * descending, and the held count sets pageNumber. Tapping an item converts its data streams,
 * broadcasts them with the action "sampleDSData" and finishes the activity.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.shared.main.ui.sample.adapter.BaseBody;
import app.config.LoginTools;
import app.config.AppStateChecker;
import app.module.sampleds.action.DataStreamUploader;
import app.module.sampleds.model.SampleDsInfo;
import app.shared.main.logic.sample.bean.SampleDsListResponse;
import app.util2.DataStreamCache.SampleFileInfo;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShareSampleDSFragmentInDiag extends BaseDiagnoseFragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * softID
     */
    public String softId;

    /**
     * systemID
     */
    public String systemId;
    /**
     * 无数据提示
     */
    public LinearLayout noDataTip;
    /**
     * 列表控件
     */
    public PullToRefreshListView listView;

    /**
     * Page asked for by load-more; mergeSampleData sets it to sampleItems.size() / 10 + 1, so 23
     * held items ask for page 3 and 20 items also ask for page 3.
     */
    public int pageNumber = 1;
    /**
     * 适配器
     */
    public BaseBody adapter;
    /**
     * 列表条目
     */
    public ArrayList<SampleDsInfo> sampleItems = new ArrayList<SampleDsInfo>();
    /**
     * 样本数据流接口
     */
    public DataStreamUploader service;
    /**
     * Set by a user pull so that a result with nothing new or nothing more is toasted once;
     * cleared when that toast shows or when a request fails.
     */
    public boolean toastPending;
    /**
     * Data streams of the last selected item, kept after returnSampleResult has converted and
     * broadcast them.
     */
    public ArrayList<BasicSampleDataStreamBean> sampleDataStreams;

    /**
     * Shows the progress dialog before requesting page one; request closes it again if the login
     * or network check fails.
     */
    public final void refreshData() {
        showLoading();
        request(10002);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListView looks up views in mContentView and in the activity, so it runs once the
        // activity is created.
        initListView();
        setTitle(getFragmentTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        service = new DataStreamUploader((Activity) mContext);
        // softID and systemID are taken only when present; otherwise they stay null and are passed
        // as null to getSampleDsList.
        if (getArguments() != null && getArguments().getString("softID") != null) {
            softId = getArguments().getString("softID");
        }
        if (getArguments() != null && getArguments().getString("systemID") != null) {
            systemId = getArguments().getString("systemID");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_sample_ds, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Once the view is gone, results are ignored; a failure also clears toastPending, so a
        // later automatic reload cannot report that there is no new data.
        if (mContentView == null) {
            return;
        }
        toastPending = false;
        listView.onRefreshComplete();
        dismissLoading();
        super.onFailure(requestCode, errorCode, result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list reports positions one higher than the sampleItems index, so a tap at position 1
        // returns sampleItems[0].
        SampleDsInfo sampleDsDto = sampleItems.get(position - 1);
        SampleFileInfo info = sampleDsDto.toSampleDSFileInfo();
        returnSampleResult(info);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
         * 如果是当前显示的界面,去刷新数据
         */
        if (this.getUserVisibleHint()) {
            // A resumed fragment reloads page one only when it is the page currently shown to the
            // user.
            refreshData();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (mContentView == null) {
            return;
        }
        // The dialog and the pull spinner both stop before the result is checked, so an unusable
        // response still ends the loading state; null, unsuccessful or list-less responses then
        // change nothing.
        dismissLoading();
        listView.onRefreshComplete();
        switch (requestCode) {
            case 10002:
                if (result == null) {
                    return;
                }
                SampleDsListResponse response = (SampleDsListResponse) result;
                if (response == null || !response.isSuccess()) {
                    return;
                }
                if (response.getData() == null || response.getData().getList() == null) {
                    return;
                }
                // Page-one results merge with code 0 (refresh), and load-more results merge with
                // code 1.
                mergeSampleData(response.getData().getList(), 0);
                break;
            case 10003:
                if (result == null) {
                    return;
                }
                SampleDsListResponse dsListResponse = (SampleDsListResponse) result;
                if (dsListResponse == null || !dsListResponse.isSuccess()) {
                    return;
                }
                if (dsListResponse.getData() == null || dsListResponse.getData().getList() == null) {
                    return;
                }
                mergeSampleData(dsListResponse.getData().getList(), 1);
                break;
        }
    }

    @Override
    public void request(int act) {

        // Login-exempt use needs the app ready and a network connection, and other use needs a
        // logged-in user; on either failure the loading state is cleared and no request is made,
        // so callers need not clean up themselves.
        if (AppUtils.isLoginExempt(mContext)) {
            // 网络异常
            if (!AppStateChecker.isReady(mContext)
                    || !NetworkUtils.isNetworkConnected(mContext)) {
                dismissLoading();
                listView.onRefreshComplete();
                return;
            }
        } else {
            // 尚未登录
            if (!LoginTools.checkLogin(mContext, 1)) {
                dismissLoading();
                listView.onRefreshComplete();
                return;
            }
        }
        super.request(act);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null until initListView runs, so a visibility change before that point makes
        // no request.
        if (isVisibleToUser && listView != null) {
            request(10002);
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 10002:
                // A refresh always asks for page 1 of 10 items, while load-more asks for
                // pageNumber with 10 items.
                return service.getSampleDsList(softId, systemId, 1, 10);
            case 10003:
                return service.getSampleDsList(softId, systemId, pageNumber, 10);
            default:
                break;
        }
        return super.doInBackground(requestCode);
    }

    /**
     * 获取fragment title
     *
     * @return
     */
    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_title_sample_ds);
    }

    /**
     * 是否显示标题右侧menu按钮
     *
     * @return
     */
    @Override
    public boolean shouldShowRightTopButton() {
        return false;
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request(10002);
        // Marks the pull as started by the user so mergeSampleData may toast that there is no new
        // data.
        toastPending = true;
    }

    /***
     * 将选中的样本数据流回传并关闭界面
     *
     * @param dto 选中的样本文件信息
     */
    public void returnSampleResult(SampleFileInfo dto) {
        // A null info does nothing; otherwise doConversion is applied to each bean in place, the
        // list is put into a Bundle as Serializable under "SampleDSFileInfo" and broadcast, and
        // then the hosting activity is finished.
        if (dto != null) {
            sampleDataStreams = dto.getArSampleDataStream();
            for (int i = 0; i < sampleDataStreams.size(); i++) {
                BasicSampleDataStreamBean bean = sampleDataStreams.get(i);
                bean.doConversion();
            }
            Intent intent = new Intent();
            intent.setAction("sampleDSData");
            Bundle bundle = new Bundle();
            bundle.putSerializable("SampleDSFileInfo", sampleDataStreams);
            intent.putExtras(bundle);
            getActivity().sendBroadcast(intent);
            getActivity().finish();
        }
    }

    public final void initListView() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        mContentView.findViewById(R.id.top_layput)
                .setVisibility(View.GONE);
        noDataTip = (LinearLayout) mContentView.findViewById(R.id.view_no_data_tip);
        // The list is looked up in the activity's view tree, not in mContentView.
        listView = (PullToRefreshListView) getActivity().findViewById(R.id.lv_share_simple_ds);
        // Mode BOTH routes pull-down to onPullDownToRefresh and pull-up to onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // When GDApplication.isThrottle() is true, the list background comes from the theme
        // attribute muti_right_background.
        if (GDApplication.isThrottle()) {
            listView.setBackground(mContext.getResources().getDrawable(
                    AppUtils.getAttrResourceId(mContext, R.attr.muti_right_background)));
        }
        // The adapter wraps sampleItems itself, which is only ever changed and never replaced, so
        // notifyDataSetChanged is enough after a merge.
        adapter = new BaseBody(mContext, sampleItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        DialogUtils.showDefaultProgressDialog(mContext);
    }

    /**
     * 关闭进度条
     */
    public void dismissLoading() {
        DialogUtils.dismissProgressDialog(mContext);
    }

    /**
     * 将获取到的数据进行合并
     *
     * @param list
     * @param requestCode 0 为刷新, 1 为加载更多
     */
    public final void mergeSampleData(ArrayList<SampleDsInfo> list, int requestCode) {
        if (list != null && !list.isEmpty()) {

            // With nothing held yet, the whole page is taken as it is.
            if (sampleItems.isEmpty()) {
                sampleItems.addAll(list);
            } else {
                // For a refresh whose first item equals the held first item, nothing is added, and
                // after a user pull the no-new-data toast is shown once.
                if (requestCode == 0 && sampleItems.get(0).equals(list.get(0))) {
                    if (toastPending) {
                        toastPending = false;
                        ToastUtils.show(mContext, R.string.no_new_data);
                    }
                } else {
                    // For a load-more whose last item equals the held last item, nothing is added
                    // and the no-more-data toast may show; in any other case each item not already
                    // held, by equals, is appended.
                    if (requestCode == 1 && sampleItems.get(sampleItems.size() - 1).equals(list.get(list.size() - 1))) {
                        if (toastPending) {
                            ToastUtils.show(mContext, R.string.no_more_data);
                            toastPending = false;
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            SampleDsInfo info = list.get(i);
                            if (!sampleItems.contains(info)) {
                                sampleItems.add(info);
                            }
                        }
                    }
                }
            }
        }
        // The sort by id descending runs even when nothing was added, and it places appended items
        // by id, e.g. held ids 9 and 7 plus a new 8 become 9, 8, 7.
        Collections.sort(sampleItems, new Comparator<SampleDsInfo>() {
            @Override
            public int compare(SampleDsInfo o1, SampleDsInfo o2) {
                int result = (int) (o2.getId() - o1.getId());
                return result;
            }
        });
        // pageNumber depends only on the held count: 10 items give page 2, so the next load-more
        // asks for the page after the full ones.
        pageNumber = sampleItems.size() / 10 + 1;
        adapter.notifyDataSetChanged();

        // Visibility is reset on every merge, so an empty first result shows the no-data tip and
        // hides the list.
        if (sampleItems.isEmpty()) {
            noDataTip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上拉加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(10003);
        // Load-more also sets toastPending, so a repeated last page reports that there is no more
        // data.
        toastPending = true;
    }

}
