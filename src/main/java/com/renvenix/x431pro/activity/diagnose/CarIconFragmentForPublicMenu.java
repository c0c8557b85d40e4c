/*
 * Shows a two-level menu of virtual diagnostic softs, built from a JSON menu cached in
 * preferences, with one tab page per first-level menu holding a second-level list beside a grid of
 * softs. onActivityCreated sets the locale keys, starts request 50007 and builds the pages from
 * the cache through setupPager, loadMenuPages and createPageViews; onSuccess stores the fresh menu
 * and calls setupPager again. One search field is shared by all pages: each page registers a
 * SearchTextWatcher on it, tracked in pageWatchers so rebuilds and onDestroyView can detach them.
 * Tapping a soft either opens it through openSelectedSoft or shows an upgrade dialog.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.adapter.TraditionalDiagnosisHDPROAdapter;
import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.HeavydutyPagerSlidingTabStrip;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.google.gson.Gson;

import app.jalribex.BasePagerAdapter;
import app.jalribex.ZenlaNoManager;
import lib.base.diag.activity.carselect.adapter.TabPagerAdapter;
import app.ui.listener.EcuListCallback;
import app.ui.listener.KeyEventCallback;
import lib.common.message.MessageCenter;
import lib.base.diag.activity.search.watcher.SimpleTextWatcher;
import app.speech.result.SpeechResult;
import app.config.AppConfig;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import lib.base.diag.module.menu.bean.CarSecondMenuItem;
import lib.base.diag.module.menu.bean.CommercialCarMenuResult;
import lib.base.diag.module.menu.bean.VirtualSoftBean;
import app.repair.remote.RemoteRepairService;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.NullCheckUtils;
import app.util2.PinyinUtils;
import app.util2.StringUtils;
import app.util2.ViewResHelper;
import app.core.pro.util.brand.BrandResolver;
import app.diagnose.session.DiagnoseSession;
import app.util2.soft.SoftItem;
import e.h.x.h.m2.j.DatabaseManager;
import core.kit.pro.utils.stats.PageStatistics;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.TipDialog;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarIconFragmentForPublicMenu extends BaseFragment implements KeyEventCallback {
    /**
     * createPageViews overwrites these three fields on each pass of its page loop, so after a
     * build they point at the views of the last page.
     */
    public RecyclerView singleMenuList;
    public RecyclerView secondMenuList;
    public View itemView;
    public MyViewPager heavydutyViewPager;
    public HeavydutyPagerSlidingTabStrip heavydutyTabs;

    public RelativeLayout headLayout;
    public String serialNo;
    public String carSerialNo;
    public String heavydutySerialNo;
    public String defaultLocaleKey;
    public View rootView;

    /**
     * Adapter of the inner pager that holds one page per first-level menu, titled by the menu
     * names.
     */
    public TabPagerAdapter tabPagerAdapter;
    /**
     * 搜索用
     */
    public RelativeLayout searchView;
    public ClearEditText searchEdit;
    /**
     * Restored from preferences in onActivityCreated and written back by saveSearchKeyword, so the
     * keyword survives the fragment being destroyed and recreated.
     */
    public String searchKeyword = "";
    /**
     * Set to true on the first text change by the watcher made in setupPager and never reset in
     * this class.
     */
    public boolean textEdited = false;
    public SimpleTextWatcher textWatcher;

    public BasePagerAdapter pagerAdapter;
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip = null;
    public String localeKey;


    /**
     * Pages of the outer pager, keyed by menu number; loadMenuPages always puts exactly one entry,
     * under key 14.
     */
    public SparseArray<View> pageViewsByKey = null;
    /**
     * Pages of the inner pager, keyed by first-level menu index from 0 upward.
     */
    public SparseArray<View> menuPageViews = null;
    public SparseArray<View> pendingPageViews = null;
    public SparseArray<EcuListCallback> menuCache;
    /**
     * Every SearchTextWatcher currently attached to searchEdit, kept so a rebuild or onDestroyView
     * can detach each one.
     */
    private final List<SearchTextWatcher> pageWatchers = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root view, so touches on empty areas do not
        // reach views behind the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug("diaglog", "ontouch enter.");
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diag_caricon_fragment, container, false);
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs_caricon);

        // The outer tab strip and its area stay hidden; the pages are switched by the tabs inside
        // the single outer page built by loadMenuPages.
        view.findViewById(R.id.tabs_caricon_area).setVisibility(View.GONE);
        tabStrip.setVisibility(View.GONE);
        // The title comes from the "activity_title" entry of the fragment's bundle.
        setTitle(getBundle().getString("activity_title"));
        tabStrip.setIsdividerPaddingShow(false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This request runs in the background and onSuccess writes the cache. setupPager below
        // reads whatever is cached now; onSuccess builds the pages again from the fresh response.
        initLocaleNames();
        request(50007);

        // The three serial numbers are read from preferences here and logged.
        serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
        carSerialNo = PreferenceHelper.getInstance(mContext).getString("carSerialNo");
        heavydutySerialNo = PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
        Logger.debug("diaglog", "carSerialNo=" +carSerialNo+",heavydutySerialNo="+heavydutySerialNo+",currentSerial="+serialNo);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // searchView is inflated without a parent; onResume hands it to resetTitleRightMenu under
        // the same three checks used below, so searchEdit stays null whenever search is blocked,
        // and every later use checks for null.
        searchView = (RelativeLayout) inflater.inflate(R.layout.search_view, null);
        // 部分设备需屏蔽搜索功能
        if (!AppUtils.isSearchDisabled(mContext) && !GDApplication.isHttM() && !GDApplication.isSearchRestricted()) {
            searchEdit = (ClearEditText) searchView.findViewById(R.id.edit_search);

            // Restores the keyword saved under the "search_key" preference.
            searchKeyword = PreferenceHelper.getInstance(mContext).getString(getSearchKeyName());
            searchEdit.setHint(R.string.please_input_key_main);

            // The search button is hidden, so filtering is driven by text changes alone.
            searchView.findViewById(R.id.edit_search_btn).setVisibility(View.GONE);

            Drawable dra = mContext.getResources().getDrawable(R.drawable.diagnose_search);
            // ArtiMini devices and styles swap in their own search icon and field background.
            if (AppUtils.isArtiMini(mContext) || AppUtils.isArtiMiniStyle(mContext)) {
                dra = mContext.getResources().getDrawable(R.drawable.diagnose_search_artimini);
                searchEdit.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_button_pressed_bg_artimini));
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the icon's minimum size first.
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            searchEdit.setCompoundDrawables(dra, null, null, null);


            // The saved keyword may be missing, in which case the field keeps its empty text.
            if (searchKeyword != null) {
                searchEdit.setText(searchKeyword);
            }

            // Clearing the field also clears the stored keyword, so the next view creation starts
            // with no filter.
            searchEdit.setOnClearLister(new ClearEditText.OnClearListener() {

                @Override
                public void onClear() {
                    // 删除搜索字段。
                    searchKeyword = "";
                    PreferenceHelper.getInstance(mContext)
                            .putString(getSearchKeyName(), "");
                }
            });
        }
        // Builds the pages from whatever menu JSON is cached now.
        setupPager();
    }

    @Override
    public void onDestroyView() {
        Logger.debug("tracelog", "onDestroyView enter.");
        super.onDestroyView();
        // The keyword is saved before the watchers are removed, so the text last shown is what
        // gets stored.
        saveSearchKeyword();
        setLetfMenuVisibility(View.VISIBLE);
        // searchView is handed to resetTitleRightMenu rather than inflated into this fragment's
        // layout, so searchEdit is hidden and stripped of its listeners here; pageWatchers is
        // cleared so the next createPageViews has nothing stale to detach.
        if (searchEdit != null) {
            searchEdit.setVisibility(View.GONE);
            if (textWatcher != null) {
                searchEdit.removeTextChangedListener(textWatcher);
                textWatcher = null;
            }
            for (SearchTextWatcher oldWatcher : pageWatchers) {
                searchEdit.removeTextChangedListener(oldWatcher);
            }
            pageWatchers.clear();
            searchEdit.setOnFocusChangeListener(null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The message center listener is cleared only when the message center is enabled for this
        // device.
        if (AppUtils.isMessageCenterEnabled(mContext)) {
            MessageCenter.getInstance().setListener(null);
        }
        // Resets the "isRemoteSelectModel" preference to false when the fragment is destroyed.
        PreferenceHelper.getInstance(mContext).putBoolean("isRemoteSelectModel", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isVisible()) {
            return;
        }

    }

    /**
     * Fixed key passed to ZenlaNoManager.getModeValue.
     */
    public final int getDefaultMenuKey() {
        return 0;
    }


    /**
     * 查找真正对应的排列数字
     *
     * @return
     */
    public final int getCurrentPageIndex() {
        // Maps the mode value to a position in pageViewsByKey: the index of that key, else the
        // index of key 2, else 0. Because loadMenuPages only puts key 14, mode value 14 gives
        // index 0, and mode value 3 finds neither 3 nor 2 and also gives 0.
        int menuType = ZenlaNoManager.getInstance(getActivity())
                .getModeValue(getDefaultMenuKey());
        // When called before setupPager, this builds the pages here, which inflates views and
        // reads the cached menu.
        if (pageViewsByKey == null) {
            pageViewsByKey = loadMenuPages(getMenuKeys());
        }
        int keypageindex = pageViewsByKey.indexOfKey(menuType);
        if (keypageindex < 0) {
            keypageindex = pageViewsByKey.indexOfKey(2);
        }
        if (keypageindex < 0) {
            keypageindex = 0;
        }
        return keypageindex;
    }

    /**
     * Preference key under which saveSearchKeyword stores the keyword and onActivityCreated reads
     * it back.
     */
    public final String getSearchKeyName() {

        return "search_key";
    }

    public final Set<Integer> getMenuKeys() {
        Set<Integer> menuSet = new HashSet<Integer>();
        // The result of buildIndexSet(0) replaces the empty set; loadMenuPages receives it but
        // builds its pages from the cached JSON.
        menuSet = ZenlaNoManager.getInstance(getActivity())
                .buildIndexSet(0);
        return menuSet;
    }

    /**
     * 为每个一级菜单生成对应的页面
     *
     * @param data 一二级菜单数据
     * @return 以菜单序号为键的页面
     */
    public SparseArray<View> createPageViews(CommercialCarMenuResult data) {

        // The activity is captured in a final local so that the filter callbacks below can post to
        // its UI thread.
        final Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        SparseArray<View> pageViews = new SparseArray<View>();
        // The current search text is read once, so each new page starts with its grid already
        // filtered by it.
        final String searchText = searchEdit != null ? searchEdit.getText().toString() : "";
        // Watchers from an earlier build are detached first; without this, a rebuild from
        // onSuccess would leave old pages' watchers on the shared field, each still updating its
        // own adapter.
        if (searchEdit != null) {
            for (SearchTextWatcher oldWatcher : pageWatchers) {
                searchEdit.removeTextChangedListener(oldWatcher);
            }
        }
        pageWatchers.clear();
        if (menuCache == null) {
            menuCache = new SparseArray<EcuListCallback>();
        }
        // One page per first-level menu; the loop index i is both the page key and the menu index
        // given to SecondMenuClickListener.
        for (int i = 0; i < data.getCommerCarMenus().size(); i++) {
            itemView = inflater.inflate(R.layout.item_diagnose_car_viewpage_hdpro, null);
            secondMenuList = itemView.findViewById(R.id.rv_car_second_menus);


            singleMenuList = itemView.findViewById(R.id.rv_car_single);
            //数据
            final List<CarSecondMenuItem> carMenuSecond = data.getCommerCarMenus().get(i).getCarSecondMenus();

            // The second-level items are shown in a vertical list with dividers between rows.
            TraditionalDiagnosisHDPROAdapter menuAdapter = new TraditionalDiagnosisHDPROAdapter(R.layout.item_traditional_diagnosis, carMenuSecond, getActivity());
            secondMenuList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            secondMenuList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            secondMenuList.setAdapter(menuAdapter);

            // Holds the unfiltered softs of the current selection; it is shared with
            // SecondMenuClickListener and this page's SearchTextWatcher.
            final List<VirtualSoftBean> selectedSofts = new ArrayList<>();

            // Starts empty for every page and is the list the grid adapter is created with.
            final List<VirtualSoftBean> zenlaNo = new ArrayList<>();

            final CarHDPRO2Adapter softAdapter = new CarHDPRO2Adapter(R.layout.item_txt, zenlaNo, mContext, false,this);

            // The "matco_icon_size" preference, 6 when unset, sets both the item size in the
            // adapter and the number of grid columns.
            int spanCount = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
            softAdapter.updateLayoutParams(spanCount);

            singleMenuList.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            singleMenuList.setAdapter(softAdapter);
            // The adapter is handed zenlaNo itself, so zenlaNo.get(position) in the click handler
            // reads the item shown at that position. A keyword filters on a worker thread, so the
            // list is changed on the UI thread.
            FilterCallback showFiltered = new FilterCallback() {
                @Override
                public void onFiltered(final List<VirtualSoftBean> softs) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // addAll appends: within this method the callback runs at most once
                            // per page and zenlaNo starts empty, so it ends up holding exactly the
                            // filtered softs.
                            zenlaNo.addAll(softs);
                            softAdapter.setNewData(zenlaNo);
                        }
                    });
                }
            };

            // When second-level items exist, the first one is checked and its softs fill the grid.
            // For a menu with second-level items A and B, A is checked, its softs go into
            // selectedSofts and are filtered by the current text, and the list is shown.
            if (data.getCommerCarMenus().get(i).getCarSecondMenus() != null && data.getCommerCarMenus().get(i).getCarSecondMenus().size() != 0) {
                selectedSofts.addAll(data.getCommerCarMenus().get(i).getCarSecondMenus().get(0).getVirtualDiagSofts());
                data.getCommerCarMenus().get(i).getCarSecondMenus().get(0).setChecked(true);
                filterZenlaNo(data.getCommerCarMenus().get(i).getCarSecondMenus().get(0).getVirtualDiagSofts(), searchText, showFiltered);
                secondMenuList.setVisibility(View.VISIBLE);
            } else {
                // With no second-level items the list is hidden and the first-level menu's own
                // softs fill the grid.
                if (data.getCommerCarMenus().get(i).getVirtualDiagSofts() != null && data.getCommerCarMenus().get(i).getVirtualDiagSofts().size() != 0) {
                    selectedSofts.addAll(data.getCommerCarMenus().get(i).getVirtualDiagSofts());
                    filterZenlaNo(data.getCommerCarMenus().get(i).getVirtualDiagSofts(), searchText, showFiltered);
                } else {
                    // A null or empty list is handed to the adapter as is, and zenlaNo stays
                    // empty.
                    softAdapter.setNewData(data.getCommerCarMenus().get(i).getVirtualDiagSofts());
                }
                secondMenuList.setVisibility(View.GONE);
            }


            // Taps on a second-level item switch this page's grid to that item's softs; see
            // SecondMenuClickListener.
            menuAdapter.setOnItemClickListener(new SecondMenuClickListener(this, data, i, menuAdapter, selectedSofts, softAdapter, zenlaNo));


            softAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clearing focus triggers the focus listener set in setupPager, which hides
                    // the keyboard.
                    if (searchEdit != null) {
                        searchEdit.clearFocus();
                    }
                    // Availability is checked against the device serial and the soft's package ID;
                    // unavailable softs lead to an upgrade dialog instead.
                    if (BrandResolver.getInstance(mContext).isSoftAvailable(AppUtils.getSerialNo(getActivity()), zenlaNo.get(position).getVirSoftPackageId())) {
                        // Package IDs starting with "BMS_" set the energy diagnosis type; any
                        // other ID sets the heavy-duty soft ID instead.
                        if(zenlaNo.get(position).getVirSoftPackageId().startsWith("BMS_")){
                            Logger.info("新能源 检车");
                            DiagnoseSession.getInstance().setDiagType("ENERGY_DIAG");
                        }else {
                            Logger.info("重卡 检车");
                            // The first two characters of the virtual ID are dropped before the
                            // conversion, so substring(2) needs an ID of at least two characters.
                            DiagnoseConstants.vir_HD_SoftID = ByteHexHelper.intToTwoHexBytes(zenlaNo.get(position).getVirtualId().substring(2));
                        }

                        // The soft record is looked up again by serial and package ID; when none
                        // is found, the tap is logged and ignored.
                        SoftItem carIcon = BrandResolver.getInstance(mContext).findSoft(AppUtils.getSerialNo(getActivity()), zenlaNo.get(position).getVirSoftPackageId());
                        if (carIcon == null) {
                            Logger.error("diaglog", "carIcon == null ,序列号：" + AppUtils.getSerialNo(getActivity()) + "，packid:" + zenlaNo.get(position).getVirSoftPackageId());
                            return;
                        }
                        openSelectedSoft(carIcon, zenlaNo.get(position).getVirtualId(), zenlaNo.get(position).getVirSoftName());
                    } else if (GDApplication.useHeavyResetTip()) {
                        showUpgradeDialog(getActivity(), R.string.matco_heavy_reset_tips, zenlaNo.get(position).getVirSoftName());

                    } else {
                        showUpgradeDialog(getActivity(), R.string.vinscan_download_tip, zenlaNo.get(position).getVirSoftName());

                    }
                }
            });

            // Every page adds its own watcher to the one shared field, so a single keystroke
            // reaches the watchers of all pages.
            SearchTextWatcher watcher = new SearchTextWatcher(this, selectedSofts, zenlaNo, softAdapter);

            if (searchEdit != null) {
                searchEdit.addTextChangedListener(watcher);
                pageWatchers.add(watcher);
            }


            // The page is stored under its menu index, matching the order of the titles built in
            // loadMenuPages.
            pageViews.put(i, itemView);

        }
        return pageViews;
    }

    public SparseArray<View> loadMenuPages(Set<Integer> menuSet) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        SparseArray<View> pageViews = new SparseArray<View>();

        // The cache key is the public menu prefix plus the device serial; when that key is absent,
        // the "HDPRO_NewEnergyMenu" preference is used.
        String menuKey = AppConfig.publicMenuKey + AppUtils.getSerialNo(getActivity());
        String oldDatas = PreferenceHelper.getInstance(mContext).getStringOrDefault(menuKey, PreferenceHelper.getInstance(mContext).getString("HDPRO_NewEnergyMenu"));

        // A non-empty "Demo_Json_publicmenu" entry in json.properties replaces the cached menu.
        String Json = NetworkUtils.readProperty(mContext, "json.properties", "Demo_Json_publicmenu");
        if (!StringUtils.isNullOrEmpty(Json)) {
            oldDatas = Json;
        }

        // A new root view is inflated on every call; it holds the inner tab strip and pager.
        rootView = inflater.inflate(R.layout.heavyduty_diag_caricon_fragment, null);


        // With no menu text, the user is told there is no network menu and the root view is
        // returned with no tabs or pages set up.
        if (oldDatas.equals("")) {
            ToastUtils.showText(getActivity(), getString(R.string.hdpro_menu_nonet));
        } else {
            CommercialCarMenuResult datas = new Gson().fromJson(oldDatas, CommercialCarMenuResult.class);
            List<String> titles = new ArrayList<>();
            // The titles keep the menu order, so tab i matches page i from createPageViews.
            for (int i = 0; i < datas.getCommerCarMenus().size(); i++) {
                titles.add(datas.getCommerCarMenus().get(i).getCarMenuName());
                if (i == 0) {
                    if (datas.getCommerCarMenus().get(i).getCarSecondMenus() != null) {
                        datas.getCommerCarMenus().get(i).getCarSecondMenus().size();
                    }
                }
            }

            heavydutyTabs = rootView.findViewById(R.id.heavyduty_tabs_caricon);
            // The tab strip gets a fixed height of 80 pixels across the full width.
            heavydutyTabs.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80));
            heavydutyTabs.setBackgroundColor(ContextCompat.getColor(mContext, com.iwall.cybersdk.R.color.white));
            heavydutyTabs.setIndicatorColorResource(R.color.backage_hdpro_select);
            heavydutyTabs.setUnderlineHeight(2);
            heavydutyTabs.setIndicatorHeight(3);

            heavydutyTabs.setIsdividerPaddingShow(false);
            heavydutyTabs.setTextSize(20);

            heavydutyViewPager = rootView.findViewById(R.id.heavyduty_viewPager);

            // Pages are built before the adapter because TabPagerAdapter takes the finished page
            // map.
            menuPageViews = createPageViews(datas);
            headLayout = rootView.findViewById(R.id.heavyduty_diagnose_head);
            tabPagerAdapter = new TabPagerAdapter(menuPageViews, getActivity(), titles);
            // The header holding the tabs is hidden when there are no titles or only one, since
            // there is nothing to switch between.
            if (NullCheckUtils.isEmpty(titles) || titles.size() == 1) {
                headLayout.setVisibility(View.GONE);
            }

            heavydutyViewPager.setAdapter(tabPagerAdapter);

            heavydutyTabs.setViewPager(heavydutyViewPager);
            // The fragment's listener is set on the tab strip, which calls it when the inner page
            // changes.
            heavydutyTabs.setOnPageChangeListener(pageChangeListener);


            // Each build starts on the first tab, so a rebuild from onSuccess returns the user to
            // it.
            heavydutyViewPager.setCurrentItem(0);
            heavydutyTabs.selectTab(0);

            tabPagerAdapter.notifyDataSetChanged();

        }

        // The root view is stored under key 14 whether or not the menu was parsed, so the outer
        // pager always has exactly one page.
        int dynamicTabIndex = 14;
        pageViews.put(dynamicTabIndex, rootView);
        return pageViews;

    }


    /**
     * 初始化语种的名称
     */
    public final void initLocaleNames() {
        // Sets both keys: zh-TW gives the ZH_TW name with the default language as
        // defaultLocaleKey, zh-HK the same with ZH_HK, any other zh gives the ZH_CN name for both,
        // and any other language, for example en, gives its own name with the default language as
        // defaultLocaleKey.
        if (LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
            if (LanguageUtil.getCountry().equalsIgnoreCase("TW")) {
                localeKey = LanguageUtil.getLocaleName(LanguageConstants.ZH_TW);
                defaultLocaleKey = LanguageUtil.getLocaleName(LanguageConstants.DEFAULT_LANGUAGE);
            } else if (LanguageUtil.getCountry().equalsIgnoreCase("HK")) {
                localeKey = LanguageUtil.getLocaleName(LanguageConstants.ZH_HK);
                defaultLocaleKey = LanguageUtil.getLocaleName(LanguageConstants.DEFAULT_LANGUAGE);
            } else {
                defaultLocaleKey = LanguageUtil.getLocaleName(LanguageConstants.ZH_CN);
                localeKey = defaultLocaleKey;
            }
        } else {
            localeKey = LanguageUtil.getLocaleName(LanguageUtil.getLanguage());
            defaultLocaleKey = LanguageUtil.getLocaleName(LanguageConstants.DEFAULT_LANGUAGE);
        }
    }

    public final void setupPager() {
        // An empty serial clears the car icon cache shared through MainActivity before the pages
        // are built.
        final String current_SerialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
        if (StringUtils.isNullOrEmpty(current_SerialNo)) {
            if (MainActivity.carIconCache != null) {
                MainActivity.carIconCache.clear();
            }
        }
        // Each call rebuilds every page and replaces the adapter, so the second call from
        // onSuccess discards the pages built from the older cache.
        pageViewsByKey = loadMenuPages(getMenuKeys());
        pagerAdapter = new BasePagerAdapter(pageViewsByKey, getActivity());
        viewPager.setAdapter(pagerAdapter);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the left and right padding is 5 only when the special tab style is on
            // and the strip has exactly 6 children; otherwise it is 25.
            tabStrip.setTabPaddingLeftRight(!GDApplication.isSpecialTabStyle() || tabStrip.getChildCount() != 6 ? 25 : 5);
            if (GDApplication.isSpecialTabStyle()) {
                tabStrip.setTabPaddingTop(10);
                tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            } else {
                // When keepsTabTextSize is set, the landscape text size is left as it is.
                if (!GDApplication.keepsTabTextSize()) {
                    tabStrip.setTextSize((NetworkUtils.getDimensionSize(
                            mContext, R.dimen.pager_sliding_tab_textsize_land)));
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            tabStrip.setTabPaddingLeftRight(12);
            if (GDApplication.isSpecialTabStyle()) {
                tabStrip.setTabPaddingTop(10);
                tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            } else if (AppUtils.useCompactTabs(mContext)) {
                tabStrip.setTabPaddingTop(5);
                tabStrip.setTextSize(16);
            } else {
                tabStrip.setTextSize((NetworkUtils.getDimensionSize(
                        mContext,
                        R.dimen.pager_sliding_tab_textsize_port)));
            }
        }

        // Shows the left menu, which onDestroyView and openSelectedSoft also do.
        setLetfMenuVisibility(View.VISIBLE);
        tabStrip.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        if (searchEdit != null) {
            // The watcher only flips textEdited to true and is made again on each call.
            textWatcher = new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    if (!textEdited) {
                        textEdited = true;
                    }
                }
            };
            searchEdit
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v,
                                                  boolean hasFocus) {
                            // Every clearFocus call in this class ends up here, which is how
                            // tapping a soft or changing pages hides the keyboard.
                            if (!hasFocus) {// 此处为失去焦点时的处理内容
                                ((InputMethodManager) getActivity()
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(
                                                v.getWindowToken(),
                                                0);
                            }
                        }
                    });
            // A tap calls showSoftKeyboard, which also restores the focusability removed by
            // onPause and by page changes.
            searchEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSoftKeyboard();

                }
            });

        }
    }

    /**
     * 过滤列表
     *
     * @param callback
     */
    public void filterZenlaNo(final List<VirtualSoftBean> softBeans, final String key,
                               final FilterCallback callback) {
        // An empty or null key calls back at once, on the caller's thread, with the input list
        // itself and not a copy.
        if (TextUtils.isEmpty(key)) {
            callback.onFiltered(softBeans);
        } else {
            final List<VirtualSoftBean> resultSofts = new ArrayList<>();
            // A non-empty key starts a new thread for each call, and the callback runs on that
            // thread, so callers must post results to the UI thread.
            Thread subThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    String name;

                    for (VirtualSoftBean softItem : softBeans) {
                        // The language is read for each item; Chinese matching uses pinyin, other
                        // languages use plain names.
                        if (LanguageUtil.getLanguage().equalsIgnoreCase(
                                "zh")) {
                            // A character class of ASCII and full-width punctuation, plus spaces,
                            // removed from the name before the pinyin conversion.
                            String elements = "[\n" + "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]";
                            name = softItem.getVirSoftName();
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                            Pattern p = Pattern.compile(elements);
                            Matcher m = p.matcher(name);
                            String temp = m.replaceAll("").trim();
                            String pinyin = PinyinUtils.getPinyin(temp);
                            String pinyinSuoXie = PinyinUtils.getPinyinInitials(temp);
                            // A name whose full pinyin and initials are both empty cannot match
                            // and is skipped.
                            if (TextUtils.isEmpty(pinyin)
                                    && TextUtils.isEmpty(pinyinSuoXie)) {
                                continue;
                            }

                            // Full pinyin and initials are compared ignoring case, the stripped
                            // name is compared as is, and the raw name is compared ignoring case
                            // only when name matching is enabled.
                            if (pinyin.toLowerCase().contains(key.toLowerCase())
                                    || temp.contains(key)
                                    || pinyinSuoXie.toLowerCase().contains(
                                    key.toLowerCase())
                                    || (DeviceUtils2.isNameMatchEnabled() && softItem.getVirSoftName()
                                    .toLowerCase().contains(key.toLowerCase()))) {
                                resultSofts.add(softItem);
                            }
                        } else {
                            // A RESET package with a name is matched on the display name from
                            // ViewResHelper rather than on its raw name.
                            if (softItem.getVirSoftPackageId().contains("RESET") && !TextUtils.isEmpty(softItem.getVirSoftName())) {
                                name = ViewResHelper.getSoftPackageName(mContext, softItem.getVirSoftPackageId(),
                                        softItem.getVirSoftName());
                            } else {
                                if (StringUtils.isNullOrEmpty(softItem.getVirSoftName())) {
                                    // A nameless soft is skipped. The toast is shown on the
                                    // main thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showMessage(mContext, R.string.load_data_failed);
                                        }
                                    });
                                    continue;
                                }
                                name = softItem.getVirSoftName();
                            }
                            // For example, key "Bus" and name "City BUS" become "bus" and "city
                            // bus", so the soft is kept.
                            if (name.toLowerCase().contains(key.toLowerCase())) {
                                resultSofts.add(softItem);
                            }
                        }
                    }
                    // The callback runs once, after the whole list is scanned, and the list may be
                    // empty.
                    callback.onFiltered(resultSofts);
                }
            });
            subThread.start();
        }
    }


    @Override
    public Object doInBackground(int act) throws RequestException {
        switch (act) {
            case 50007:
                // Asks for the menu with the device serial, product type, the fixed value 1, the
                // stored user ID and defaultLocaleKey.
                return new RemoteRepairService(getActivity()).queryNewEnergyMenu(AppUtils.getSerialNo(getActivity()),
                        DeviceUtils2.getProductType(), 1, PreferenceHelper.getInstance(mContext).getString("user_id"), defaultLocaleKey);
        }
        // Other request codes are passed to the base class.
        return super.doInBackground(act);
    }

    @Override
    public void onSuccess(int act, Object result) {
        CommercialCarMenuResult model = (CommercialCarMenuResult) result;//请求的数据
        // A null result leaves the cache and the current pages unchanged.
        if (model == null)
            return;
        switch (act) {
            case 50007:
                // Only code 0 updates the cache. The key uses the serial number from the response,
                // and loadMenuPages reads it when the pages are built again here.
                if (model.getCode() == 0) { //请求成功
                    String datas = new Gson().toJson(result);
                    Logger.debug("diaglog", "获取服务器【一二级】 成功 非空"+"\n"+datas);
                    PreferenceHelper.getInstance(mContext).putString(AppConfig.publicMenuKey + model.getSerialNo(), datas);
                    // The response may arrive after the fragment has left its activity; setupPager
                    // needs getActivity and getResources, so it runs only while the fragment is
                    // added.
                    if (isAdded()) {
                        setupPager();
                    }
                } else {
                    // A non-zero code leaves the cached menu as it was.
                    Logger.debug("diaglog", "获取服务器【一二级】 null" + AppUtils.getSerialNo(getActivity()));
                }
                break;

        }
    }

    @Override
    public void onBack() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only reads the action here; the key is handled by the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询串改变保存
     */
    public final void saveSearchKeyword() {
        // The field's text takes precedence over the stored keyword; without a field, the last
        // known keyword is written back.
        if (searchEdit != null) {
            searchKeyword = searchEdit.getText().toString();
        }
        // A null or empty keyword is stored as an empty string.
        if (!StringUtils.isEmpty(searchKeyword)) {
            PreferenceHelper.getInstance(mContext).putString(getSearchKeyName(), searchKeyword);
        } else {
            PreferenceHelper.getInstance(mContext).putString(getSearchKeyName(), "");
        }
    }

    public void showSoftKeyboard() {
        // Focusability is switched back on first, because onPause and page changes turn it off;
        // the method expects searchEdit to be non-null and is only called from its click listener.
        if (!searchEdit.hasFocus()) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
        }

        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(
                searchEdit,
                0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search field is placed in the title only when the title menu is enabled; otherwise
        // nothing here runs.
        if (AppUtils.isTitleMenuEnabled(mContext)) {
            // 部分设备需屏蔽搜索功能
            if (AppUtils.isSearchDisabled(mContext) || GDApplication.isHttM() || GDApplication.isSearchRestricted()) {
                resetRightTitleMenuVisible(false);
            } else {
                resetTitleRightMenu(searchView);
            }
            if (searchEdit != null) {
                searchEdit.setVisibility(View.VISIBLE);
            }
            // The field is hidden when the current outer page key is one of the listed values.
            // Since loadMenuPages only puts key 14, keyAt gives 14 and the field stays visible.
            if (searchEdit != null
                    && pageViewsByKey != null
                    && (pageViewsByKey.keyAt(getCurrentPageIndex()) == 1
                    || pageViewsByKey.keyAt(getCurrentPageIndex()) == 44
                    || pageViewsByKey.keyAt(getCurrentPageIndex()) == 38
                    || pageViewsByKey.keyAt(getCurrentPageIndex()) == 17
                    || pageViewsByKey.keyAt(getCurrentPageIndex()) == 32
                    || pageViewsByKey.keyAt(getCurrentPageIndex()) == 18
                    || pageViewsByKey.keyAt(getCurrentPageIndex()) == 31)) {
                searchEdit.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        saveSearchKeyword();
        // Ends the page statistics entry under the name "CarIconFragmentForAll".
        PageStatistics.onPageEnd(getActivity(), "CarIconFragmentForAll");
        if (searchEdit != null) {
            searchEdit.clearFocus();
            // The field stays non-focusable until the user taps it again.
            searchEdit.setFocusable(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keyword is also saved here, because onPause is not guaranteed to run before the
        // state is saved.
        saveSearchKeyword();
    }


    /**
     * 显示系统升级提示框
     */
    public final void showUpgradeDialog(final Activity activity, int textId, String titleName) {
        BaseDialog dialog = new MessageDialog(activity) {

            @Override
            public void onPositiveClick(View v, int which) {
                super.onPositiveClick(v, which);
                // The update broadcast is sent only when requireLogin returns true.
                if (LoginTools.requireLogin(activity, 1)) {
                    Intent mIntent = new Intent("show_update");
                    CarIconFragmentForPublicMenu.this.getActivity().sendBroadcast(mIntent);
                }
            }

            @Override
            public void onNegativeClick(View v, int which) {
                super.onNegativeClick(v, which);
            }

        };
        dialog.setTitle(R.string.remind_update_title);
        // The message string is formatted with the soft name as its argument.
        String msg = activity.getString(textId, titleName);
        dialog.setMessageText(msg);
        dialog.setNegativeButton(R.string.btn_canlce, true, null);
        dialog.setPositiveButton(R.string.go_upgradeCenter, true, null);
        dialog.applyButtonTheme(2);
        dialog.show();
    }


    /**
     * Receives filter results from filterZenlaNo, either on the caller's thread or on a worker
     * thread.
     */
    public interface FilterCallback {
        void onFiltered(List<VirtualSoftBean> resultSofts);
    }

    public void openSelectedSoft(SoftItem carIcon, String virtualId, String virsoftname) {
        // An unavailable soft only shows the unavailable tip with its car name.
        if (carIcon.isAvailable()) {
            Bundle selectVersionExtras = new Bundle();
            selectVersionExtras.putString("versionlist", carIcon.getVersionList());
            selectVersionExtras
                    .putString("carname", carIcon.getCarName());
            // When usesAltCarName is on, the two listed package IDs use the default car name;
            // every other soft uses the localized name.
            String carname_zh = AppUtils.usesAltCarName(mContext)
                    &&
                    ("CHANGCHENGZY".equals(carIcon.getSoftPackageId()) || "CHANGCHENGNRJZY"
                            .equals(carIcon.getSoftPackageId())) ? carIcon.getDefaultCarName()
                    : carIcon.getLocalizedCarName(mContext);
            selectVersionExtras
                    .putString("carname_zh", carname_zh);
            selectVersionExtras
                    .putString("softpackageid", carIcon.getSoftPackageId());
            selectVersionExtras
                    .putString("serialNum", carIcon.getSerialNo());
            selectVersionExtras.putString("areaId", carIcon.getAreaId());

            selectVersionExtras.putString("virtualId", virtualId);
            selectVersionExtras.putString("virSoftName", virsoftname);

            // EOBDEVI in simulate mode sets input type "4" and adds model "4" to the extras; this
            // branch opens no screen from here and leaves the left menu and search field as they
            // are.
            if ("EOBDEVI".equalsIgnoreCase(carIcon.getSoftPackageId()) && GDApplication.isSimulateMode()) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                selectVersionExtras.putString("model",
                        "4");
            } else {
                // Inside CarIconActivity a DiagnoseActivity is started; in any other host, the
                // fragment container is replaced with the version selection fragment.
                if (getActivity() instanceof CarIconActivity) {
                    // HD_DFLZSYOLZY passes the extras under "write_vin" instead of
                    // "select_version" and does not store them in the session.
                    if ("HD_DFLZSYOLZY".equalsIgnoreCase(carIcon.getSoftPackageId())) {

                        Intent intent = new Intent();
                        intent.putExtra("write_vin", selectVersionExtras);
                        AppUtils.startActivityWithIntent(getActivity(),
                                DiagnoseActivity.class, intent);
                    } else {
                        DiagnoseSession.getInstance().setSelectVersionExtras(selectVersionExtras);

                        // Learning diagnosis needs a login and may show a one-time tip; it returns
                        // early, so it shows the left menu and hides the field itself.
                        if (DiagnoseSession.getInstance().isEntryType("LEARN_DIAG")) {// 进入学习诊断车型，需要登录.

                            // If requireLogin returns false, nothing is opened.
                            if (!LoginTools.requireLogin(mContext,
                                    4)) {
                                return;
                            }

                            // The tip preference defaults to true, so the tip appears until the
                            // user chooses not to show it again.
                            if (PreferenceHelper.getInstance(getActivity()).getBoolean(
                                    "is_show_tip_study_diag", true)) {// 第一次提示
                                BaseDialog mTipDialog = new TipDialog(
                                        getActivity(),
                                        R.string.common_title_tips, R.string.stduy_diag_tip,
                                        false, false, R.string.not_show_again) {
                                    @Override
                                    public void onTipChecked(int which, boolean isChecked) {
                                        // Storing !isChecked means that ticking the box saves
                                        // false, which skips the tip next time.
                                        if (which == 1) {
                                            PreferenceHelper.getInstance(CarIconFragmentForPublicMenu.this.getActivity()).putBoolean(
                                                    "is_show_tip_study_diag", !isChecked);
                                        }
                                    }
                                };
                                mTipDialog.setTitleBarStyle(0);
                                mTipDialog.setPositiveButton(R.string.btn_confirm, true,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                setLetfMenuVisibility(View.VISIBLE);
                                                if (searchEdit != null) {
                                                    searchEdit.setVisibility(View.GONE);
                                                }

                                                AppUtils.startActivityWithIntent(CarIconFragmentForPublicMenu.this.getActivity(),
                                                        DiagnoseActivity.class,
                                                        new Intent().putExtra("select_version",
                                                                selectVersionExtras));
                                            }
                                        }
                                );
                                mTipDialog.show();
                            } else {
                                setLetfMenuVisibility(View.VISIBLE);
                                if (searchEdit != null) {
                                    searchEdit.setVisibility(View.GONE);
                                }
                                AppUtils.startActivityWithIntent(getActivity(),
                                        DiagnoseActivity.class,
                                        new Intent().putExtra("select_version"
                                                , selectVersionExtras));
                            }
                            return;

                        } else {
                            // Every other entry type is marked as an HDPRO fragment diagnosis
                            // before DiagnoseActivity starts.
                            DiagnoseSession.getInstance().setDiagType(DiagnoseSession.HDPRO_FRAGMENT);
                            AppUtils.startActivityWithIntent(getActivity(),
                                    DiagnoseActivity.class,
                                    new Intent().putExtra("select_version",
                                            selectVersionExtras));
                        }
                    }
                } else {
                    Fragment selectVersionFragment = new SelectSoftVersionFragment();
                    selectVersionFragment.setArguments(selectVersionExtras);
                    if (getFragmentManager() != null) {
                        // commitAllowingStateLoss does not throw if the activity's state is
                        // already saved; with no fragment manager nothing is replaced.
                        getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, selectVersionFragment).commitAllowingStateLoss();
                    }
                }
                // After any launch in this branch, the left menu is shown and the search field
                // hidden.
                setLetfMenuVisibility(View.VISIBLE);
                if (searchEdit != null) {
                    searchEdit.setVisibility(View.GONE);
                }
            }
        } else {
            AppUtils.showCarUnavailableTip(
                    getActivity(),
                    carIcon.getCarName());
        }
    }

    @Override
    public void onMultiWindowChange(int model, int orientation) {

    }

    @Override
    public SpeechResult speechGotoTraditionDiagnose(String speechText) {
        return null;
    }

    @Override
    public void speechPrintInfo() {
        super.speechPrintInfo();
    }

    @Override
    public void rightBottomClickEvent(int flag, View view) {
        super.rightBottomClickEvent(flag, view);
    }

    /**
     * Set on the inner tab strip in loadMenuPages.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A page change clears focus, which hides the keyboard, and keeps the field
            // non-focusable until it is tapped again.
            if (searchEdit != null) {
                searchEdit.clearFocus();
                searchEdit.setFocusable(false);
            }
        }

    };

}
