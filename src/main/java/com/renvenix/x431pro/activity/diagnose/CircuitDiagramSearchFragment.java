/*
 * Lists paged search results for the keyword passed in "title" and opens a chosen result in
 * CircuitDiagramSearchWebFragment. onCreateFragmentView reads the keyword and builds the adapter,
 * and onActivityCreated fetches page one. The adapter's load-more callback fetches later pages
 * through the same request code 50101. pageNo, resultItems and the status flags live on the
 * fragment instance, so a rebuilt view shows the same items without fetching again. A tapped
 * result is also sent to the server with request code 50102.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.adapter.CircuitRetItemAdapter;
import com.renvenix.x431pro.module.mine.model.RestBaseItemResult;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.config.DeviceUtils2;
import app.repair.remote.RemoteRepairService;
import app.util2.AppUtils;
import app.util2.NullCheckUtils;
import app.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CircuitDiagramSearchFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView resultRecycler;
    public CircuitRetItemAdapter resultAdapter;

    public String searchKeyword;
    /**
     * Set by the item click before request 50102 starts, because doInBackground reads the id from
     * this field.
     */
    public String selectedDtcId;
    public List<RestBaseItemResult.Data.Item> resultItems = new ArrayList<>();
    /**
     * The next page to fetch, counted from 1. It is incremented after each response with code 0.
     */
    public int pageNo = 1;
    public int pageSize = 10;
    public int totalSize = 0;
    public boolean allLoaded = false;
    /**
     * Set true on each non-null 50101 result and false on any failure.
     */
    public boolean requestDone = false;

    public final void initView() {
        NetworkUtils.hideKeyboard(getActivity());
        resetTitleLeftMenu(R.string.search_from_network);

        // A new adapter is built on each view creation but wraps the same resultItems list, so
        // pages loaded earlier reappear.
        resultAdapter = new CircuitRetItemAdapter(R.layout.item_ret_circuit, resultItems,mContext);
        resultRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        resultRecycler.setAdapter(resultAdapter);
        resultAdapter.setNewData(resultItems);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        resultRecycler.addItemDecoration(divider);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.debug("cycode", "记录数据：" + resultItems.get(position));
                // The id is stored before request(50102) so the background call sees it.
                // Navigation goes ahead without waiting for that request.
                selectedDtcId = resultItems.get(position).getDtcId()+"";
                request(50102);

                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", CircuitDiagramSearchWebFragment.class.getName());
                bundle.putString("content", resultItems.get(position).getContent());
                bundle.putString("act_title", resultItems.get(position).getTitle());
                bundle.putString("activity_title", getResources().getString(R.string.repair_circuit_diagram));
                replaceFragment((CircuitDiagramSearchWebFragment.class.getName()), bundle, true);
            }
        });
        // Load-more reuses request 50101, which reads pageNo, so each callback asks for the page
        // after the last successful one.
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.debug("cycode", "下拉刷新  执行");
                request(50101);
            }
        }, resultRecycler);
        // Called once the listener is set, against whatever resultItems holds at that moment.
        resultAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
        DeviceUtils2.getDeviceInfo();
        // 50101 runs the keyword search with pageNo and pageSize as they stand when the background
        // work runs, and 50102 saves the selected result. Other codes go to the base class.
        switch (requestCode) {
            case 50101:
                Logger.log("GET_DTC_GUIDE_TITLE_LIST 请求zhong...");
                return new RemoteRepairService(getActivity())
                        .getDtcGuideTitleList(searchKeyword, pageNo, pageSize);
            case 50102:
                return new RemoteRepairService(getActivity())
                        .saveGuideHistory(selectedDtcId);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log("onActivityCreated 执行 " + pageNo);
        // pageNo stays 1 only until a page succeeds, so a view rebuilt after a load does not
        // restart the search. If the first request failed, it is made again.
        if (pageNo == 1) {
            request(50101);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qc1: {
                Logger.debug("cycode", "iv_qc1");
            }
            break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate 执行 " + pageNo);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circuit_diagram_ret_item, container, false);
        resultRecycler = (RecyclerView) view.findViewById(R.id.rv_search_results);;
        Bundle bundle = getBundle();
        // The keyword must be read before initView and the first request, because request 50101
        // sends it.
        searchKeyword = bundle.getString("title");
        initView();
        Logger.log("onCreateFragmentView 执行 pageNo: " + pageNo + " size: " + resultItems.size());
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Any failed request, including the history save, shows the no-data view. Only a failed
        // search page also marks the adapter's load-more as failed.
        Logger.debug("cycode", "获取服务器【搜索关键字】 null onFailure" + AppUtils.getDebugInfo(getActivity()));
        resultAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.no_data, null, false));
        requestDone = false;
        if (requestCode == 50101) {
            resultAdapter.loadMoreFail();
        }
        super.onFailure(requestCode, errorCode, result);
    }

    @Override
    public void onResume() {
        Logger.log("onResume 执行 " + pageNo);
        super.onResume();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 50101: {
                if (result != null) {
                    RestBaseItemResult data = (RestBaseItemResult) result;
                    requestDone = true;
                    if (data.getCode() == 0) {
                        pageNo++;
                        // The total is compared with the items held before this page is added. For
                        // example, with a total of 23 and pages of 10, sizes 0, 10 and 20 differ,
                        // so three pages fill the list to 23. The next load-more then sees 23
                        // equal 23 and calls loadMoreEnd without adding its page.
                        totalSize = data.getData().getPageInfo().getTotalSize();
                        if (totalSize == resultItems.size()) {
                            allLoaded = true;
                        } else {
                            allLoaded = false;
                        }
                        if (allLoaded) {
                            resultAdapter.loadMoreEnd();
                        } else if (requestDone){
                            resultItems.addAll(data.getData().getDataList());
                            resultAdapter.setNewData(resultItems);
                            resultAdapter.loadMoreComplete();
                        } else {
                            requestDone = true;
                            ToastUtils.showMessage(getActivity(), getString(R.string.mine_pin_card_charge_fail));
                            resultAdapter.loadMoreFail();
                        }
                        // With items present, the switch ends here. An empty list falls through to
                        // set the no-data view, as a non-zero code does.
                        if (!NullCheckUtils.isListEmpty(resultItems)) {
                            break;
                        }
                    } else {
                        Logger.debug("cycode", "获取服务器【搜索关键字】 null" + AppUtils.getDebugInfo(getActivity()));
                        resultAdapter.loadMoreFail();
                    }
                    resultAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.no_data, null, false));
                } else {
                    // A null result only fails the load-more and sets no empty view.
                    resultAdapter.loadMoreFail();
                }
            }
            break;
            // The history save needs no handling on success.
            case 50102:
                break;
            default:
                super.onSuccess(requestCode, result);
                break;
        }
    }
}
