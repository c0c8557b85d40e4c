/*
 * Builds the vehicle intake check screen as a tabbed pager. It has one scrollable page per system
 * group of check items, a page listing the vehicle's tools and their values, and a final page of
 * custom fault points, all read from the BaseWsResult singleton. Pages are built in the order
 * loadCheckItems, buildToolsPage (when a tool list exists), setupTabs, applyThemeBackground. That
 * order matters because setupTabs appends the custom page last and creates the adapter from the
 * parallel pageViews and pageTitles lists. Three filter areas (all, checked, unchecked) show or
 * hide item rows and whole groups. Counters are recounted after each edit or refresh, and a change
 * of screen orientation rebuilds every page.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.FlexBoxLayout;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;

import app.util2.StringUtils;
import app.core.display.util.DisplayUtils;
import app.log.Logger;
import app.api.QueryCallback;
import app.lib.pro.ui.ecology.workorder.AutoSearchManager;
import app.lib.pro.ui.ecology.workorder.adapter.CheckPagerAdapter;
import app.lib.pro.ui.ecology.workorder.adapter.CustomItemGridAdapter;
import app.lib.pro.ui.ecology.workorder.checkitem.BaseBody;
import app.lib.pro.ui.ecology.workorder.checkitem.BaseWsResult;
import app.diag.checkitem.CheckItem;
import app.lib.pro.ui.ecology.workorder.checkitem.CheckItemGroup;
import app.diag.checkitem.CheckItemInputDialog;
import app.core.remote.CyOrderInfo;
import app.lib.pro.ui.ecology.workorder.checkitem.RequestException;
import app.diag.checkitem.StoreInfoQuery;
import app.lib.pro.ui.ecology.workorder.listener.CheckItemCallback;
import app.lib.pro.ui.ecology.workorder.listener.SearchStatusListener;
import app.util2.AppUtils;
import app.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接车随车检查-本动工具主页
 */
public class VehicleCommonCheckFragment extends BaseCommonCheckFragment implements View.OnClickListener {
    public PagerSlidingTabStripMatco tabStrip;//选项卡(包含诊断项，本动工具，自定义故障点)
    public MyViewPager viewPager;

    /**
     * Clickable filter areas; each is wired to onClick, which maps its view id to filter mode 0, 1
     * or 2.
     */
    public RelativeLayout allCheckItemsArea;//所有检查项
    public RelativeLayout checkedItemsArea;//已检查项
    public RelativeLayout checkItemsArea;//检查项

    public TextView allCheckItemsText;//所有检查项
    public TextView allCheckItemsCount;//所有检查项计数数量
    public TextView checkedItemsText;//已检查项
    public TextView checkedItemsCount;//已检查项计数数量
    public TextView checkItemsText;//检查项
    public TextView checkItemsCount;//检查项计数数量

    public View allCheckItemsLine;//所有检查项-底线
    public View checkedItemsLine;//已检查项-底线
    public View checkItemsLine;//检查项-底线

    //重置选项卡选择背景
    public int selectedTabBackground;
    public int unselectedTabBackground;

    //重置选项卡字体颜色
    public int selectedTabTextColor;
    public int unselectedTabTextColor;
    //检查项总数量
    public int totalItemCount;
    /**
     * Running counters filled by createCheckItemsView and reset by loadCheckItems; setupTabs shows
     * them once pages are built, and later edits are recounted by updateCheckCounts instead.
     */
    public int checkedItemCount = 0;// 已检查项数量
    public int uncheckedItemCount = 0;//未检查项数量
    //章节标签页面视图集合
    public List<View> pageViews;
    //章节名称
    public List<String> pageTitles;
    /**
     * Built in setupTabs from pageViews and pageTitles, whose entries must stay index-aligned:
     * each page title is added to pageTitles just as its view is added to pageViews.
     */
    public CheckPagerAdapter pagerAdapter;

    /**
     * Placeholder result text shown on items that are not yet checked; it is loaded in
     * loadCheckItems before any item view is created.
     */
    public String defaultResultText;
    public int parentTextColor;// 工具标题字体-颜色（黑色black，白色white）
    public int childTitleColor;// 章节下子项标题字体颜色（black，暗色999999）
    public int backgroundResId;//页面背景
    public int resultTextColor;// 检测结果-字体颜色
    /**
     * Padding sizes in pixels, converted from 5, 10, 20 and 50 dp in the constructor.
     */
    public int tinyPaddingPx;
    public int smallPaddingPx;
    public int mediumPaddingPx;
    public int largePaddingPx;

    //颜色值
    public int normalResultColor;//正常
    public int warningResultColor;//建议处理
    public int errorResultColor;//需处理

    /**
     * Kept from onCreateFragmentView so setupCustomItemPage can inflate the custom item layout
     * later, including when pages are rebuilt on rotation.
     */
    public LayoutInflater inflater;
    /**
     * Every CheckItem shown on the check pages, in build order; updateCheckCounts counts checked
     * versus unchecked items from this list.
     */
    public List<CheckItem> checkItemList = new ArrayList<CheckItem>();
    /**
     * One FlexBoxLayout per group, whose parent is the group's framed LinearLayout; filtering and
     * refresh walk these containers.
     */
    public List<FlexBoxLayout> flexLayoutList = new ArrayList<FlexBoxLayout>();

    /**
     * Recreated on every tap on a result text by showItemEditDialog.
     */
    public CheckItemInputDialog itemEditDialog;
    //true-暗黑主题色
    public boolean isDarkTheme = GDApplication.isPadxPro();
    //屏幕方向
    public int lastOrientation = 0;
    /**
     * Last check data read from BaseWsResult in loadCheckItems; when null, no check item pages are
     * created.
     */
    public BaseWsResult.CheckData checkData;

    //随车工具列表
    public List<BaseBody> toolList;

    //显示项目状态 0：所有项  1：已检查 2：未检查
    public int filterMode;
    /**
     * Registered with AutoSearchManager in onActivityCreated; event code 1 repaints results and
     * counters, and every other code is ignored.
     */
    public SearchStatusListener searchListener = new SearchStatusListener() {
        @Override
        public void onStatusChanged(int eventCode) {
            if (eventCode != 1) {
                return;
            }
            // 刷新数据
            refreshData();
        }
    };

    /**
     * 请求方式 2：如果用户没有获取缓存的数据，这里直接从接口中读取；
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When no tool list was cached at view creation, requests it for the current order behind
        // a loading dialog. On failure the check pages and custom page are built without the tools
        // page; on success the tools page is inserted after the check pages. The search listener
        // and current orientation are recorded in either case.
        super.onActivityCreated(savedInstanceState);
        if (toolList == null) {
            DialogUtils.showLoadingDialog(mContext);
            StoreInfoQuery query = new StoreInfoQuery(mContext);
            // The order id comes from AutoSearchManager's current order, so a current order must
            // exist at this point.
            query.requestToolList(AutoSearchManager.getInstance().getCurrentOrder().getOrder_id(), new QueryCallback() {
                @Override
                public void onFailure(int reason) {
                    // Failure still builds the other pages so the screen is usable without the
                    // tools tab.
                    DialogUtils.dismissLoadingDialog(mContext);
                    loadCheckItems();
                    setupTabs();
                    applyThemeBackground();
                    Logger.log("devuser", "接车随车工具列表获取失败");
                }

                @Override
                public void onSuccess(Bundle data) {
                    DialogUtils.dismissLoadingDialog(mContext);
                    loadCheckItems();
                    // The request is expected to store the tool list in BaseWsResult, so it is
                    // read back here rather than from the returned Bundle.
                    toolList = BaseWsResult.getInstance().getToolList();
                    buildToolsPage(toolList);
                    setupTabs();
                    applyThemeBackground();
                }
            });
        }
        AutoSearchManager.getInstance().setSearchStatusListener(searchListener);
        // Baseline for onConfigurationChanged, which rebuilds pages only when the orientation
        // differs from this value.
        lastOrientation = mContext.getResources().getConfiguration().orientation;
    }

    /**
     * 子项检查项目视图
     *
     * @param itemsGroup -章节分组项数据
     */
    public final ScrollView createCheckItemsView(List<CheckItemGroup> itemsGroup) {
        // Builds one vertical page for a system: per group, a framed block with the group title
        // and a FlexBoxLayout of item rows. Each row holds the sub-item title at child 0 and a
        // clickable, underlined result text at child 1, tagged with its CheckItem. refreshData,
        // updateItemVisibility and showItemEditDialog depend on that child order and tag.
        ScrollView scrollView = new ScrollView(getActivity());
        FrameLayout.LayoutParams scrollLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(scrollLayout);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tempLayout;
        // 以下创建应该循环来得到
        for (int index = 0; index < itemsGroup.size(); index++) {
            // 创建父项ll及框体
            tempLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dark theme leaves the group block unframed and only whitens its title; light theme
            // gives it a gray framed background instead.
            tempLayout.setPadding(mediumPaddingPx, smallPaddingPx, mediumPaddingPx, smallPaddingPx);
            tempLayout.setLayoutParams(tempParams);
            tempLayout.setOrientation(LinearLayout.VERTICAL);
            // 添加标题到layout，高度WRAP_CONTENT
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView titleText = new TextView(getActivity());
            titleText.setText(itemsGroup.get(index).getItem_title());
            titleText.setTextAppearance(getActivity(), R.style.EcologyParentButton);
            titleText.setLayoutParams(titleParams);
            tempLayout.addView(titleText);

            //给父项添加背景框
            if (isDarkTheme) {
                //标题字体颜色
                titleText.setTextColor(getActivity().getResources().getColor(com.iwall.cybersdk.R.color.white));
            } else {
                //背景框
                tempLayout.setBackgroundResource(R.drawable.textview_shape_gray_xiaos);
            }

            // The same LayoutParams instance as the group block is reused here, giving the flex
            // container full width and wrapped height.
            FlexBoxLayout gridLl = new FlexBoxLayout(getActivity());
            gridLl.setLayoutParams(tempParams);

            // 以下创建应该循环来得到--添加子项title, child
            List<CheckItem> data = itemsGroup.get(index).getData();
            // An empty group still adds its framed title and an empty flex container, which is
            // also registered in flexLayoutList.
            for (int j = 0; j < data.size(); j++) {
                CheckItem itemInfo = data.get(j);
                // 创建横向LinearLayout--子项item
                LinearLayout tempLl = new LinearLayout(getActivity());
                // 添加子项title
                TextView tiTv = new TextView(getActivity());
                tiTv.setTextAppearance(getActivity(), R.style.EcologyChildButtonTitle);
                tiTv.setText(itemInfo.getInspection_sub_item() + getString(R.string.ecology_colon));
                tiTv.setTextColor(childTitleColor);
                tempLl.addView(tiTv);
                // 添加子项child按钮颜色
                TextView childTv = new TextView(getActivity());
                childTv.setTextAppearance(getActivity(), R.style.EcologyChildButtonResult);
                childTv.setText(defaultResultText);
                // Results up to three lines stay readable without stretching the row indefinitely.
                childTv.setMaxLines(3);
                childTv.setPadding(0, smallPaddingPx, mediumPaddingPx, smallPaddingPx);
                childTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                childTv.getPaint().setAntiAlias(true);// 抗锯齿
                tempLl.addView(childTv);

                // The tag links the view back to its data, so the edit dialog and filters can read
                // and update the CheckItem from the clicked view.
                childTv.setTag(itemInfo);
                childTv.setTextColor(resultTextColor);
                childTv.setOnClickListener(resultClickListener);

                // 如果当前项checked为true, text展开, 已检查项+1
                if (itemInfo.isCheck()) {
                    // Checked items replace the placeholder with their stored result and
                    // importance color; unchecked items keep defaultResultText in resultTextColor.
                    applyResultColor(childTv, itemInfo);
                    checkedItemCount++;
                }

                gridLl.addView(tempLl);
                // 添加进数组, 方便刷新
                totalItemCount++;
                // Totals accumulate across every group and page: for two pages with 3 items (1
                // checked) and 2 items (2 checked), the totals end at total 5, checked 3 and
                // unchecked 2, because uncheckedItemCount is recomputed at the end of each call.
                checkItemList.add(itemInfo);
            }
            flexLayoutList.add(gridLl);
            // 把父项布局添加到 scrollview 中
            tempLayout.addView(gridLl);
            layout.addView(tempLayout);
        }
        // 统计未检查项的数量
        uncheckedItemCount = totalItemCount - checkedItemCount;
        scrollView.addView(layout);
        return scrollView;
    }

    public final void applyThemeBackground() {
        // Only the dark theme paints a background on every page view and the pager; the light
        // theme keeps the layout's own backgrounds.
        if (isDarkTheme) {
            for (View view : pageViews) {
                view.setBackgroundResource(backgroundResId);
            }
            viewPager.setBackgroundResource(backgroundResId);
        }
    }

    public VehicleCommonCheckFragment() {
        // 计算像素
        tinyPaddingPx = DisplayUtils.dip2px(5.0F);     // 5dp -> px
        // Converted once at construction and reused by all dynamically built rows.
        smallPaddingPx = DisplayUtils.dip2px(10.0F);   // 10dp -> px
        mediumPaddingPx = DisplayUtils.dip2px(20.0F);  // 20dp -> px
        largePaddingPx = DisplayUtils.dip2px(50.0F);   // 50dp -> px
    }


    public final void initColors() {
        // 统一加载基础色
        parentTextColor = getActivity().getResources().getColor(com.iwall.cybersdk.R.color.black);
        // Light-theme colors are loaded first and then overridden for the dark theme; this must
        // run before any page is built, since item views read these fields when created.
        childTitleColor = getActivity().getResources().getColor(com.iwall.cybersdk.R.color.black);
        backgroundResId = R.color.color_1B1B1B;
        resultTextColor = getActivity().getResources().getColor(R.color.ecology_check_result);
        normalResultColor = getActivity().getResources().getColor(R.color.xiaos_common_check_normal);
        warningResultColor = getActivity().getResources().getColor(R.color.yellow_normal);
        errorResultColor = getActivity().getResources().getColor(R.color.ecology_check_red_result);

        //暗色
        if (isDarkTheme) {
            parentTextColor = getActivity().getResources().getColor(com.iwall.cybersdk.R.color.white);
            childTitleColor = getActivity().getResources().getColor(R.color.color_999999);
            resultTextColor = getActivity().getResources().getColor(R.color.color_FF202A);
            normalResultColor = getActivity().getResources().getColor(R.color.color_green_14c921);
            warningResultColor = getActivity().getResources().getColor(R.color.color_blue_2a85e3);
            errorResultColor = getActivity().getResources().getColor(R.color.color_orange_e67a1a);
        }
    }

    /**
     * 更新已检查项和检查项的计数
     */
    public final void updateCheckCounts() {
        // Recounts from checkItemList instead of trusting the running fields, so any edit is
        // reflected. For example, 5 items with 3 checked show "(3)" and "(2)". The total label is
        // not touched here.
        int checkedCount = 0;
        int uncheckedCount = 0;
        for (CheckItem item : checkItemList) {
            if (item.isCheck()) {
                checkedCount++;
            } else {
                uncheckedCount++;
            }
        }
        checkedItemsCount.setText("(" + checkedCount + ")");
        checkItemsCount.setText("(" + uncheckedCount + ")");
    }

    /**
     * 加载检查项数据并创建各系统页面
     */
    public final void loadCheckItems() {
        // 创建选项卡页面内容--遍历创建
        defaultResultText = getActivity().getString(R.string.ecology_not_detected);
        // Clears per-item state so a rebuild does not double count; pageViews and pageTitles are
        // not cleared here, so callers that rebuild must clear them first, as
        // onConfigurationChanged does.
        flexLayoutList.clear();
        checkItemList.clear();
        checkedItemCount = 0;
        totalItemCount = 0;
        // Reads the grouped check data from BaseWsResult; a null container or a null system list
        // leaves the check pages out entirely.
        checkData = BaseWsResult.getInstance().getCheckData();
        if (checkData != null) {
            List<CyOrderInfo> sysList = checkData.getData();// 获取系统组,已分组
            if (sysList != null) {
                for (CyOrderInfo info : sysList) {
                    // Adds one title and one page per system, keeping the two lists aligned.
                    pageTitles.add(info.getSystem_title());
                    pageViews.add(createCheckItemsView(info.getData()));
                }
            }
        }
    }

    /**
     * tab选择器
     */
    @Override
    public void onClick(View v) {
        // Re-filtering happens only when the tapped filter differs from the current filterMode, so
        // tapping the active filter does nothing.
        int id = v.getId();
        if (id == R.id.all_check_items_area) {
            if (filterMode != 0) {
                selectFilter(0);
            }
        } else if (id == R.id.checked_items_area) {
            if (filterMode != 1) {
                selectFilter(1);
            }
        } else if (id == R.id.check_items_area) {
            if (filterMode != 2) {
                selectFilter(2);
            }
        }
    }

    /**
     * 选项卡筛选视图
     */
    public final void selectFilter(int selectPosition) {
        // Stores the mode before updating rows, because updateItemVisibility reads filterMode
        // rather than a parameter.
        filterMode = selectPosition;
        //点击选项卡-处理 工具选项卡显示隐藏, 文本字体颜色，标题标题横线显示隐藏
        for (View view : pageViews) {
            // Only the tools page carries a string tag; untagged pages are skipped.
            String tag = (String) view.getTag();
            if (StringUtils.isEmpty(tag)) {
                continue;
            }
            //2是检测项；当点击的时候页面工具不显示
            if (VEHICLE_TOOLS_TAG.equals(tag)) {
                // Mode 2 (unchecked items) hides the tools page, because tools have no check
                // state; modes 0 and 1 show it.
                view.setVisibility(selectPosition == 2 ? View.GONE : View.VISIBLE);
            }
        }

        // Pad builds mark the active filter by text color and a filled background, other builds by
        // an underline plus blue text and count colors.
        if (GDApplication.isPadxPro()) {
            allCheckItemsText.setTextColor(selectPosition == 0 ? selectedTabTextColor : unselectedTabTextColor);
            checkedItemsText.setTextColor(selectPosition == 1 ? selectedTabTextColor : unselectedTabTextColor);
            checkItemsText.setTextColor(selectPosition == 2 ? selectedTabTextColor : unselectedTabTextColor);

            allCheckItemsText.setBackgroundResource(selectPosition == 0 ? selectedTabBackground : unselectedTabBackground);
            checkedItemsText.setBackgroundResource(selectPosition == 1 ? selectedTabBackground : unselectedTabBackground);
            checkItemsText.setBackgroundResource(selectPosition == 2 ? selectedTabBackground : unselectedTabBackground);
        } else {
            allCheckItemsLine.setVisibility(selectPosition == 0 ? View.VISIBLE : View.GONE);
            checkedItemsLine.setVisibility(selectPosition == 1 ? View.VISIBLE : View.GONE);
            checkItemsLine.setVisibility(selectPosition == 2 ? View.VISIBLE : View.GONE);

            allCheckItemsText.setTextColor(selectPosition == 0 ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.iwall.cybersdk.R.color.black));
            allCheckItemsCount.setTextColor(selectPosition == 0 ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.iwall.cybersdk.R.color.black));


            checkedItemsText.setTextColor(selectPosition == 1 ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.iwall.cybersdk.R.color.black));
            checkedItemsCount.setTextColor(selectPosition == 1 ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.iwall.cybersdk.R.color.black));

            checkItemsText.setTextColor(selectPosition == 2 ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.iwall.cybersdk.R.color.black));
            checkItemsCount.setTextColor(selectPosition == 2 ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.iwall.cybersdk.R.color.black));
        }

        // Applies the new mode to every group on every check page.
        for (FlexBoxLayout flexContainer : flexLayoutList) {
            updateItemVisibility(flexContainer);
        }
    }

    /**
     * 按筛选状态更新子项及父级布局的可见性
     */
    public final void updateItemVisibility(FlexBoxLayout flexContainer) {
        // allHidden stays true only when no item in the group is unchecked; anyShown becomes true
        // once any item is checked.
        boolean allHidden = true;
        boolean anyShown = false;

        for (int i = 0; i < flexContainer.getChildCount(); i++) {
            LinearLayout itemLayout = (LinearLayout) flexContainer.getChildAt(i);
            // Relies on the row layout from createCheckItemsView: child 1 is the result text whose
            // tag is the CheckItem.
            TextView childTv = (TextView) itemLayout.getChildAt(1);
            CheckItem itemInfo = (CheckItem) childTv.getTag();

            if (itemInfo.isCheck()) {
                anyShown = true;
            } else {
                allHidden = false;
            }

            // Any mode other than 0, 1 or 2 leaves row visibility unchanged.
            switch (filterMode) {
                case 0: // 全部检查项
                    itemLayout.setVisibility(View.VISIBLE);
                    break;
                case 1: // 已检查项
                    itemLayout.setVisibility(itemInfo.isCheck() ? View.VISIBLE : View.GONE);
                    break;
                case 2: // 检查项
                    itemLayout.setVisibility(!itemInfo.isCheck() ? View.VISIBLE : View.GONE);
                    break;
            }
        }

        // 更新父级布局的可见性
        switch (filterMode) {
            case 0: // 全部检查项
                ((LinearLayout) flexContainer.getParent()).setVisibility(View.VISIBLE);
                break;
            // A group disappears under mode 1 when none of its items is checked; for a group of
            // two unchecked items anyShown stays false, so it is hidden.
            case 1: // 已检查项，如果所有子项都隐藏则隐藏父级布局
                if (!anyShown) {
                    ((LinearLayout) flexContainer.getParent()).setVisibility(View.GONE);
                } else {
                    ((LinearLayout) flexContainer.getParent()).setVisibility(View.VISIBLE);
                }
                break;
            // A group disappears under mode 2 when all of its items are checked; for a group of
            // two checked items allHidden stays true, so it is hidden.
            case 2: // 检查项
                ((LinearLayout) flexContainer.getParent()).setVisibility(allHidden ? View.GONE : View.VISIBLE);
                break;
        }
    }


    /**
     * 页面选项卡和操作页面
     */
    public final void setupTabs() {
        // The custom fault page is appended here, after check pages and the tools page, so it is
        // always the last tab; its title goes in before its view to keep the lists aligned.
        pageTitles.add(getString(R.string.ecology_custom_fault_location));
        setupCustomItemPage();

        // The adapter is recreated on every call, so each rebuild binds fresh page lists to the
        // pager.
        pagerAdapter = new CheckPagerAdapter(pageViews, pageTitles, getActivity());
        // 1.设置适配器
        //暗色
        if (GDApplication.isPadxPro()) {
            tabStrip.setTabPressBackgroundResId(com.iwall.cybersdk.R.color.black);
            tabStrip.setIsdividerPaddingShow(true);
            tabStrip.setDividerColor(getActivity().getResources().getColor(R.color.color_4d4d4d));
            tabStrip.setDividerPadding(2);
            tabStrip.setTextColor(getActivity().getResources().getColor(R.color.color_FF202A));
            tabStrip.setTextNotSelectColor(getActivity().getResources().getColor(R.color.color_999999));
        } else {
            tabStrip.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
        }
        tabStrip.setUnlineShow(false);
        if (!GDApplication.isPadxPro()) {
            tabStrip.setTabBackground(R.drawable.xiaos_tab_bg);
        } else {
            tabStrip.setTabBackground(com.iwall.cybersdk.R.color.black);
        }
        // The adapter must be set on the pager before binding the tab strip, which reads its pages
        // and titles.
        viewPager.setAdapter(pagerAdapter);
        // 2.绑定ViewPager
        tabStrip.setViewPager(viewPager);
        // 3.监听选项页面切换
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // 4. 统计检查数量
        checkedItemsCount.setText("(" + checkedItemCount + ")");
        // Counters come from the running fields filled during page creation, not from a fresh
        // recount.
        checkItemsCount.setText("(" + uncheckedItemCount + ")");
        allCheckItemsCount.setText("(" + totalItemCount + ")");
    }


    //自定义故障点
    public LinearLayout addCustomItemButton;// btn_add_custom_check_item
    public CheckItemInputDialog customItemDialog;// 自定义故障项添加
    public final void setupCustomItemPage() {
        // Inflated without a parent; the view pager adapter attaches it as a page.
        View customItemView = inflater.inflate(R.layout.ecology_custom_check_item, null);
        pageViews.add(customItemView);
        // Created with no data and filled at the end of this method from BaseWsResult's custom
        // item list.
        gridAdapter = new CustomItemGridAdapter(getActivity(), null);
        gridAdapter.setResultColors(normalResultColor, warningResultColor, errorResultColor);

        // The add button opens the dialog in add mode; the position argument is ignored in that
        // case.
        addCustomItemButton = (LinearLayout) customItemView.findViewById(R.id.btn_add_custom_check_item);
        if (isDarkTheme) {
            addCustomItemButton.setBackgroundResource(AppUtils.getAttrResId(getActivity(), R.attr.history_item_btn_bg));
        }
        addCustomItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomItemDialog(true, 0);
            }
        });

        // Tapping a grid cell opens the dialog in edit mode for the custom item at that position.
        toolGrid = (GridView) customItemView.findViewById(R.id.gridview);
        toolGrid.setAdapter(gridAdapter);
        toolGrid.setNumColumns(3);
        toolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showCustomItemDialog(false, i);
            }
        });
        // Result colors are set on the adapter before data, so the first render uses the theme's
        // importance colors.
        gridAdapter.setData(BaseWsResult.getInstance().getCustomItemList());
    }

    /**
     * Grid of custom fault items on the last page, shown in three columns.
     */
    public GridView toolGrid;
    public CustomItemGridAdapter gridAdapter;

    // 本动工具
    private static final String VEHICLE_TOOLS_TAG = "tools";

    public final void buildToolsPage(List<BaseBody> customItemList) {
        // Title first, page view last, matching the pattern that keeps pageTitles and pageViews
        // aligned.
        pageTitles.add(getString(R.string.ecology_vehicle_tools));

        ScrollView scrollView = new ScrollView(getActivity());
        FrameLayout.LayoutParams scrollLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(scrollLayout);
        layout.setOrientation(LinearLayout.VERTICAL);

        //工具列表
        for (int i = 0; i < customItemList.size(); i++) {
            // One row per tool: the name centered vertically on the left and its value in a
            // highlighted box aligned to the right.
            RelativeLayout stepItem = new RelativeLayout(getActivity());
            LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            stepItem.setPadding(mediumPaddingPx, smallPaddingPx, mediumPaddingPx, smallPaddingPx);
            stepItem.setLayoutParams(stepParams);
            if (!isDarkTheme) {
                stepItem.setBackgroundResource(R.drawable.textview_shape_gray_xiaos);
            }

            // 工具名称标签
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // An empty tool list still produces a page containing only the red tips row.
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView titleText = new TextView(getActivity());
            titleText.setText(customItemList.get(i).getName());
            titleText.setTextAppearance(getActivity(), R.style.EcologyParentButton);
            if (isDarkTheme) {
                titleText.setTextColor(parentTextColor);
            }
            titleText.setLayoutParams(titleParams);
            stepItem.addView(titleText);

            // 工具取值文本，靠右显示
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            TextView contentText = new TextView(getActivity());
            contentText.setText(customItemList.get(i).getValue());
            contentText.setTextAppearance(getActivity(), R.style.EcologyParentButton);
            // The value box background is resolved from a theme attribute, so it follows the
            // current activity theme.
            contentText.setBackgroundResource(AppUtils.getAttrResId(getActivity(), com.renvenix.location.R.attr.title_backgroud));
            contentText.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
            contentText.setPadding(mediumPaddingPx, smallPaddingPx, mediumPaddingPx, smallPaddingPx);
            contentText.setLayoutParams(contentParams);
            stepItem.addView(contentText);

            layout.addView(stepItem);
        }

        // 补充说明
        RelativeLayout stepItem = new RelativeLayout(getActivity());
        // Closing row with explanatory tips in red, added after all tools.
        LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        stepItem.setPadding(mediumPaddingPx, smallPaddingPx, mediumPaddingPx, smallPaddingPx);
        stepItem.setLayoutParams(stepParams);
        if (!isDarkTheme) {
            stepItem.setBackgroundResource(R.drawable.textview_shape_gray_xiaos);
        }
        TextView titleText = new TextView(getActivity());
        titleText.setText(getString(R.string.ecology_vehicle_tools_tips));
        titleText.setTextAppearance(getActivity(), R.style.EcologyParentButton);
        titleText.setTextColor(getResources().getColor(R.color.red));
        stepItem.addView(titleText);
        layout.addView(stepItem);

        // The tag lets selectFilter find this page among pageViews and hide it under the unchecked
        // filter.
        scrollView.addView(layout);
        // 在创建视图时设置特殊标记
        scrollView.setTag(VEHICLE_TOOLS_TAG);
        pageViews.add(scrollView);
    }

    /**
     * Attached to the tab strip in setupTabs; every callback is empty, so page switches cause no
     * extra work.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    /**
     * Shared by every result text; the clicked view is itself the TextView to edit.
     */
    public View.OnClickListener resultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showItemEditDialog((TextView) v);
        }
    };

    /**
     * 设置字体颜色
     *
     * @param textView  -当前文本
     * @param itemInfo  -检查项数据
     */
    public final void applyResultColor(TextView textView, CheckItem itemInfo) {
        // The text always becomes the stored result option. The color is chosen by matching the
        // importance id against three status string resource ids, and any other id leaves the
        // current text color as it is.
        textView.setText(itemInfo.getResult_option());
        if (itemInfo.getImportance_id() == R.string.status_normal) {
            textView.setTextColor(normalResultColor);
        } else if (itemInfo.getImportance_id() == R.string.status_suggest_deal) {
            textView.setTextColor(warningResultColor);
        } else if (itemInfo.getImportance_id() == R.string.status_deal) {
            textView.setTextColor(errorResultColor);
        }
    }

    public final void refreshData() {
        // Repaints the result of every checked item from its updated CheckItem. It then simulates
        // a tap on the all-items filter, which re-filters only if another filter was active, and
        // finally refreshes the counters.
        Logger.log("devuser", "刷新数据 refreshData");
        for (FlexBoxLayout flexContainer : flexLayoutList) {
            for (int i = 0; i < flexContainer.getChildCount(); i++) {
                LinearLayout itemLayout = (LinearLayout) flexContainer.getChildAt(i);
                TextView childTv = (TextView) itemLayout.getChildAt(1);
                CheckItem itemInfo = (CheckItem) childTv.getTag();

                // Unchecked items are not reset, so their text and color stay as they were.
                if (itemInfo.isCheck()) {
                    applyResultColor(childTv, itemInfo);
                }
            }
        }

        // 刷新完毕后的变动
        allCheckItemsArea.performClick();
        // The checked and unchecked counts are recounted from checkItemList.
        updateCheckCounts();
        // The total does not change on refresh, so it is rewritten from the field built during
        // page creation.
        allCheckItemsCount.setText("(" + totalItemCount + ")");
    }

    /**
     * 编辑对话框
     *
     * @param textView -当前文本
     */
    public final void showItemEditDialog(TextView textView) {
        // A fresh dialog is built for each tap, bound to the tapped TextView.
        if (itemEditDialog != null) {
            itemEditDialog = null;
        }
        // The callback writes straight back to the tapped view, then recounts and re-filters only
        // that item's group. textView.getParent().getParent() is the group's FlexBoxLayout because
        // of the row nesting from createCheckItemsView.
        itemEditDialog = new CheckItemInputDialog(getActivity(), new CheckItemCallback() {
            @Override
            public void onColorSelected(int color) {
                textView.setTextColor(color);
            }

            @Override
            public void onCheckedChanged(boolean needsRefresh) {
            }

            @Override
            public void onResultSelected(String result) {
                textView.setText(result);
                // Every edit updates the checked and unchecked counts.
                updateCheckCounts();
                // 更新项目可见性
                updateItemVisibility((FlexBoxLayout) textView.getParent().getParent());
            }
        });
        // Colors must be set before showItem so the dialog matches the theme's importance colors.
        itemEditDialog.setColors(normalResultColor, warningResultColor, errorResultColor);
        itemEditDialog.showItem((CheckItem) textView.getTag());
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colors are set up and the page lists created before any page building, since building
        // reads both.
        this.inflater = inflater;
        initColors();
        // The header views looked up below must exist before page building, because setupTabs
        // writes the counters into them.
        View view = inflater.inflate(R.layout.fragment_common_vehicle_check, container, false);

        // 头部选择器
        tabStrip = (PagerSlidingTabStripMatco) view.findViewById(R.id.table);
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);

        // 计数器
        allCheckItemsArea = (RelativeLayout) view.findViewById(R.id.all_check_items_area);
        checkedItemsArea = (RelativeLayout) view.findViewById(R.id.checked_items_area);
        checkItemsArea = (RelativeLayout) view.findViewById(R.id.check_items_area);

        allCheckItemsArea.setOnClickListener(this);
        checkedItemsArea.setOnClickListener(this);
        checkItemsArea.setOnClickListener(this);

        allCheckItemsText = (TextView) view.findViewById(R.id.all_check_items_count_text);
        allCheckItemsCount = (TextView) view.findViewById(R.id.all_check_items_count);//所有检查项
        checkedItemsText = (TextView) view.findViewById(R.id.checked_items_count_text);
        checkedItemsCount = (TextView) view.findViewById(R.id.checked_items_count);//已检查项
        checkItemsText = (TextView) view.findViewById(R.id.check_items_count_text);//检查项
        checkItemsCount = (TextView) view.findViewById(R.id.check_items_count);//检查项

        allCheckItemsLine = view.findViewById(R.id.all_check_items_line);
        checkedItemsLine = view.findViewById(R.id.checked_items_line);
        checkItemsLine = view.findViewById(R.id.check_items_line);//检查项

        pageViews = new ArrayList<>();
        pageTitles = new ArrayList<>();

        // 已有工具列表数据时直接创建页面内容
        toolList = BaseWsResult.getInstance().getToolList();
        // With a cached tool list, all pages are built here and onActivityCreated skips its
        // request; without one, building waits for that request.
        if (toolList != null) {
            loadCheckItems();
            buildToolsPage(toolList);
            setupTabs();
            applyThemeBackground();
        }

        // Filter tab styles used by selectFilter on pad builds and by the dark-theme initial state
        // below.
        selectedTabBackground = R.drawable.textview_shape_white_xiaos;
        unselectedTabBackground = R.color.transparent;
        selectedTabTextColor = getActivity().getResources().getColor(com.iwall.cybersdk.R.color.white);
        unselectedTabTextColor = getActivity().getResources().getColor(R.color.color_999999);
        //暗色
        if (isDarkTheme) {
            // Dark theme drops the header background, dividers and underline, and marks "all
            // items" as selected to match the default filterMode of 0.
            view.findViewById(R.id.view_tabs_bg).setBackgroundResource(R.color.transparent);
            view.findViewById(R.id.div_01).setVisibility(View.GONE);
            view.findViewById(R.id.div_02).setVisibility(View.GONE);
            view.findViewById(R.id.div_03).setVisibility(View.GONE);
            view.findViewById(R.id.div_04).setVisibility(View.GONE);
            allCheckItemsLine.setVisibility(View.GONE);
            allCheckItemsText.setTextColor(selectedTabTextColor);
            checkedItemsText.setTextColor(unselectedTabTextColor);
            checkItemsText.setTextColor(unselectedTabTextColor);
            allCheckItemsText.setPadding(smallPaddingPx, tinyPaddingPx, smallPaddingPx, tinyPaddingPx);
            allCheckItemsText.setBackgroundResource(selectedTabBackground);
            checkedItemsText.setPadding(smallPaddingPx, tinyPaddingPx, smallPaddingPx, tinyPaddingPx);
            checkItemsText.setPadding(smallPaddingPx, tinyPaddingPx, smallPaddingPx, tinyPaddingPx);
        }
        return view;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Ignores changes while detached, since resources and views are then unavailable.
        if (!isAdded()) return;
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            // With no tool list yet, pages were either never built or will be built when the
            // pending request completes, so rebuilding is skipped.
            if (toolList == null || null == pageViews || null == pageTitles) {
                return;
            }
            // Cleared first because loadCheckItems, buildToolsPage and setupTabs all append to
            // these lists.
            pageViews.clear();
            pageTitles.clear();
            loadCheckItems();
            buildToolsPage(toolList);
            setupTabs();
            applyThemeBackground();
        }
    }

    public final void showCustomItemDialog(boolean isAdd, int position) {
        // Any dialog still open is dismissed before a new one replaces it.
        if (customItemDialog != null) {
            customItemDialog.dismiss();
            customItemDialog = null;
        }
        customItemDialog = new CheckItemInputDialog(getActivity(), new CheckItemCallback() {
            @Override
            public void onColorSelected(int color) {

            }

            @Override
            public void onCheckedChanged(boolean needsRefresh) {
            }

            @Override
            public void onResultSelected(String result) {
                // After a result is chosen, the grid reloads the custom item list from
                // BaseWsResult, which the dialog is expected to have updated.
                gridAdapter.setData(BaseWsResult.getInstance().getCustomItemList());
            }
        });
        customItemDialog.setColors(normalResultColor, warningResultColor, errorResultColor);
        // Add mode opens an empty dialog; edit mode loads the custom item at the tapped grid
        // position, cast to CheckItem.
        if (isAdd) {
            customItemDialog.show();
        } else {
            customItemDialog.showItem((CheckItem) BaseWsResult.getInstance().getCustomItemList().get(position));
        }
    }
}
