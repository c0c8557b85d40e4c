/*
 * Shows replayed data-stream values as a paged text list, with a pull-to-page list, a ViewPager
 * page counter, a single-item graph overlay (GraphController) and a multi-item table overlay
 * (DataStreamGraphView). onAttach reads the arguments and builds the adapter. onActivityCreated
 * sizes the pages and calls initViews, which finds the views and builds both overlays. Each
 * onDataUpdated call then stores the latest groups and sends them to whichever overlay is showing,
 * or else to showPageItems for the current page slice. The pull listener, onPageSelected and
 * onGraphItemClick share the paging state (currentPage, initialPage, pageCount), and onKeyDown
 * closes the graph, the table and select mode in that order.
 */
package com.renvenix.x431pro.activity.mine.replay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.maxflight.chart.BlackBoxDSChartShowActivity;
import com.renvenix.x431pro.widget.MarqueeScrollView;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.suite.control.ControlManager;
import app.config.AppConfig;
import app.config.ThemeColors;
import app.norledor.report.DataStreamColors;
import app.adas.model.DtcNameMap;
import app.suite.pro.ui.datastream.adapter.DataStreamAdapter;
import app.caricon.ViewPagerAdapter;
import app.datastream.graph.DataStreamGraphView;
import app.suite.pro.ui.datastream.graph.DataStreamHelper;
import app.suite.pro.ui.datastream.graph.FragmentCallback;
import app.suite.pro.ui.datastream.graph.GraphController;
import app.suite.pro.ui.datastream.graph.SampleDataManager;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.lang.UnitConversionHelper;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据流文本列表
 */
@SuppressLint("ValidFragment")
public class ReplayListFragment extends BaseDataStreamReplayFragment implements
        AdapterView.OnItemClickListener, DataStreamAdapter.ItemListener,
        ViewPager.OnPageChangeListener, FragmentCallback {

    /**
     * Tag kept for logging; the debug calls below use their own "replaylog" tag instead.
     */
    public final String logTag = "TextListFragment";
    public DataStreamHelper dataStreamHelper;
    public RelativeLayout viewPagerLayout;
    public MarqueeScrollView singleGraphScrollView;
    public ViewPagerAdapter pagerAdapter = null;
    public PullToRefreshListView pullRefreshListView;
    public DataStreamAdapter dataStreamAdapter;
    public ViewPager customViewPager;
    public GraphController graphView;
    public TextView singleValueText;
    public TextView standValueLabel;
    public TextView standValueText;
    public PullPageListener refreshListener;
    public TextView pageNumberText;
    public TextView valueGrapText, valueGrapMetricText;
    /**
     * Total item count from the "DataStreamCount" argument, read in onAttach; initViews uses it
     * only to compute pageCount.
     */
    public int dataStreamCount = 0;
    /**
     * Zero-based page the list shows. For the "900" show type it counts pages across all groups,
     * and showPageItems reduces it modulo graphsPerPage.
     */
    public int currentPage = 0;
    /**
     * Number of list pages, dataStreamCount divided by itemsPerPage and rounded up, set in
     * initViews.
     */
    public int pageCount = 1;
    /**
     * Group index from the "DataStreamCurPage" argument. For the "900" show type, onPageSelected
     * keeps it equal to currentPage / graphsPerPage.
     */
    public int initialPage = 0;
    /**
     * Rows per list page. onActivityCreated replaces it with AppConfig.getItemsPerPage() before
     * initViews uses it.
     */
    public int itemsPerPage = 5;
    public DataStreamGraphView chartGraphView;
    //数据Mask
    public String dataStreamMask = "";
    /**
     * Every group from the last onDataUpdated call, indexed by absolute item position; refreshData
     * and onGraphItemClick read it.
     */
    public List<ArrayList<BasicDataStreamBean>> dataGroups;
    /**
     * Flat item list from the last update; showPageItems cuts the visible page out of it.
     */
    public List<BasicDataStreamBean> currentData;
    /**
     * Sequence of the last update, passed again by refreshData and onGraphItemClick.
     */
    public long lastSequence;
    public String dataStreamShowType;
    public ArrayList<DataStreamAdapter> adapters = new ArrayList<DataStreamAdapter>();
    /**
     * True while the adapter lets items be picked for the table; onSelectClick and onKeyDown
     * toggle it.
     */
    public boolean selectMode = false;
    public int selectedItem = -1;
    /**
     * Set by onPageSelected after asking for another page group; while it is set, onDataUpdated
     * filters updates as described there.
     */
    public boolean pendingRefresh = false;
    /**
     * Pages per group for the "900" show type; onActivityCreated replaces it from AppConfig.
     */
    public int graphsPerPage = 3;
    public FragmentCallback fragmentCallback;
    /**
     * First bean of the group last opened in the graph overlay; sample limits are looked up by its
     * id.
     */
    public BasicDataStreamBean selectedBean;
    /**
     * Lowest page index; pulling down on this page leaves the page unchanged.
     */
    private static final int PAGE_ONLY_ONE = 0;
    public int normalValueColor;
    /**
     * True when the last sample list received was non-null and non-empty.
     */
    public boolean hasSampleData = false;
    public boolean hasMaxMinData;
    /**
     * Limits start as NaN, and updateSampleView resets them to NaN when there is no sample data.
     */
    public double minValue = Double.NaN;
    public double maxValue = Double.NaN;
    /**
     * Value colour used when the limit check in updateSampleView or dispatchGraphData sets bigmin;
     * onAttach loads normalValueColor from resources.
     */
    public int alertValueColor = Color.rgb(231, 57, 56);

    /**
     * Ends a pull gesture. PullPageListener posts message 1 after 100 ms, and only that id is
     * handled, so any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {

        public void handleMessage(Message msg) {

            if (msg.what != PullPageListener.refreshCompleteMsgId)
                return;

            // Same completion steps as in onDataUpdated: when isRefreshing() is true, call onRefreshComplete(), refocus the
            // list, scroll to the first row and clear the adapter focus with -1.
            if (pullRefreshListView.isRefreshing()) {
                pullRefreshListView.onRefreshComplete();
                pullRefreshListView.requestFocus();
                pullRefreshListView.setSelection(0);
                dataStreamAdapter.setFocusPosition(-1);
            }
        }

        ;

    };

    /**
     * Acts as a two-step button. The first press enters select mode, disables pull paging so the
     * page cannot change while choosing, and reports MODE_SELECT. A press while already selecting
     * opens the table of chosen items. Both paths then redraw from the last stored data.
     */
    @Override
    public void onSelectClick() {
        if (!selectMode) {
            dataStreamAdapter.setSelectMode(true);
            selectMode = true;
            setRefreshMode(true);
            if (fragmentCallback != null) {
                fragmentCallback.onKey(DataStreamShowFragment.MODE_SELECT, null);
            }
        } else {
            showSelectedTable();
        }
        refreshData();
    }

    /**
     * 选择模式下禁用上下拉翻页
     *
     * @param disabled
     */
    public final void setRefreshMode(boolean disabled) {
        // Re-enabling sets both pull directions and attaches refreshListener again, so setupPager
        // must already have created it; disabling leaves the listener as it is.
        if (!disabled) {
            pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pullRefreshListView.setOnRefreshListener(refreshListener);
        } else {
            pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Wires the pull list to this fragment's click handler, a fresh PullPageListener and the
     * shared adapter. The ViewPager gets an adapter built on an empty view list and mainly serves
     * as the page counter.
     */
    public final void setupPager(String dataStreamMask) {

        ArrayList<View> pagers = new ArrayList<View>();
        pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshListView.setOnItemClickListener(this);
        refreshListener = new PullPageListener();
        pullRefreshListView.setOnRefreshListener(refreshListener);
        pullRefreshListView.setAdapter(dataStreamAdapter);
        pagerAdapter = new ViewPagerAdapter(pagers);

        if (customViewPager != null)
            customViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Turns pull gestures into page steps: pulling down goes to the previous page and pulling up
     * to the next, kept within 0..pageCount-1. Both directions post the completion message even
     * when the page stays the same, e.g. pulling up on page 2 of 3 still posts message 1.
     */
    public class PullPageListener implements
            PullToRefreshBase.OnRefreshListener2<ListView> {

        private static final int refreshCompleteMsgId = 1;

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (currentPage > PAGE_ONLY_ONE)
                onPageSelected(currentPage - 1);
            refreshHandler.sendEmptyMessageDelayed(refreshCompleteMsgId, 100);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (currentPage < (pageCount - 1))
                onPageSelected(currentPage + 1);
            refreshHandler.sendEmptyMessageDelayed(refreshCompleteMsgId, 100);
        }

    }

    /**
     * Replaces any table overlay with a new DataStreamGraphView in rl_customCombine. A showing one
     * is dismissed first, so only one instance is live.
     */
    public final void initTableView() {
        RelativeLayout parent = (RelativeLayout) getActivity().findViewById(
                R.id.rl_customCombine);
        if (GDApplication.isCustomTheme()) {
            int id = AppUtils.resolveThemeResource(getActivity(),
                    R.attr.some_page_of_background_theme);
            parent.setBackgroundResource(id);
        }
        if (chartGraphView != null) {
            if (chartGraphView.isVisible())
                chartGraphView.reset();
            chartGraphView = null;
        }
        chartGraphView = new DataStreamGraphView(getActivity(), parent, false);
    }

    /**
     * Collects the groups at the positions the adapter reports as selected, in the adapter's
     * order; e.g. positions [4, 1] give group 4 and then group 1. An exception, such as a position
     * past the end of totalDatas, is printed, and the groups gathered before it are returned.
     */
    public final List<ArrayList<BasicDataStreamBean>> selectGroups(
            List<ArrayList<BasicDataStreamBean>> totalDatas) {

        List<ArrayList<BasicDataStreamBean>> currSelectData = new ArrayList<ArrayList<BasicDataStreamBean>>();

        try {

            ArrayList<Integer> poss = dataStreamAdapter.getSelectedPositions();

            for (int i = 0; i < poss.size(); i++) {
                currSelectData.add(totalDatas.get(poss.get(i)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return currSelectData;
    }

    /**
     * Refreshes the limit text and value colour for the bean shown in the graph. With sample data,
     * the max/min text is looked up by bean id, and getLimit(false) fills maxValue while
     * getLimit(true) fills minValue. If the shown value text does not parse as a number, the
     * normal colour is used. Without sample data, the limits become NaN and the limit views are
     * hidden.
     */
    public final void updateSampleView(BasicDataStreamBean bean){
        if (hasSampleData) {
            String maxMinValue = SampleDataManager.getInstance().getMaxMinText(bean.getId());
            boolean bigmin = false;
            if (!TextUtils.isEmpty(maxMinValue)) {
                maxValue = SampleDataManager.getInstance().getLimit(false);
                minValue = SampleDataManager.getInstance().getLimit(true);
                hasMaxMinData = true;
                standValueText.setText(maxMinValue);
                Logger.debug("replaylog", "initSampleView:"+bean.getTitle() + " isHaveMaxMinData:" + hasMaxMinData + " maxMinValue:" + maxMinValue);
                try {
                    double value = Double.valueOf(singleValueText.getText().toString());
                    if (value < minValue || value > maxValue) {
                        bigmin = true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    bigmin = false;
                }
            } else {
                hasMaxMinData = false;
            }
            singleValueText.setTextColor(bigmin ? alertValueColor : normalValueColor);
        }else{
            hasMaxMinData = false;
            minValue=Double.NaN;
            maxValue=Double.NaN;
        }
        singleGraphScrollView.setVisibility(hasSampleData ? View.VISIBLE : View.GONE);
        standValueText.setVisibility(!hasSampleData ? View.GONE : View.VISIBLE);
    }


    /**
     * Looks up every view from the activity, so the activity layout must exist; it runs from
     * onActivityCreated and again on configuration change. Without a customViewPager it stops
     * after the list, leaving the page text, the unit switch and both overlays unset.
     */
    public final void initViews() {
        // Rounds up: 12 items at 5 per page give 2 + 1 = 3 pages, 10 items give 2 + 0 = 2, and 0
        // items give 0.
        pageCount = (dataStreamCount % itemsPerPage == 0 ? 0 : 1) + dataStreamCount / itemsPerPage;
        singleGraphScrollView = (MarqueeScrollView) getActivity().findViewById(R.id.single_graph_stand_value);
        standValueText = (TextView) getActivity().findViewById(R.id.standValue);
        singleValueText = (TextView) getActivity().findViewById(
                R.id.single_value);

        standValueLabel = (TextView) getActivity().findViewById(
                R.id.stand_value);
        viewPagerLayout = (RelativeLayout) getActivity().findViewById(
                R.id.viewPager_layout);
        pullRefreshListView = (PullToRefreshListView) getActivity()
                .findViewById(
                        R.id.pull_refresh_listview);
        // Only in compat mode the list's pull texts take the black of the light pages.
        if (NetworkUtils.isCompatMode())
            pullRefreshListView.setHeadViewTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.black));
        customViewPager = (ViewPager) getActivity().findViewById(
                R.id.customviewPager);

        if (customViewPager == null)
            return;

        setupPager(dataStreamMask);
        customViewPager.setVisibility(View.VISIBLE);
        pageNumberText = (TextView) getActivity().findViewById(
                R.id.tv_page_number_current);
        if (ThemeColors
                .getThemeType(mContext) == 15) {

            pageNumberText.setTextColor(Color.WHITE);
        }
        // The page text always starts at 1 here, even when initialPage is not 0; onPageSelected
        // later writes the real page.
        pageNumberText.setText("( 1 /" + String.valueOf(pageCount) + " )");

        valueGrapText = (TextView) getActivity().findViewById(R.id.value_grap);
        valueGrapMetricText = (TextView) getActivity().findViewById(
                R.id.value_grap_m);

        if (GDApplication.isEnglishOnly() || GDApplication.isInternational()) {
            valueGrapText.setText("English");
            valueGrapMetricText.setText("Metric");
        }

        // Highlights the stored unit: measure unit 1 highlights valueGrapText, any other value
        // highlights valueGrapMetricText. onResume repeats the same rule.
        TextView grapChange = null;

        if (AppUtils.getMeasureUnit(mContext) == 1) {

            int id = AppUtils.resolveAttrResource(getActivity(),
                    R.attr.diag_ds_value_change_unit_bg);
            valueGrapText.setBackgroundResource(id);
            valueGrapMetricText.setTextColor(Color.BLACK);
            valueGrapMetricText.setBackgroundColor(Color.TRANSPARENT);
            grapChange = valueGrapText;

        } else {
            int id = AppUtils.resolveAttrResource(getActivity(),
                    R.attr.diag_ds_value_change_unit_bg);
            valueGrapMetricText.setBackgroundResource(id);
            valueGrapText.setBackgroundColor(Color.TRANSPARENT);
            valueGrapText.setTextColor(Color.BLACK);
            grapChange = valueGrapMetricText;

        }

        grapChange.setTextColor(Color.WHITE);

        View view = getActivity().findViewById(R.id.ll_value_grap);
        // A tap stores the opposite unit under "Measuresion" (1 becomes 0, anything else becomes
        // 1), swaps the highlight and redraws the last data through refreshData.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (AppUtils.getMeasureUnit(mContext) == 1) {
                    int id = AppUtils
                            .resolveAttrResource(getActivity(),
                                    R.attr.diag_ds_value_change_unit_bg);
                    valueGrapMetricText.setBackgroundResource(id);
                    valueGrapText.setBackgroundColor(Color.TRANSPARENT);
                    valueGrapText.setTextColor(Color.BLACK);
                    valueGrapMetricText.setTextColor(Color.WHITE);
                    PreferenceHelper.getInstance(getActivity()).putInt(
                            "Measuresion", 0);
                } else {
                    PreferenceHelper.getInstance(getActivity()).putInt(
                            "Measuresion", 1);
                    int id = AppUtils
                            .resolveAttrResource(getActivity(),
                                    R.attr.diag_ds_value_change_unit_bg);
                    valueGrapText.setBackgroundResource(id);
                    valueGrapMetricText.setBackgroundColor(Color.TRANSPARENT);
                    valueGrapMetricText.setTextColor(Color.BLACK);
                    valueGrapText.setTextColor(Color.WHITE);
                }
                refreshData();
            }
        });

        setupPager(dataStreamMask);

        // 添加滚动事件
        customViewPager.setOnPageChangeListener(this);
        viewPagerLayout.setVisibility(View.VISIBLE);
        // The pager starts on the first page of the starting group, e.g. initialPage 2 with 3
        // pages per group gives position 6.
        currentPage = initialPage * graphsPerPage;
        customViewPager.setCurrentItem(currentPage);

        RelativeLayout parent = (RelativeLayout) getActivity().findViewById(
                R.id.rl_large_graph);

        if (GDApplication.isCustomTheme()) {
            int id = AppUtils.resolveThemeResource(getActivity(),
                    R.attr.some_page_of_background_theme);
            parent.setBackgroundResource(id);
        }

        // Drops any earlier graph overlay and clears its dismiss listener before building a new
        // one, so a rebuild on configuration change leaves one live instance.
        if (graphView != null) {
            if (graphView.isShowing())
                graphView.dismiss();
            graphView.setOnDismissListener(null);
            graphView = null;
        }

        graphView = new GraphController(getActivity(), parent);
        graphView.setCompactMode(false);
        graphView.setShowValue(true);

        initTableView();
    }

    /**
     * Replays the last stored update with no name map, so the views redraw after a mode or unit
     * change without new data. Before the first update, currentData is null and onDataUpdated
     * returns at once.
     */
    public final void refreshData() {
        onDataUpdated(lastSequence, dataGroups, currentData, null);
    }

    /**
     * 诊断进行中时发送特殊指令
     *
     * @param action
     */
    public void sendSpecialCommand(String action) {

        // The action is sent only when cachedCarGroupsAlt exists and its diagnose status is 1;
        // otherwise it is dropped.
        if (cachedCarGroupsAlt != null) {

            if (cachedCarGroupsAlt.getDiagnoseInfo().getDiagnoseStatue() == 1)
                cachedCarGroupsAlt.sendCommand("special_cmd",
                        action, 18);

        }
    }

    /**
     * Called directly from onActivityCreated and through SampleDataManager's listener. A null or
     * empty list turns sample mode off. When the graph overlay is open, its limits are recomputed
     * for selectedBean right away.
     */
    public void onSampleDataReceived(ArrayList<BasicSampleDataStreamBean> list) {
        hasSampleData = list != null && list.size()>0 ? true : false;
        standValueLabel.setVisibility(hasSampleData
                ? View.VISIBLE : View.GONE);
        dataStreamAdapter.setSampleData(hasSampleData, list);
        dataStreamAdapter.notifyDataSetChanged();
        if(graphView.isShowing()){
            updateSampleView(selectedBean);
            Logger.debug("replaylog", "已经是表格了 value:" + singleValueText.getText().toString());
        }
    }

    /**
     * Needs at least one selected item; with none, it shows a toast and nothing else changes. The
     * table is prepared for the selected count, MODE_TABLE is reported, and only then is the table
     * shown.
     */
    public final void showSelectedTable() {

        int itemNum = dataStreamAdapter.getSelectedCount();
        if (itemNum == 0) {
            ToastUtils.show(mContext, getString(R.string.toast_need_one_item));
            return;
        }

        chartGraphView.switchMode(itemNum, true);

        if (fragmentCallback != null) {

            fragmentCallback.onKey(DataStreamShowFragment.MODE_TABLE, null);

        }

        chartGraphView.show();

    }

    /**
     * Feeds the table only the selected groups, so the table follows the adapter's selection
     * order.
     */
    public final void showTableData(List<ArrayList<BasicDataStreamBean>> totaldatas,
                               long sequence, DtcNameMap map) {
        List<ArrayList<BasicDataStreamBean>> resDatas = selectGroups(totaldatas);
        chartGraphView.updateGraphs(resDatas, sequence, map);
    }

    /**
     * 显示当前页面的数据显示
     *
     * @param dataStreamItems
     */
    public final void showPageItems(List<BasicDataStreamBean> dataStreamItems) {
        int currPageter = currentPage;
        // For the "900" show type only the page inside the current group counts, e.g. currentPage
        // 4 with 3 pages per group is page 1.
        if (dataStreamShowType.equals("900"))
            currPageter = currentPage % graphsPerPage;

        if (dataStreamItems == null)
            return;

        ArrayList<BasicDataStreamBean> source = new ArrayList<BasicDataStreamBean>();
        ArrayList<BasicDataStreamBean> target = new ArrayList<BasicDataStreamBean>();
        source.addAll(dataStreamItems);

        // At 5 rows per page with 12 items, page 1 takes 5..10, while page 2 asks for 10..15,
        // which throws, so the fallback takes 10..12. A list shorter than one page ends at begin
        // plus its size, e.g. 3 items on page 0 give 0..3. An empty slice leaves the adapter
        // unchanged.
        int begin = currPageter * itemsPerPage;
        int end = dataStreamItems.size() < itemsPerPage ? currPageter
                * itemsPerPage
                + dataStreamItems.size() : currPageter * itemsPerPage
                + itemsPerPage;

        try {
            target.addAll(source.subList(begin, end));

        } catch (IndexOutOfBoundsException ex) {

            try {
                target.addAll(source.subList(begin, source.size()));
            } catch (Exception e) {
                // Reached when begin is past the end of the list; the whole list is shown instead.
                target.addAll(source.subList(0, source.size()));
            }

        }

        if (target.size() > 0) {
            dataStreamAdapter.setItems(target);
        }
    }

    /**
     * Keys arriving through the callback get the same handling as onKeyDown.
     */
    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    /**
     * Handles each update, including replays from refreshData. A null or empty current list is
     * ignored, so the stored data keeps its last non-empty value.
     */
    @Override
    public void onDataUpdated(long sequence,
                              List<ArrayList<BasicDataStreamBean>> totaldatas,
                              List<BasicDataStreamBean> current, DtcNameMap map) {

        if (current == null || current.size() <= 0)
            return;

        lastSequence = sequence;
        dataGroups = totaldatas;

        // After a page-group request with the same item count: if any position still has the same
        // title, unit and help as before, the update is dropped and pendingRefresh stays set. If
        // no position matches, the flag is cleared and normal handling continues. A different item
        // count is stored and shown at once, the flag is cleared, and overlay routing is skipped.
        if (pendingRefresh && currentData != null) {

            if (current.size() == currentData.size()) {

                for (int i = 0; i < current.size(); i++) {

                    if (current.get(i).getTitle()
                            .equals(currentData.get(i).getTitle())
                            && current.get(i).getUnit()
                            .equals(currentData.get(i).getUnit())
                            && current.get(i).getHelp()
                            .equals(currentData.get(i).getHelp())) {
                        return;
                    }
                }

                pendingRefresh = false;

            } else {

                currentData = current;
                showPageItems(currentData);
                pendingRefresh = false;
                return;

            }
        }
        // 刷新完成
        if (pullRefreshListView.isRefreshing()) {
            pullRefreshListView.onRefreshComplete();
            pullRefreshListView.requestFocus();
            pullRefreshListView.setSelection(0);
            dataStreamAdapter.setFocusPosition(-1);
        }

        // Stored before dispatch so that refreshData replays this update.
        currentData = current;

        // The list page is redrawn only when neither overlay is showing.
        if (!dispatchGraphData(sequence, totaldatas, current, map)) {
            showPageItems(current);
        }
    }

    /**
     * Returns true whenever an overlay is showing, even if the graph index is out of range, so the
     * list behind an overlay is not redrawn. For the graph, the group at getCurrentIndex is
     * converted to the stored measure unit, and the value of its last entry is checked against the
     * limits only when hasMaxMinData is set.
     */
    public final boolean dispatchGraphData(long sequence, List<ArrayList<BasicDataStreamBean>> totaldatas, List<BasicDataStreamBean> current, DtcNameMap map) {

        if (graphView.isShowing()) {

            int graphIndex = graphView.getCurrentIndex();
            if (totaldatas.size() > graphIndex) {
                List<BasicDataStreamBean> finalArray = UnitConversionHelper.applyConversionType(AppUtils.getMeasureUnit(mContext), totaldatas.get(graphIndex));
                double newValue = finalArray.get(finalArray.size() - 1).getDbValue();

                graphView.updateData(totaldatas.get(graphIndex), sequence, map);

                boolean bigmin = false;

                if (hasMaxMinData && (newValue < minValue || newValue > maxValue)) {
                    bigmin = true;
                }

                singleValueText.setTextColor(bigmin ? alertValueColor : normalValueColor);

            }
            return true;
        } else if (chartGraphView.isVisible()) {
            showTableData(totaldatas, sequence, map);
            return true;
        }
        return false;
    }

    /**
     * graphsPerPage and itemsPerPage are read before initViews, because pageCount and the pager
     * start depend on them. Sample data that SampleDataManager already holds is applied right away
     * instead of waiting for the listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        graphsPerPage = AppConfig.getGraphsPerPage();
        itemsPerPage = AppConfig.getItemsPerPage();
        initViews();
        if (cachedCarGroupsAlt != null) {
            cachedCarGroupsAlt.getControlManager().addListener(keyListener);
        }
        super.onActivityCreated(savedInstanceState);
        SampleDataManager.getInstance().setListener( this );
        if ( SampleDataManager.getInstance().getSampleData() != null)
            onSampleDataReceived( SampleDataManager.getInstance().getSampleData());
        // The session is disabled when the host is BlackBoxDSChartShowActivity.
        if(getActivity() instanceof BlackBoxDSChartShowActivity )
            disableSession();
    }

    /**
     * Reads the arguments before any view exists. Without arguments, the mask, the show type and
     * the adapter stay unset.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            dataStreamMask = bundle.getString("DataStreamMask");
            dataStreamShowType = bundle.getString("DataStreamShow_Type");
            initialPage = bundle.getInt("DataStreamCurPage");
            dataStreamCount = bundle.getInt("DataStreamCount");
            dataStreamAdapter = new DataStreamAdapter(dataStreamShowType,
                    dataStreamMask, getActivity(), interceptKeys);

            dataStreamAdapter.setItemListener(this);
        }

        normalValueColor = activity.getResources().getColor(R.color.datastream_show_value);

    }

    /**
     * Looks up the views again for the new layout, restores the current page slice and group
     * index, and passes the change to the table overlay if it is open.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        boolean tableShown = chartGraphView != null && chartGraphView.isVisible();
        initViews();
        showPageItems(currentData);
        setPageIndex(initialPage);
        super.onConfigurationChanged(newConfig);
        if (tableShown && chartGraphView != null && !chartGraphView.isVisible()) {
            chartGraphView.switchMode(dataStreamAdapter.getSelectedCount(), true);
            chartGraphView.show();
            refreshData();
        }
        if (chartGraphView != null && chartGraphView.isVisible()) {
            chartGraphView.reapplyOrientation(newConfig);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_list, container, false);
    }

    /**
     * Dismisses both overlays so neither stays showing after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (dataStreamHelper != null) {
            dataStreamHelper.setListener(null);
        }

        if (graphView != null)
            if (graphView.isShowing())
                graphView.dismiss();

        if (chartGraphView != null && chartGraphView.isVisible())
            chartGraphView.reset();
    }

    @Override
    public void onFocusLost() {

    }

    /**
     * Shifts positions above 0 down by one, so positions 0 and 1 both map to row 0 and position 2
     * maps to row 1. The adapter's resulting clicked position is kept in selectedItem.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        int index = pos;
        if (pos > 0)
            index = pos - 1;

        dataStreamAdapter.clickItem(index);

        selectedItem = dataStreamAdapter.getClickedPosition();

    }

    /**
     * Registered on the control manager in onActivityCreated. Selecting an item opens the graph
     * for that row. Back is sent with key code -999, which onKeyDown lets past its interception
     * check.
     */
    public ControlManager.Listener keyListener = new ControlManager.Listener() {

        @Override
        public void onItemSelected(int index) {
            onGraphItemClick(index);
        }

        @Override
        public void onBackPressed() {
            ReplayListFragment.this.onKeyDown(
                    -999, new KeyEvent(
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    };

    /**
     * In remote mode or with interceptKeys set, every key except -999 goes to handleBack(0) and is
     * consumed. Otherwise the special command is sent and each press undoes one step: first the
     * graph overlay, then the table (back to MODE_SELECT), then select mode (back to MODE_NORMAL
     * with paging re-enabled). Returns false when nothing was open, leaving the key to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if ((MainActivity.isRemoteMode() || interceptKeys) && keyCode != -999)
            // 拦截布局操作返回键
        {
            cachedCarGroupsAlt.handleBack(0);
            return true;
        }

        sendSpecialCommand("key_down_click");

        if (graphView.isShowing()) {
            graphView.dismiss();

            return true;
        }
        if (chartGraphView.isVisible()) {

            chartGraphView.reset();

            if (fragmentCallback != null) {
                fragmentCallback.onKey(DataStreamShowFragment.MODE_SELECT, null);
            }

            refreshData();
            return true;
        }

        if (selectMode) {

            dataStreamAdapter.setSelectMode(false);
            selectMode = false;
            setRefreshMode(false);


            if (fragmentCallback != null) {

                fragmentCallback.onKey(DataStreamShowFragment.MODE_NORMAL, null);
            }

            refreshData();
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Writes the 1-based page text. For the "900" show type it then asks for the next or previous
     * group when pos crosses a group boundary. Example with 3 pages per group and initialPage 0:
     * pos 3 is group 1, so pendingRefresh is set, command "34"/"8" is sent and initialPage becomes
     * 1; going back to pos 2 sends "34"/"9". Until new data arrives, the slice is redrawn from the
     * old data.
     */
    @Override
    public void onPageSelected(int pos) {
        pageNumberText.setText("( " + String.valueOf(pos + 1) + " / "
                + pageCount + " )");
        currentPage = pos;
        if (dataStreamShowType.equals("900")) {
            if (initialPage < pos / graphsPerPage) {
                pendingRefresh = true;
                if (cachedCarGroupsAlt != null)
                    cachedCarGroupsAlt.sendCommand("34", "8", 4);
            } else if (initialPage > pos / graphsPerPage) {
                pendingRefresh = true;
                if (cachedCarGroupsAlt != null)
                    cachedCarGroupsAlt.sendCommand("34", "9", 4);
            }
            initialPage = pos / graphsPerPage;
        }
        showPageItems(currentData);
        setPageIndex(initialPage);
    }

    /**
     * The adapter refresh and the unit highlight run again on every resume, using the same rule as
     * initViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataStreamAdapter.refresh();
        TextView grapChange = null;

        if (AppUtils.getMeasureUnit(mContext) == 1) {

            int id = AppUtils.resolveAttrResource(getActivity(),
                    R.attr.diag_ds_value_change_unit_bg);
            valueGrapText.setBackgroundResource(id);
            valueGrapMetricText.setTextColor(Color.BLACK);
            valueGrapMetricText.setBackgroundColor(Color.TRANSPARENT);
            grapChange = valueGrapText;

        } else {
            int id = AppUtils.resolveAttrResource(getActivity(),
                    R.attr.diag_ds_value_change_unit_bg);
            valueGrapMetricText.setBackgroundResource(id);
            valueGrapText.setBackgroundColor(Color.TRANSPARENT);
            valueGrapText.setTextColor(Color.BLACK);
            grapChange = valueGrapMetricText;

        }
        grapChange.setTextColor(Color.WHITE);
    }

    /**
     * Opens the graph overlay for a visible row. The group index is the row plus
     * currentPage*itemsPerPage, e.g. row 1 on page 2 at 5 per page gives group 11. For the "900"
     * show type outside datastream recording, the row is used unchanged. The colour is picked by
     * row modulo the colour count, and the last flag tells whether the trimmed unit is non-empty.
     * The limits are updated only after the overlay is shown.
     */
    @Override
    public void onGraphItemClick(int pos) {
        sendSpecialCommand("graph_item_click" + pos);
        int pageOffset = (dataStreamShowType.equals("900") && !cachedCarGroupsAlt.getDiagnoseInfo().isDatastreamRecord()) ? 0 : (currentPage * itemsPerPage);
        int componentIndex = pos + pageOffset;
        List<BasicDataStreamBean> dataList = dataGroups.get(componentIndex);

        selectedBean = dataList.get(0);

        String unit = selectedBean.getUnit().trim();
        graphView.setGraphItem(componentIndex,
                DataStreamColors
                        .getColor(pos % (GDApplication.isSpecialEdition()
                                ? DataStreamColors.lightPalette : DataStreamColors.darkPalette).length),
                !unit.isEmpty());

        graphView.setCompareMode(false);
        int screenId = DataStreamShowFragment.MODE_GRAPH;
        if (fragmentCallback != null) {

            fragmentCallback.onKey(screenId, null);
        }

        graphView.updateData(dataList, lastSequence,
                null);
        graphView.show();

        updateSampleView(selectedBean);
    }

    /**
     * Stores the callback that receives the MODE_SELECT, MODE_TABLE, MODE_NORMAL and MODE_GRAPH
     * notices; every call site checks it for null first.
     */
    @Override
    public void setFragmentCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }
}
