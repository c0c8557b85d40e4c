/*
 * Builds the tools home page as a grid of tappable tiles and sends each tap to a tool.
 * onActivityCreated reads the bundle's "type" value and picks one of three modes. onResume sets
 * the title from the mode and calls loadToolItems, which fills the ordered items list from install
 * states and many project flags. It then clears the container and calls rebuildItemRows to place
 * the tiles into rows. A tap reaches onToolItemClick, which identifies the tool by the tile's
 * label text. Configuration and multi-window changes only recompute columns and lay out the
 * existing items again; they do not reload them.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;
import app.core.common.prefs.PreferenceHelper;
import app.util2.StringUtils;
import app.config.DeviceUtils2;
import app.home.HomePresenter;
import app.can.analyzer.filter.TransferFlags;
import app.tools.launcher.ToolLauncher;
import app.chery.report.FileUtils;
import app.module.tools.bean.ToolItem;
import app.tpms.PreferenceStore;
import app.util2.AppUtils;
import app.diagnose.session.DiagnoseSession;
import core.kit.pro.utils.stats.PageStatistics;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诊断工具主页
 */
public class ToolsFragmentNewUI extends BaseFragment {

    /**
     * Columns per row on a wide screen. updateColumnCount may change it from the window
     * percentage, and rebuildItemRows reads it again on every layout.
     */
    public int columnCount = 5;
    /**
     * Columns per row when the screen is not wide. Nothing in this class changes it.
     */
    public int defaultColumnCount = 3;

    /**
     * Set only when the bundle type is "0". It switches loadToolItems to the new-energy tile set
     * and changes the title in onResume. In onToolItemClick it skips the oscillograph and
     * multimeter branches and sends battery detection to a fixed launcher id.
     */
    public boolean electricVehicleMode;
    /**
     * Set only when the bundle type is "1". loadToolItems then puts an ADAS tile, and possibly a
     * help tile, at the front of the list. It also suppresses the first CAN-analyzer tile.
     */
    public boolean extensionMode;
    /**
     * Set only when the bundle type is "2". Outside new-energy and electric-vehicle mode, the
     * normal tool tiles are replaced by two tiles built by HomeTiles.createToolItem.
     */
    public boolean onlineSupportMode;
    /**
     * Maps a package name to its enabled flag. It is filled from install states, and the project
     * checks then force entries to false. Some branches replace it with a fresh map or add true
     * entries for new-energy packages. Where a lookup null-checks, a missing key counts as not
     * enabled.
     */
    public Map<String, Boolean> enabledPackages;
    /**
     * Install states of the new-energy packages. It is filled only for a new-energy project or in
     * electric-vehicle mode; otherwise it stays as the empty map that loadToolItems creates.
     */
    public Map<String, Boolean> hvPackageStates;
    /**
     * Tiles in display order. rebuildItemRows places them left to right, row by row, so insertion
     * order (including the add(0, …) prepends) is what the user sees.
     */
    public List<HomeItemView> items;
    /**
     * Tool descriptors from ToolLauncher, keyed by fixed integer ids. The same ids are passed to
     * createToolView and launchItem, and onToolItemClick reads package names from it.
     */
    public SparseArray<ToolItem> packageInfos;
    /**
     * Match-parent in both directions with weight 1, and shared by every row. Each row therefore
     * takes an equal share of the container, including the empty padding rows.
     */
    public LinearLayout.LayoutParams rowLayoutParams;
    /**
     * Parent of all row layouts. It is assigned only in loadToolItems, which is why clearItemRows
     * checks it for null.
     */
    public LinearLayout containerLayout;
    /**
     * Row being filled by rebuildItemRows. It is a field so that the step after the loop can
     * finish the last, short row, and it also receives the trailing empty rows.
     */
    public LinearLayout currentRow;
    /**
     * Tiles gathered for currentRow. It is null until the first row is created and is not reset
     * between layouts, so the padding check after the loop sees the list from the last row built.
     */
    public List<HomeItemView> rowItems;
    /**
     * Minimum number of rows on a wide screen. rebuildItemRows adds empty rows until the container
     * holds this many.
     */
    public int rowCount = 3;

    /**
     * Minimum number of rows when the screen is not wide. The higher count keeps tile height
     * similar when there are fewer columns.
     */
    public int defaultRowCount = 5;
    /**
     * Ends the page-statistics span under ToolsFragmentNew's class name and turns multitasking
     * off. onResume turns it back on, so the two lifecycle calls stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getActivity(), ToolsFragmentNew.class.getName());
        setEnableMultitasking(false);
    }

    /**
     * Inflates the shared home-page layout. The row container in it is looked up later through the
     * activity in loadToolItems, not through this returned view.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_activity, container, false);
    }

    /**
     * Splits items into rows of columnNum tiles and hands each full row to HomeTiles. It pads the
     * last row with margin items and then adds empty rows up to the minimum row count. It reads
     * items, containerLayout and rowLayoutParams, which loadToolItems sets, so it depends on
     * loadToolItems having run. Callers clear the container first, because this method only
     * appends.
     */
    public final void rebuildItemRows() {
        int columnNum;
        int rowNum;
        // Both the column count and the minimum row count depend on screen width. Wide screens use
        // the adjustable columnCount with rowCount (3); others use 3 columns with 5 rows.
        if (StringUtils.isWideScreen(mContext)) {
            columnNum = columnCount;
            rowNum=rowCount;
        } else {
            columnNum = defaultColumnCount;
            rowNum=defaultRowCount;
        }
        for (int j = 0; j < items.size(); j++) {
            // A new row starts at every multiple of columnNum and is attached to the container
            // before it gets its tiles, so rows appear in item order. With 3 columns, rows start
            // at j = 0, 3, 6 and so on.
            if (j % columnNum == 0) {
                currentRow = new LinearLayout(mContext);
                currentRow.setLayoutParams(rowLayoutParams);
                containerLayout.addView(currentRow);
                rowItems = new ArrayList<>();
            }
            rowItems.add(items.get(j));
            // Tiles are handed over only when the row holds exactly columnNum of them. A row that
            // is never filled is handled after the loop.
            if (rowItems.size() == columnNum) {
                // EurodiagV3 builds use addItems; other builds use addItemsWithFastClick. Both
                // forward the tapped view to onToolItemClick, which ignores the position.
                if (GDApplication.isEurodiagV3()) {
                    HomeTiles.addItems((BaseActivity) getActivity(), rowItems, currentRow, new HomeTiles.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            onToolItemClick(view);
                        }
                    });
                } else {
                    HomeTiles.addItemsWithFastClick((BaseActivity) getActivity(), rowItems, currentRow, new HomeTiles.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            onToolItemClick(view);
                        }
                    });
                }

            }
        }
        // Pads a short last row with margin items so that its tiles keep the width of full rows.
        // Example: 7 items with 3 columns fill rows at j=2 and j=5; the third row holds one tile
        // and gets two margins. When the count is an exact multiple, the last row is already full
        // and this is skipped.
        if (rowItems != null && rowItems.size() < columnNum) {
            int start = rowItems.size();
            for (int j = start; j < columnNum; j++) {
                rowItems.add(HomeTiles.createMarginItem(mContext));
            }
            // The short row is added with the same HomeTiles call the loop uses for this build, so
            // its click handling matches the full rows.
            if (GDApplication.isEurodiagV3()) {
                HomeTiles.addItems((BaseActivity) getActivity(), rowItems, currentRow, new HomeTiles.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        onToolItemClick(view);
                    }
                });
            } else {
                HomeTiles.addItemsWithFastClick((BaseActivity) getActivity(), rowItems, currentRow, new HomeTiles.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        onToolItemClick(view);
                    }
                });
            }

        }

        // Adds empty rows until the container reaches rowNum, so a few tiles still get normal-size
        // cells. Example: 4 items on a narrow screen make 2 rows, and 3 empty rows are added to
        // reach 5.
        if(containerLayout.getChildCount()<rowNum){
            int childCount=containerLayout.getChildCount();
            for(int j=childCount;j<rowNum;j++){
                currentRow = new LinearLayout(mContext);
                currentRow.setLayoutParams(rowLayoutParams);
                containerLayout.addView(currentRow);
            }
        }
    }

    /**
     * Rebuilds items from scratch on each call. It creates fresh maps, resolves the container and
     * the tool descriptors, and reads install states. Project checks then disable packages, and
     * mode and build flags decide the tiles and their order. It only fills the list;
     * rebuildItemRows does the layout.
     */
    public final void loadToolItems() {
        enabledPackages = new HashMap<>();
        hvPackageStates = new HashMap<>();
        items = new ArrayList<>();
        // Shows a single home button as the right title menu; resetTitleRightMenu receives the
        // array of drawable ids.
        int msg[] = {R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(msg);
        // The container is found through the activity's view tree. clearItemRows and
        // rebuildItemRows both work on this reference.
        containerLayout = (LinearLayout) getActivity().findViewById(R.id.container);
        if (DeviceUtils2.hasMainBackground(mContext)) {
            containerLayout.setBackgroundResource(R.drawable.main_bg);
        }
        if (GDApplication.isEurodiagV3()) {
            // EurodiagV3 adds a fixed 20-pixel inset on all sides around the grid.
            containerLayout.setPadding(20, 20, 20, 20);
        }
        // Loads the tool descriptors before any package name is read from them. Every fixed id
        // used below must have an entry, because getPkgeName is called on the result directly.
        packageInfos = ToolLauncher.getInstance().loadItems(mContext);
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        items.clear();
        // Each package name is read from packageInfos by a fixed id. The same ids come back later
        // as createToolView and launchItem arguments, which ties each tile to its descriptor.
        String oscilloscopePkgName = packageInfos.get(262144).getPkgeName();
        String oscilloscopePkgName2 = packageInfos.get(25165824).getPkgeName();
        String sensorPkgName = packageInfos.get(2097152).getPkgeName();
        String sensorPkgName_2 = packageInfos.get(6291456).getPkgeName();
        String multimeterPkgName = packageInfos.get(4194304).getPkgeName();
        String multimeterPkgNameNew = packageInfos.get(12582912).getPkgeName();
        String batteryPkgName = packageInfos.get(8388608).getPkgeName();
        String batteryPkgName2 = packageInfos.get(3145728).getPkgeName();
        String endoscopyPkgName = packageInfos.get(524288).getPkgeName();
        String browserPkgName = packageInfos.get(8192).getPkgeName();
        String cameraPkgName = packageInfos.get(1048576).getPkgeName();

        // New-energy install states are queried only when the new-energy tile set will be shown.
        // The electric-vehicle branch near the end reads this map.
        if(GDApplication.isNewEnergyProject()|| electricVehicleMode){
            hvPackageStates= AppUtils.getNewEnergyAppStates(mContext,// 新能源功能
                    "com.renvenix.xxoscilloscope",
                    "com.renvenix.multimeter",
                    "com.renvenix.currentclamp",
                    "com.renvenix.bst360");
        }

        // One query covers all package names used by the standard tiles, plus a few fixed package
        // strings. The result decides which conditional tiles are added below.
        enabledPackages = AppUtils.getAppInstallStates(mContext, oscilloscopePkgName,
                oscilloscopePkgName2, "com.renvenix.scope", sensorPkgName,
                multimeterPkgName, batteryPkgName, batteryPkgName2, "com.renvenix.bst360",
                endoscopyPkgName, sensorPkgName_2, multimeterPkgNameNew, "com.xhorse.assembly","com.newchip.salaunch.insulationtester");

        // The project checks that follow only write false, and they run in sequence. A package
        // turned off by any matching check therefore stays off in these checks, even if another
        // check leaves it alone.
        if (AppUtils.isEuroTab3ImmoProject(mContext)) {
            enabledPackages.put(oscilloscopePkgName, false);
            enabledPackages.put(oscilloscopePkgName2, false);
            enabledPackages.put("com.renvenix.scope", false);
            enabledPackages.put(sensorPkgName, false);
            enabledPackages.put(sensorPkgName_2, false);
            enabledPackages.put(multimeterPkgName, false);
            enabledPackages.put(multimeterPkgNameNew, false);
        }
        // This check also turns off both battery packages, which the EuroTab3 immo check above
        // leaves alone.
        if (AppUtils.isTpmsOnlyProject(mContext)) {
            enabledPackages.put(oscilloscopePkgName, false);
            enabledPackages.put(oscilloscopePkgName2, false);
            enabledPackages.put("com.renvenix.scope", false);
            enabledPackages.put(sensorPkgName, false);
            enabledPackages.put(sensorPkgName_2, false);
            enabledPackages.put(batteryPkgName, false);
            enabledPackages.put(batteryPkgName2, false);
            enabledPackages.put(multimeterPkgName, false);
            enabledPackages.put(multimeterPkgNameNew, false);
        }
        if (AppUtils.isImmoTpmsProject(mContext)) {
            enabledPackages.put(oscilloscopePkgName, false);
            enabledPackages.put(oscilloscopePkgName2, false);
            enabledPackages.put("com.renvenix.scope", false);
            enabledPackages.put(sensorPkgName, false);
            enabledPackages.put(sensorPkgName_2, false);
            enabledPackages.put(multimeterPkgName, false);
            enabledPackages.put(multimeterPkgNameNew, false);
        }
        // Browser-tools projects lose the battery tools, including the fixed battery package
        // string, but keep the measurement tools.
        if (AppUtils.isBrowserToolsProject(mContext)) {
            enabledPackages.put(batteryPkgName, false);
            enabledPackages.put(batteryPkgName2, false);
            enabledPackages.put("com.renvenix.bst360", false);
        }
        // In extension mode these tiles go first in items, before anything the later branches add.
        // Extension mode is not excluded from the branch below, so normal tool tiles follow.
        if(extensionMode){
            // The optional help tile carries its own listener, which calls onHelpClicked.
            if (GDApplication.isHelpButtonEnabled()) {
                HomeItemView homeItemView = HomeTiles.createToolItem(getActivity(), 85);
                homeItemView.setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value))//
                .setItemClickListener(ToolsFragmentNewUI.this::onHelpClicked);
                items.add(homeItemView);
            }
            // This ADAS tile uses the title that onToolItemClick maps to openAdasCalibration.
            HomeItemView homeItemView = new HomeItemView(getActivity());
            homeItemView.setIcon(R.drawable.home_page_adas_diag).setTitle(R.string.adas).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
            items.add(homeItemView);
        }


        // This is the main split: the standard tool page here, and the new-energy page in the
        // final else.
        if(!GDApplication.isNewEnergyProject() && !electricVehicleMode){
            // Online support shows only two preset tiles, built by HomeTiles with fixed ids. None
            // of the install states gathered above affect this case.
            if(onlineSupportMode){
                HomeItemView homeItem1 = HomeTiles.createToolItem(getActivity(), 86);
                homeItem1.setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                items.add(homeItem1);
                HomeItemView homeItem = HomeTiles.createToolItem(getActivity(), 87);
                homeItem.setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                items.add(homeItem);
            }else {
                // Browser-only projects discard the install states and mark only the browser and
                // camera packages as enabled.
                if (AppUtils.isBrowserOnlyProject(mContext)) {

                    // The map is replaced, not edited, so every earlier false entry from the
                    // project checks is dropped.
                    enabledPackages=new HashMap<>();
                    enabledPackages.put(browserPkgName,true);
                    enabledPackages.put(cameraPkgName,true);

                    HomeItemView homeItemView = new HomeItemView(getActivity());
                    homeItemView.setIcon(R.drawable.tools_browser).setTitle(R.string.tool_item_name_browser).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    items.add(homeItemView);
                    // The photograph tile needs the platform gallery package; the browser tile is
                    // always added.
                    if (AppUtils.isAppInstalled(getActivity(), "com.android.gallery3d")) {
                        HomeItemView homeItemView2 = new HomeItemView(getActivity());
                        homeItemView2.setIcon(R.drawable.tools_photograph).setTitle(R.string.tool_item_name_photograph).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        items.add(homeItemView2);
                    }
                }else{
                    // The EurodiagV3 tile order is fixed: oscilloscope, sensor, multimeter,
                    // immobilizer, key programming, new-energy tools, battery, endoscope, TPMS,
                    // then ADAS.
                    if(GDApplication.isEurodiagV3()){
                        // True when at least two of the three oscilloscope packages are enabled;
                        // the fourth clause, all three, is already covered by the first. Example:
                        // primary and the fixed scope package enabled, second disabled, gives true
                        // through clause two.
                        if ((enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2))//
                                || (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope")) //
                                || (enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope") && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2)) //
                                || (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2)//
                                && enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope"))

                        ) {
                            HomeItemView item = new HomeItemView(getActivity());
                            item.setIcon(R.drawable.eurov3_oscilloscope_normal).setTitle(R.string.tool_item_name_oscillograph).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item);
                        } // 示波器
                        // One sensor tile appears if either sensor package is enabled. Clicking it
                        // sends the primary sensor package to the second-level page.
                        if(enabledPackages.get(sensorPkgName) != null && enabledPackages.get(sensorPkgName)||enabledPackages.get(sensorPkgName_2) != null && enabledPackages.get(sensorPkgName_2)){
                            HomeItemView item1 = new HomeItemView(getActivity());
                            item1.setIcon(R.drawable.eurov3_sensor_normal).setTitle(R.string.sensor_eurov3).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item1);
                        }//传感器
                        // One multimeter tile stands for either multimeter package.
                        if ((enabledPackages.get(multimeterPkgName) != null && enabledPackages.get(multimeterPkgName))||//
                                (enabledPackages.get(multimeterPkgNameNew) != null && enabledPackages.get(multimeterPkgNameNew))) {
                            HomeItemView item2 = new HomeItemView(getActivity());
                            item2.setIcon(R.drawable.eurov3_multimeter_normal).setTitle(R.string.tool_item_name_multimeter).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item2);
                        }//万用表
                        // The immobilizer tile is added with no install or permission check. Those
                        // checks run in onToolItemClick when it is tapped.
                        HomeItemView item1 = new HomeItemView(mContext);
                        item1.setIcon(R.drawable.eurov3_icon_prog3).setTitle(R.string.applications_Immobilizer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        items.add(item1);//防盗匹配
                        // The key-programming tile depends on the fixed package string that was
                        // included in the install query above.
                        if(enabledPackages.get("com.xhorse.assembly") != null && enabledPackages.get("com.xhorse.assembly")){
                            HomeItemView item = new HomeItemView(mContext);
                            item.setIcon(R.drawable.eurov3_key_programming).setTitle(R.string.key_program).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item);
                        } // 钥匙编程
                        // 新能源功能
                        Map<String, Boolean> newEnergyStates = AppUtils.getNewEnergyAppStates(mContext,
                                "com.renvenix.xxoscilloscope",
                                "com.renvenix.multimeter",
                                "com.renvenix.currentclamp",
                                "com.newchip.salaunch.insulationtester");
                        // Each new-energy tool found is also written back as true into
                        // enabledPackages, except the insulation tester, which gets a tile only.
                        if(newEnergyStates.get("com.renvenix.xxoscilloscope") != null && newEnergyStates.get("com.renvenix.xxoscilloscope")){
                            enabledPackages.put("com.renvenix.xxoscilloscope",true);
                            HomeItemView item= new HomeItemView(mContext);
                            item.setIcon(R.drawable.eurov3_tools_oscilloscope_newenery).setTitle(R.string.oscilloscope_newenery_eurov3).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item);
                        }
                        if(newEnergyStates.get("com.renvenix.multimeter") != null && newEnergyStates.get("com.renvenix.multimeter")){
                            enabledPackages.put("com.renvenix.multimeter",true);
                            HomeItemView item= new HomeItemView(mContext);
                            item.setIcon(R.drawable.eurov3_tools_multimeter_newenery).setTitle(R.string.multimeter_newenery_eurov3).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item);
                        }
                        if(newEnergyStates.get("com.newchip.salaunch.insulationtester") != null && newEnergyStates.get("com.newchip.salaunch.insulationtester")){
                            HomeItemView item= new HomeItemView(mContext);
                            item.setIcon(R.drawable.eurov3_es200_insulation_tester).setTitle(R.string.es200_insulation_eurov3).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item);
                        }
                        if(newEnergyStates.get("com.renvenix.currentclamp") != null && newEnergyStates.get("com.renvenix.currentclamp")){
                            enabledPackages.put("com.renvenix.currentclamp",true);
                            HomeItemView item= new HomeItemView(mContext);
                            item.setIcon(R.drawable.eurov3_current_clamp).setTitle(R.string.current_clamp_eurov3).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item);
                        }

                        // The battery tile here depends only on the fixed battery package string,
                        // not on the two battery packages from packageInfos.
                        if (enabledPackages.get("com.renvenix.bst360") != null && enabledPackages.get("com.renvenix.bst360")) {// 电池检测仪
                            HomeItemView item2 = new HomeItemView(getActivity());
                            item2.setIcon(R.drawable.eurov3_batterycheck_normal).setTitle(R.string.tool_item_name_battery_detection).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item2);
                        }
                        if (enabledPackages.get(endoscopyPkgName) != null && enabledPackages.get(endoscopyPkgName)) {
                            HomeItemView homeItemView = new HomeItemView(mContext);
                            homeItemView.setIcon(R.drawable.eurov3_endoscopy_normal).setTitle(R.string.tool_item_name_endoscope).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(homeItemView);
                        } //视频内窥镜
                        //  胎压检测
                        HomeItemView item2 = new HomeItemView(mContext);
                        // The TPMS tile is always added on EurodiagV3; its title matches the
                        // tire-pressure branch of onToolItemClick.
                        item2.setIcon(R.drawable.eurov3_tpms_img).setTitle(R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        items.add(item2);

                        // The ADAS tile closes the EurodiagV3 list and uses the title that opens
                        // ADAS calibration.
                        HomeItemView homeItemView = new HomeItemView(mContext);
                        homeItemView.setIcon(R.drawable.home_page_adas_diag).setTitle(R.string.home_adas_diag_text).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                        items.add(homeItemView);//ADAS标定
                    }else{

                        // EuroTab3, blue-theme and EuroTab3-immo projects share one tile set.
                        // Blue-theme icons are looked up by resource name at runtime.
                        if (AppUtils.isEuroTab3Project(mContext) ||GDApplication.isBlueThemeProject() || AppUtils.isEuroTab3ImmoProject(mContext)) {
                            // This is the same at-least-two-of-three oscilloscope rule. A match
                            // gives one merged tile built by ToolLauncher under the primary id.
                            if ((enabledPackages.get(oscilloscopePkgName) && enabledPackages.get(oscilloscopePkgName2))//
                                    || (enabledPackages.get(oscilloscopePkgName) && enabledPackages.get("com.renvenix.scope"))
                                    || (enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope") && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2))
                                    || (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2)
                                    && enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope"))
                            ) {
                                // The merged oscilloscope tile comes from ToolLauncher with the
                                // primary id, so its title and icon are defined there.
                                HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 262144);
                                items.add(item);
                            } // 示波器
                            else {
                                // When fewer than two oscilloscope packages are enabled, each
                                // enabled one gets its own tile. The primary one uses a local icon
                                // and the oscilloscope_name1 title.
                                if (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName)) {
                                    HomeItemView item = new HomeItemView(getActivity());
                                    item.setIcon(R.drawable.tools_multimeter_old).setTitle(R.string.oscilloscope_name1).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item);
                                }
                                if (enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2)) {
                                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 25165824);
                                    items.add(item);
                                }
                                if (enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope")) {
                                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), Integer.MIN_VALUE);
                                    items.add(item);
                                }

                            }

                            // A blue-theme icon is resolved with getIdentifier. If no drawable has
                            // that name, the call returns 0 and the tile gets no valid icon id.
                            if (enabledPackages.get(sensorPkgName_2)) {
                                HomeItemView item2 = new HomeItemView(getActivity());
                                item2.setIcon(GDApplication.isBlueThemeProject()?
                                        getResources().getIdentifier("s2_2_eurotabiii_blue", "drawable", getActivity().getPackageName()):
                                        R.drawable.s2_2_eurotabiii).setTitle(R.string.sensor_name2).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                items.add(item2);
                            }

                            if (enabledPackages.get("com.renvenix.bst360")) {
                                HomeItemView item2 = new HomeItemView(mContext);
                                item2.setIcon(GDApplication.isBlueThemeProject()?
                                        getResources().getIdentifier("bst360_blue", "drawable", getActivity().getPackageName()):
                                        R.drawable.bst360_eurotabiii).setTitle(R.string.battery_name3).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                items.add(item2);
                            }
                            if (enabledPackages.get(endoscopyPkgName) != null && enabledPackages.get(endoscopyPkgName)) {
                                HomeItemView homeItemView = new HomeItemView(getActivity());
                                homeItemView.setIcon(GDApplication.isBlueThemeProject()?
                                        getResources().getIdentifier("tools_endoscopy_blue", "drawable", getActivity().getPackageName()):
                                        R.drawable.tools_endoscopy_normal).setTitle(R.string.tool_item_name_endoscope).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                items.add(homeItemView);
                            }
                            // The TPMS title switches to the EuroTab3 variant for EuroTab3 and
                            // blue-theme projects. onToolItemClick matches both titles.
                            HomeItemView item2 = new HomeItemView(mContext);
                            item2.setIcon(GDApplication.isBlueThemeProject()?
                                    getResources().getIdentifier("icon_tpms_img_blue", "drawable", getActivity().getPackageName()):
                                    R.drawable.icon_tpms_img_euro).setTitle(AppUtils.isEuroTab3Project(mContext)||GDApplication.isBlueThemeProject()?
                                    R.string.tire_pressure_diag_eurotabiii:R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item2);

                            // The CAT 601S tile is always added in this branch. onToolItemClick
                            // checks the package is installed before launching it.
                            item2 = new HomeItemView(mContext);
                            item2.setIcon(GDApplication.isBlueThemeProject()?
                                    getResources().getIdentifier("icon_cat_601s_blue", "drawable", getActivity().getPackageName()):
                                    R.drawable.icon_cat_601s).setTitle(R.string.cat_601s).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                            items.add(item2);
                            // The CAN-analyzer tile depends only on the feature flag here;
                            // extension mode and the hidden flag are not checked in this branch.
                            if(AppUtils.isCanAnalyzerEnabled(mContext)){
                                HomeItemView item3= new HomeItemView(getActivity());
                                item3.setIcon(mContext.getResources().getIdentifier("can_analyzer", "drawable", mContext.getPackageName())).setTitle(R.string.can_analyzer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                items.add(item3);
                            }
                            // Only EuroTab3-immo projects get the second-level immo entry, which
                            // opens ToolsSecondFragment with a fixed name.
                            if (AppUtils.isEuroTab3ImmoProject(mContext)) {
                                HomeItemView item1 = new HomeItemView(mContext);
                                item1.setIcon(R.drawable.immo_eurotabiii).setTitle(R.string.immo_text).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                items.add(item1);
                            }

                        }else{
                            // The first CAN-analyzer tile needs the feature enabled, extension
                            // mode off and the analyzer not hidden.
                            if(AppUtils.isCanAnalyzerEnabled(mContext)&&!extensionMode&&!AppUtils.isCanAnalyzerHidden(mContext)){
                                HomeItemView item3= new HomeItemView(getActivity());
                                item3.setIcon(mContext.getResources().getIdentifier("can_analyzer", "drawable", mContext.getPackageName())).setTitle(R.string.can_analyzer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                items.add(item3);
                            }
                            // The second CAN-analyzer tile has independent conditions and a
                            // different icon. If both conditions hold, two tiles with the same
                            // title appear.
                            if(FileUtils.hasCanAnalyzer(mContext)&& DeviceUtils2.isHomePageStyle()){
                                HomeItemView item3= new HomeItemView(getActivity());
                                item3.setIcon(mContext.getResources().getIdentifier("home_page_can_analyzer", "drawable", mContext.getPackageName())).setTitle(R.string.can_analyzer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                items.add(item3);
                            }
                            // Repair-helper projects skip the whole measurement-tool list and get
                            // the browser, endoscope and photograph set in the else branch.
                            if(!AppUtils.isRepairHelperProject(mContext)&&!AppUtils.isRepairHelperLiteProject(mContext)){
                                // Nulling the local name changes the key used by every later
                                // oscilloscope lookup in this branch, so the real primary
                                // oscilloscope entry is no longer read.
                                if (DeviceUtils2.isOscilloscopeHidden() || AppUtils.isEuroTab3Project(mContext) || GDApplication.isBlueThemeProject() || DeviceUtils2.isScopeToolsHidden()) {
                                    oscilloscopePkgName = null;
                                }
                                // For these two builds the battery packages are turned off and a
                                // TPMS tile is added early, ahead of the measurement tools. The
                                // max variant also adds an immobilizer tile when the activity has
                                // immo permission.
                                if (GDApplication.isCrp919bt() || GDApplication.isCrp919max()) {
                                    enabledPackages.put(batteryPkgName, false);
                                    enabledPackages.put(batteryPkgName2, false);
                                    if (AppUtils.isEuroTpmsIconProject(mContext)) {
                                        HomeItemView item2 = new HomeItemView(mContext);
                                        item2.setIcon(R.drawable.icon_tpms_img_euro).setTitle(R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                        items.add(item2);
                                    } else {
                                        HomeItemView item2 = new HomeItemView(mContext);
                                        item2.setIcon(com.launch.core.R.drawable.icon_tpms_img).setTitle(R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                        items.add(item2); // 胎压
                                        if (GDApplication.isCrp919max()) {
                                            if (AppUtils.hasImmoPermission(mainActivity)) {
                                                HomeItemView item1 = new HomeItemView(mContext);
                                                item1.setIcon(com.launch.core.R.drawable.icon_prog3).setTitle(R.string.applications_Immobilizer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                                items.add(item1);
                                            }
                                        }
                                    }
                                }  // 胎压

                                // Same at-least-two-of-three oscilloscope rule. Dark-style
                                // projects tint the merged tile with a fixed colour.
                                if((enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2))//
                                        || (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope")) //
                                        || (enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope") && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2)) //
                                        || (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && enabledPackages.get(oscilloscopePkgName2) != null && enabledPackages.get(oscilloscopePkgName2)//
                                        && enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope"))

                                ) {
                                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 262144);
                                    if (AppUtils.isDarkStyleProject(mContext)) {
                                        item.setColor("#3a3b3d");
                                    }
                                    items.add(item);
                                } //示波器
                                else {
                                    // When fewer than two oscilloscope packages match, each one is
                                    // added alone under its own launcher id.
                                    if (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName)) {
                                        HomeItemView item = new HomeItemView(getActivity());
                                        item.setIcon(R.drawable.tools_multimeter_old).setTitle(R.string.oscilloscope_name1).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                        items.add(item);
                                    }
                                    if (enabledPackages.get(oscilloscopePkgName2)) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 25165824);
                                        items.add(item);
                                    }
                                    if (enabledPackages.get("com.renvenix.scope") != null && enabledPackages.get("com.renvenix.scope")) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), Integer.MIN_VALUE);
                                        items.add(item);
                                    }
                                }

                                // Both sensor packages enabled gives one merged tile. Otherwise
                                // each enabled sensor package gets its own ToolLauncher tile.
                                if(enabledPackages.get(sensorPkgName) && enabledPackages.get(sensorPkgName_2)){
                                    HomeItemView item= new HomeItemView(getActivity());
                                    item.setIcon(R.drawable.tools_sensor_normal).setTitle(R.string.tool_item_name_sensor).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    if(AppUtils.isDarkStyleProject(mContext)){
                                        item.setColor("#3a3b3d");
                                    }
                                    items.add(item);
                                }
                                else {
                                    if (enabledPackages.get(sensorPkgName) != null && enabledPackages.get(sensorPkgName)) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 2097152);
                                        items.add(item);
                                    }
                                    if (enabledPackages.get(sensorPkgName_2) != null && enabledPackages.get(sensorPkgName_2)) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 6291456);
                                        items.add(item);
                                    }
                                }

                                // The multimeter follows the same rule: both packages give a
                                // merged tile; otherwise each enabled one gets its own.
                                if((enabledPackages.get(multimeterPkgName) && enabledPackages.get(multimeterPkgNameNew))){
                                    HomeItemView item= new HomeItemView(getActivity());
                                    item.setIcon(R.drawable.tools_multimeter_normal).setTitle(R.string.tool_item_name_multimeter).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    if(AppUtils.isDarkStyleProject(mContext)){
                                        item.setColor("#3a3b3d");
                                    }
                                    items.add(item);
                                }
                                else {
                                    if (enabledPackages.get(multimeterPkgName) != null && enabledPackages.get(multimeterPkgName)) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 4194304);
                                        items.add(item);
                                    }
                                    if (enabledPackages.get(multimeterPkgNameNew) != null && enabledPackages.get(multimeterPkgNameNew)) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 12582912);
                                        items.add(item);
                                    }
                                }

                                // True when any two of the three battery sources are enabled: the
                                // two packageInfos packages and the fixed battery package. That
                                // gives one merged tile; otherwise each source is added
                                // separately.
                                if((enabledPackages.get(batteryPkgName) && enabledPackages.get(batteryPkgName2)) ||
                                        (enabledPackages.get(batteryPkgName) && enabledPackages.get("com.renvenix.bst360"))||(enabledPackages.get(batteryPkgName2) && enabledPackages.get("com.renvenix.bst360"))){
                                    //电池检测仪 工具合并

                                    HomeItemView item= new HomeItemView(getActivity());
                                    item.setIcon(R.drawable.tools_batterycheck_normal).setTitle(R.string.tool_item_name_battery_detection).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    if(AppUtils.isDarkStyleProject(mContext)){
                                        item.setColor("#3a3b3d");
                                    }
                                    items.add(item);

                                }else {
                                    if (enabledPackages.get(batteryPkgName) != null && enabledPackages.get(batteryPkgName)) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 8388608);
                                        items.add(item);
                                    }
                                    if (enabledPackages.get(batteryPkgName2) != null && enabledPackages.get(batteryPkgName2)) {
                                        HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 3145728);
                                        items.add(item);
                                    }

                                    if (enabledPackages.get("com.renvenix.bst360") != null && enabledPackages.get("com.renvenix.bst360")) {// 电池检测仪
                                        HomeItemView item2 = new HomeItemView(mContext);
                                        // The icon is picked in order: dark-style or euro
                                        // TPMS-icon projects first, then the listed immo and
                                        // battery editions, then the default.
                                        item2.setIcon(AppUtils.isDarkStyleProject(mContext) || AppUtils.isEuroTpmsIconProject(mContext)?
                                                R.drawable.tools_bst360_euro:AppUtils.isNewBst360IconProject(mContext) || DeviceUtils2.isImmoDevice()
                                                || GDApplication.isNewBst360IconEdition()|| GDApplication.isImmoToolsEdition()||
                                                GDApplication.isImmoHiddenEdition() || GDApplication.isImmoBatteryEdition()?
                                                com.launch.core.R.drawable.tools_bst360_new:
                                                R.drawable.tools_bst360).setTitle(R.string.battery_name3).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                        items.add(item2);
                                    }
                                }

                                // && binds tighter than ||, so this is true when any one group
                                // holds. The groups are: an immo device with none of the four
                                // blocks; a regional edition that is neither lite nor basic; an
                                // immo region outside the euro edition; or one of the four edition
                                // flags on its own.
                                if (DeviceUtils2.isImmoDevice() && !GDApplication.isKeyToolsHidden()
                                        && !AppUtils.isImmoUnsupported(mContext) && !AppUtils.isImmoUnavailable(mContext) && !AppUtils.isImmoRestricted(mContext)
                                        || GDApplication.isRegionalEdition() && !GDApplication.isRegionalLiteEdition() && !GDApplication.isRegionalBasicEdition()
                                        || DeviceUtils2.isImmoRegion() && !GDApplication.isEuroEdition() || GDApplication.isImmoEdition()
                                        || GDApplication.isEurodiagV3() || GDApplication.isImmoToolsEdition() || GDApplication.isImmoBatteryEdition()) {
                                    // Even when the group test passes, any of these project or
                                    // edition exclusions stops the immobilizer tile.
                                    if(!AppUtils.isTpmsImmoExcluded(mContext)&&!GDApplication.isImmoHiddenEdition() &&!GDApplication.isImmoExcludedEdition()&&!AppUtils.isEuroTab3ImmoProject(mContext)&&!AppUtils.isTpmsOnlyProject(mContext)&&!AppUtils.isImmoTpmsProject(mContext)&&!GDApplication.isImmoDisabledEdition()&&!AppUtils.isBrowserToolsProject(mContext)&&!AppUtils.isImmoOmitted(mContext)&&!GDApplication.isCrp919bt()&&!GDApplication.isCrp919max()){
                                        HomeItemView item2 = new HomeItemView(mContext);
                                        item2.setIcon(com.launch.core.R.drawable.icon_prog3).setTitle(R.string.applications_Immobilizer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                        items.add(item2);
                                    }//防盗匹配
                                }

                                // The endoscope tile is marked. Its title maps to the endoscope
                                // launch id in onToolItemClick.
                                if (enabledPackages.get(endoscopyPkgName) != null && enabledPackages.get(endoscopyPkgName)) {
                                    HomeItemView item2 = new HomeItemView(getActivity());
                                    item2.setIcon(R.drawable.tools_endoscopy_normal).setTitle(R.string.tool_item_name_endoscope).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                    items.add(item2);
                                } //内窥镜

                                // The chain is exclusive, so only the first matching project type
                                // adds its TPMS tile, and only some add an immobilizer tile.
                                if (AppUtils.isTpmsOnlyProject(mContext)) {
                                    HomeItemView item2 = new HomeItemView(mContext);
                                    item2.setIcon(R.drawable.icon_tpms_img_euro).setTitle(R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item2);
                                } else if (AppUtils.isImmoTpmsProject(mContext) || AppUtils.isCat601sProject(mContext)) {

                                    HomeItemView item2 = new HomeItemView(mContext);
                                    item2.setIcon(R.drawable.icon_tpms_img_euro).setTitle(R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item2);

                                    item2 = new HomeItemView(mContext);
                                    item2.setIcon(R.drawable.immo_eurotabiii).setTitle(R.string.immo_text).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item2);
                                } else if (AppUtils.isEuroTpmsProject(mContext) || AppUtils.isBrowserTpmsProject(mContext) || AppUtils.isEuroTpmsDevice()) {

                                    HomeItemView item2 = new HomeItemView(mContext);
                                    item2.setIcon(R.drawable.icon_tpms_img_euro).setTitle(R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item2);

                                    // When the current language equals NO_IMMO_LANGUAGE, the empty
                                    // statement applies and no immobilizer tile is added.
                                    if (LanguageConstants.NO_IMMO_LANGUAGE.equalsIgnoreCase(LanguageUtil.getCurrentLanguage()))
                                        ;
                                    else {
                                        HomeItemView item21 = new HomeItemView(mContext);
                                        item21.setIcon(R.drawable.icon_prog3_euro).setTitle(R.string.applications_Immobilizer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                        items.add(item21);
                                    }
                                } else {

                                    // Euro editions or regions add TPMS and immobilizer tiles
                                    // unless the project excludes both.
                                    if (GDApplication.isEuroEdition()|| AppUtils.isEuroRegion(mContext)) {
                                        if (AppUtils.isTpmsImmoExcluded(mContext)) {

                                        }else {
                                            HomeItemView item2 = new HomeItemView(mContext);
                                            item2.setIcon(R.drawable.icon_tpms_img_euro).setTitle(AppUtils.isEuroTab3Project(mContext)||GDApplication.isBlueThemeProject() ? R.string.tire_pressure_diag_eurotabiii : R.string.tire_pressure_diag).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                            items.add(item2);

                                            // The stored soft name decides the rule. Immo-TPMS
                                            // projects and the one named package apply the
                                            // language filter; every other euro case always adds
                                            // the immobilizer tile.
                                            String soft = PreferenceHelper.getInstance(mContext).get("apk_soft_name");
                                            if (AppUtils.isImmoTpmsProject(mContext)||"X431_EURO_PRO5_APP".equals(soft)) {
                                                if( LanguageConstants.NO_IMMO_LANGUAGE.equalsIgnoreCase(LanguageUtil.getCurrentLanguage()))
                                                    ;
                                                else {
                                                    HomeItemView item21 = new HomeItemView(mContext);
                                                    item21.setIcon(R.drawable.icon_prog3_euro).setTitle(R.string.applications_Immobilizer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                                    items.add(item21);
                                                }
                                            } else {
                                                HomeItemView item21 = new HomeItemView(mContext);
                                                item21.setIcon(R.drawable.icon_prog3_euro).setTitle(R.string.applications_Immobilizer).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                                items.add(item21);
                                            }
                                        }
                                    }
                                }

                                // Browser tiles are added here for browser-TPMS and browser-tools
                                // projects. The photograph tile again needs the gallery package.
                                if (AppUtils.isBrowserTpmsProject(mContext) ||AppUtils.isBrowserToolsProject(mContext)) {
                                    HomeItemView homeItemView = new HomeItemView(getActivity());
                                    homeItemView.setIcon(R.drawable.tools_browser).setTitle(R.string.tool_item_name_browser).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(homeItemView);
                                    if (AppUtils.isAppInstalled(getActivity(), "com.android.gallery3d")) {
                                        HomeItemView homeItemView2 = new HomeItemView(getActivity());
                                        homeItemView2.setIcon(R.drawable.tools_photograph).setTitle(R.string.tool_item_name_photograph).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                        items.add(homeItemView2);
                                    }
                                }

                                // This extra ToolLauncher tile needs the primary oscilloscope
                                // enabled, the oscilloscope not hidden and a build that is not
                                // EurodiagV3. After the earlier nulling, the lookup uses a null
                                // key.
                                if (enabledPackages.get(oscilloscopePkgName) != null && enabledPackages.get(oscilloscopePkgName) && !DeviceUtils2.isOscilloscopeHidden() && !GDApplication.isEurodiagV3()) {
                                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 16777216);
                                    if (AppUtils.isDarkStyleProject(mContext)) {
                                        item.setColor("#3a3b3d");
                                    }
                                    items.add(item);
                                } // 点火分析

                                // New-energy tools are added after the classic ones. Each one
                                // found is also marked true in enabledPackages.
                                Map<String, Boolean> newEnergyStates = AppUtils.getNewEnergyToolStates(mContext,
                                        "com.renvenix.xxoscilloscope",
                                        "com.renvenix.multimeter",
                                        "com.renvenix.currentclamp");
                                if(newEnergyStates.get("com.renvenix.currentclamp") != null && newEnergyStates.get("com.renvenix.currentclamp")){
                                    enabledPackages.put("com.renvenix.currentclamp",true);
                                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 805306368);
                                    items.add(item);
                                }
                                if(newEnergyStates.get("com.renvenix.xxoscilloscope") != null && newEnergyStates.get("com.renvenix.xxoscilloscope")){
                                    enabledPackages.put("com.renvenix.xxoscilloscope",true);
                                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), -1073741824);
                                    items.add(item);
                                }
                                if (newEnergyStates.get("com.renvenix.multimeter") != null && newEnergyStates.get("com.renvenix.multimeter")) {
                                    enabledPackages.put("com.renvenix.multimeter", true);
                                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 1610612736);
                                    items.add(item);
                                }

                                // && binds tighter than ||. The tile shows for CAT 601S projects,
                                // or for immo-TPMS projects whose current language equals
                                // CAT_601S_LANGUAGE.
                                if(AppUtils.isCat601sProject(mContext)||AppUtils.isImmoTpmsProject(mContext)&&
                                        LanguageUtil.getCurrentLanguage().equalsIgnoreCase(LanguageConstants.CAT_601S_LANGUAGE)){
                                    HomeItemView item2 = new HomeItemView(mContext);
                                    item2.setIcon(R.drawable.icon_cat_601s).setTitle(R.string.cat_601s).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item2);
                                }
                            }else{
                                // Repair-helper projects replace enabledPackages with three
                                // entries forced true. This lets the key-programming and
                                // insulation checks below find nothing for their packages.
                                enabledPackages = new HashMap<>();
                                enabledPackages.put(browserPkgName,true);
                                enabledPackages.put(cameraPkgName,true);
                                enabledPackages.put(endoscopyPkgName,true);
                                HomeItemView homeItemView = new HomeItemView(getActivity());
                                homeItemView.setIcon(mContext.getResources().getIdentifier("home_page_tools_browser", "drawable", mContext.getPackageName())).setTitle(R.string.tool_item_name_browser).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                items.add(homeItemView);
                                // The endoscope tile appears if either the gallery or the camera
                                // package is installed.
                                if (AppUtils.isAppInstalled(getActivity(), "com.android.gallery3d") || AppUtils.isAppInstalled(getActivity(), "com.renvenix.uvccamera")) {
                                    HomeItemView homeItemView2 = new HomeItemView(getActivity());
                                    homeItemView2.setIcon(mContext.getResources().getIdentifier("home_page_tools_endoscopy", "drawable", mContext.getPackageName())).setTitle(R.string.tool_item_name_endoscope).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
                                    items.add(homeItemView2);
                                }
                                // The photograph tile is also added for the home-page style, even
                                // without the gallery package.
                                if (AppUtils.isAppInstalled(getActivity(), "com.android.gallery3d")||DeviceUtils2.isHomePageStyle()) {
                                    HomeItemView homeItemView3 = new HomeItemView(getActivity());
                                    homeItemView3.setIcon(mContext.getResources().getIdentifier("home_page_tools_photograph", "drawable", mContext.getPackageName())).setTitle(R.string.tool_item_name_photograph).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(homeItemView3);
                                }
                            }

                            // Key programming needs the key tools not hidden and the assembly
                            // package enabled. Euro editions get the euro icon and title, and both
                            // titles open the key programmer.
                            if(!GDApplication.isKeyToolsHidden()&&!onlineSupportMode){
                                if (enabledPackages.get("com.xhorse.assembly") != null && enabledPackages.get("com.xhorse.assembly")&&
                                        !AppUtils.isCat601sProject(mContext)&&!AppUtils.isCat601sProject(mContext)) {
                                    HomeItemView item;
                                    if(GDApplication.isEuroEdition()){
                                        item = new HomeItemView(mContext);
                                        item.setIcon(R.drawable.key_generating_euro).setTitle(R.string.key_program_euro)
                                                .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                        items.add(item);
                                    }else{
                                        item = new HomeItemView(mContext);
                                        item.setIcon(com.launch.core.R.drawable.key_programming).setTitle(R.string.key_program)
                                                .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                        items.add(item);
                                    }

                                }//钥匙编程
                            }
                            // The insulation-tester tile uses a dark-style icon or the default.
                            // Both variants use the common title that onToolItemClick sends to
                            // launcher id 20.
                            if ( enabledPackages.get("com.newchip.salaunch.insulationtester") != null && enabledPackages.get("com.newchip.salaunch.insulationtester")){
                                HomeItemView item;
                                if(AppUtils.isDarkStyleProject(mContext)){
                                    item= new HomeItemView(mContext);
                                    item.setIcon(R.drawable.es200_insulation_euro).setTitle(R.string.es200_insulation_common).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item);
                                }else{
                                    item= new HomeItemView(mContext);
                                    item.setIcon(R.drawable.eurov3_es200_insulation_tester).setTitle(R.string.es200_insulation_common).setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                                    items.add(item);
                                }
                            }// 绝缘测试仪
                        }
                    }
                }
            }


        }else {

            // This is the new-energy page. The current clamp is appended first, and for EuroTab3
            // and blue-theme projects later tiles are inserted at index 0. The final order is then
            // battery, multimeter, oscilloscope, clamp.
            if (hvPackageStates.get("com.renvenix.currentclamp") != null && hvPackageStates.get("com.renvenix.currentclamp")) {
                HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 805306368);
                items.add(item);//电流钳
            }
            if (hvPackageStates.get("com.renvenix.xxoscilloscope") != null && hvPackageStates.get("com.renvenix.xxoscilloscope")) {
                if(AppUtils.isEuroTab3Project(mContext)||GDApplication.isBlueThemeProject()){
                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), -1073741824);
                    items.add(0,item);
                }else{
                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), -1073741824);
                    items.add(item);
                }
            }//示波器
            if (hvPackageStates.get("com.renvenix.multimeter") != null && hvPackageStates.get("com.renvenix.multimeter")) {
                if(AppUtils.isEuroTab3Project(mContext)||GDApplication.isBlueThemeProject()){
                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 1610612736);
                    items.add(0,item);
                }else{
                    HomeItemView item = ToolLauncher.getInstance().createToolView(getActivity(), 1610612736);
                    items.add(item);
                }
            }//万用表
            // These projects always get the HV battery tile at the front, without an install
            // check. Its title routes to ensureLoggedIn rather than to a launcher.
            if(AppUtils.isEuroTab3Project(mContext)||GDApplication.isBlueThemeProject()||AppUtils.isEuroTab3ImmoProject(mContext)){
                if(GDApplication.isBlueThemeProject()){
                    HomeItemView item2 = new HomeItemView(mContext);
                    item2.setIcon(com.launch.core.R.drawable.tools_bst360_new)
                            .setTitle(R.string.hv_battery_diagnose)
                            .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    items.add(0,item2);
                }else{
                    HomeItemView item2 = new HomeItemView(mContext);
                    item2.setIcon(com.launch.core.R.drawable.tools_bst360_new).setColor("#3a3b3d")
                            .setTitle(R.string.hv_battery_diagnose)
                            .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    items.add(0,item2);
                }
            }else{
                // Other new-energy projects show a battery tile only when the fixed battery
                // package is installed.
                if (hvPackageStates.get("com.renvenix.bst360") != null && hvPackageStates.get("com.renvenix.bst360")) {// 电池检测仪
                    HomeItemView item2 = new HomeItemView(mContext);
                    item2.setIcon(com.launch.core.R.drawable.tools_bst360_new)
                            .setTitle(R.string.tool_item_name_battery_detection)
                            .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                    items.add(item2);
                }
            }

            // In electric-vehicle mode the insulation tester reads enabledPackages, which was
            // filled from the standard install query.
            if (electricVehicleMode && enabledPackages.get("com.newchip.salaunch.insulationtester")){
                HomeItemView item = new HomeItemView(mContext);
                item.setIcon(R.drawable.es200_insulation_euro).setTitle(R.string.es200_insulation_common)
                        .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                items.add(item);
            }// 绝缘测试仪

            // In electric-vehicle mode on a project that is not new-energy, the list ends here;
            // key programming and the immobilizer are added only for new-energy projects.
            if(!GDApplication.isNewEnergyProject()){
               return;
            }

            // Key programming on the new-energy page uses the same install entry as the standard
            // page.
            if (enabledPackages.get("com.xhorse.assembly") != null && enabledPackages.get("com.xhorse.assembly")) {
                HomeItemView item = new HomeItemView(mContext);
                item.setIcon(com.launch.core.R.drawable.key_programming)
                        .setTitle(R.string.key_program)
                        .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                items.add(item);
            }//钥匙编程

            // The immobilizer tile is always added on new-energy projects. Permission is checked
            // when it is tapped.
            HomeItemView item1 = new HomeItemView(mContext);
            item1.setIcon(com.launch.core.R.drawable.icon_prog3).setTitle(R.string.applications_Immobilizer)
                    .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)).setMarked();
            items.add(item1);//防盗匹配

            // The insulation-tester entry is unboxed directly, so this relies on the standard
            // install query having returned a value for that package.
            if (enabledPackages.get("com.newchip.salaunch.insulationtester")){
                HomeItemView item = new HomeItemView(mContext);
                item.setIcon(R.drawable.eurov3_es200_insulation_tester).setTitle(R.string.es200_insulation_common)
                        .setWeightAndMargin(1f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value));
                items.add(item);
            }// 绝缘测试仪

        }
    }

    /**
     * Finds the tool by comparing the tile's label text with localized strings, mostly
     * case-insensitively. The first matching branch wins, so a label shared by two branches always
     * goes to the earlier one. Tools either start through ToolLauncher with a fixed id, open
     * ToolsSecondFragment or ToolsSecondActivity with a package name, or go through HomePresenter.
     */
    public final void onToolItemClick(View view) {
        TextView tv = (TextView) view.findViewById(R.id.text);
        String tag = tv.getText().toString();
        // The endoscope is checked first and always starts directly through its launcher id.
        if (getString(R.string.tool_item_name_endoscope).equalsIgnoreCase(tv.getText().toString())) { //内窥镜
            ToolLauncher.getInstance().launchItem(mContext, 524288);
        } else if (getString(R.string.tool_item_name_oscillograph).equalsIgnoreCase(tv.getText().toString()) && !this.electricVehicleMode) {
            String oscilloscopePkgName = packageInfos.get(262144).getPkgeName();
            Bundle bundle = new Bundle();
            bundle.putString("packageName", oscilloscopePkgName);
            replaceFragment(ToolsSecondFragment.class.getName(), bundle);
        } else if (getString(R.string.oscilloscope_name2).equalsIgnoreCase(tv.getText().toString())) {
            // isToolsSecondPage decides between the second-level page with a fixed package name
            // and a direct launch under this tool's id.
            if (DeviceUtils2.isToolsSecondPage()) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", "com.micsig.tbook.tbookscope");
                replaceFragment(ToolsSecondFragment.class.getName(), bundle);
            } else {
                ToolLauncher.getInstance().launchItem(mContext, 25165824);
            }
        } else if (getString(R.string.oscilloscope_name3).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, Integer.MIN_VALUE);
        } else if (getString(R.string.oscilloscope_name1).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 262144);
        } else if (getString(R.string.tool_item_name_ignitionanalysis).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 16777216);
        } else if (getString(R.string.tool_item_name_sensor).equalsIgnoreCase(tag)||
                getString(R.string.sensor_eurov3).equalsIgnoreCase(tag)) {
            // Both sensor titles send the primary sensor package to the second-level page. The
            // throttled path opens it as a separate activity, not as a fragment in place.
            String sensorPkgName = packageInfos.get(2097152).getPkgeName();
            if (GDApplication.isThrottle()) {//启动节流
                Intent intent = new Intent(mContext, ToolsSecondActivity.class);
                intent.putExtra("packageName", sensorPkgName);
                mContext.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", sensorPkgName);
                replaceFragment(ToolsSecondFragment.class.getName(), bundle);
            }
        } else if (getString(R.string.sensor_name1).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 2097152);
        } else if (getString(R.string.sensor_name2).equalsIgnoreCase(tv.getText().toString())) {
            if (DeviceUtils2.isToolsSecondPage()) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", "com.renvenix.signal");
                replaceFragment(ToolsSecondFragment.class.getName(), bundle);
            } else {
                ToolLauncher.getInstance().launchItem(mContext, 6291456);
            }
        }else if (getString(R.string.tool_item_name_multimeter).equalsIgnoreCase(tag)&&!electricVehicleMode) {
            // The multimeter opens the second-level page with a fixed activity name as its package
            // argument. In electric-vehicle mode this branch is skipped.
            if (GDApplication.isThrottle()) {
                Intent intent = new Intent(mContext, ToolsSecondActivity.class);
                intent.putExtra("packageName", "com.renvenix.multimeter.MultimeterActivity");
                mContext.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", "com.renvenix.multimeter.MultimeterActivity");
                replaceFragment(ToolsSecondFragment.class.getName(), bundle);
            }
        } else if (getString(R.string.multimeter_name1).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 4194304);
        } else if (getString(R.string.multimeter_name2).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 12582912);
        } else if (getString(R.string.tool_item_name_battery_detection).equalsIgnoreCase(tv.getText().toString())) {
            String battery = packageInfos.get(8388608).getPkgeName();
            // New-energy projects and electric-vehicle mode start battery detection directly by
            // launcher id. Otherwise the primary battery package opens the second-level page.
            if (GDApplication.isNewEnergyProject()|| electricVehicleMode) {
                ToolLauncher.getInstance().launchItem(mContext, 50331648);
            } else {
                if (GDApplication.isThrottle()) {//启动节流
                    Intent intent = new Intent(mContext, ToolsSecondActivity.class);
                    intent.putExtra("packageName", battery);
                    mContext.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", battery);
                    replaceFragment(ToolsSecondFragment.class.getName(), bundle);
                }
            }
        } else if (getString(R.string.hv_battery_diagnose).equalsIgnoreCase(tv.getText().toString())) {
            // The HV battery tile only asks HomePresenter to make sure the user is logged in.
            HomePresenter homePresenter=new HomePresenter((BaseActivity) getActivity());
            homePresenter.ensureLoggedIn();
        } else if (getString(R.string.battery_name1).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 8388608);
        } else if (getString(R.string.battery_name2).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 3145728);
        } else if (getString(R.string.tool_item_name_browser).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 8192);
        } else if (getString(R.string.tool_item_name_photograph).equalsIgnoreCase(tv.getText().toString())) {
            ToolLauncher.getInstance().launchItem(mContext, 1048576);
        } else if (getString(R.string.battery_name3).equalsIgnoreCase(tv.getText().toString())) { //bst360
            // The fixed battery package must be installed; otherwise a software-unavailable
            // message is shown with the tile's title.
            if (AppUtils.isAppInstalled(mContext, "com.renvenix.bst360")) {
                if (DeviceUtils2.isToolsSecondPage()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", "com.renvenix.bst360");
                    replaceFragment(ToolsSecondFragment.class.getName(), bundle);
                } else {
                    ToolLauncher.getInstance().launchItem(mContext, 50331648);
                }
            } else {
                AppUtils.showSoftwareUnavailable(getActivity(), getString(R.string.battery_name3));
            }
        } else if (getString(R.string.current_clamp_name).equalsIgnoreCase(tag)
                || getString(R.string.current_clamp_eurov3).equalsIgnoreCase(tag)
                || getString(R.string.hv_current_clamp).equalsIgnoreCase(tag)) {
            // Three current-clamp titles share one launcher id. The same grouping is used for the
            // new-energy oscilloscope and multimeter below.
            ToolLauncher.getInstance().launchItem(mContext, 805306368);
        } else if (getString(R.string.oscilloscope_newenery).equalsIgnoreCase(tag)
                || getString(R.string.hv_oscilloscope).equalsIgnoreCase(tag)
                || getString(R.string.oscilloscope_newenery_eurov3).equalsIgnoreCase(tag)) {
            ToolLauncher.getInstance().launchItem(mContext, -1073741824);
        } else if (getString(R.string.tool_item_name_multimeter_newenery).equalsIgnoreCase(tag)
                || getString(R.string.hv_multimeter).equalsIgnoreCase(tag)
                || getString(R.string.multimeter_newenery_eurov3).equalsIgnoreCase(tag)) {
            ToolLauncher.getInstance().launchItem(mContext, 1610612736);
        } else if (getString(R.string.tire_pressure_diag).equalsIgnoreCase(tv.getText().toString())
                || getString(R.string.tire_pressure_diag_eurotabiii).equals(tv.getText().toString())) {
            // The TPMS flag is set before the presenter opens tire pressure, so the flow knows it
            // started from home. The EuroTab3 title is compared case-sensitively.
            PreferenceStore.getInstance(mContext).setFromHome(true);
            HomePresenter homePresenter=new HomePresenter((BaseActivity) getActivity());
            homePresenter.openTirePressureFromHome();
        } else if (getString(R.string.applications_Immobilizer).equalsIgnoreCase(tv.getText().toString())) {
            // Each check builds a new HomePresenter and returns early if it reports true, before
            // any permission check.
            if (new HomePresenter((BaseActivity) getActivity()).checkTrialExpired()) {
                return;
            }
            if (new HomePresenter((BaseActivity) getActivity()).checkDiscontinued()) {
                return;
            }
            // With immo permission, the diagnose session enters the IMMO_PROG module; without it,
            // a software-unavailable message names RESETPROG.
            if (AppUtils.hasImmoPermission(mainActivity)) {//防盗匹配
                DiagnoseSession.getInstance().enterDiagModule(getActivity(), "IMMO_PROG", 0);
            } else {
                AppUtils.showSoftwareUnavailable(getActivity(), "RESETPROG");
            }
        } else if (getString(R.string.cat_601s).equalsIgnoreCase(tv.getText().toString())) {
            // The external app is started through an explicit component with ACTION_MAIN, and only
            // after an install check.
            if (!AppUtils.isAppInstalled(mContext, "com.smartsafe.cat601s")) {
                AppUtils.showSoftwareUnavailable(getActivity(), getString(R.string.cat_601s));
                return;
            }
            Intent intent = new Intent();
            // This explicit component names the external app's welcome activity; the ACTION_MAIN
            // set next goes with it.
            ComponentName componentName = new ComponentName("com.smartsafe.cat601s", "com.smartsafe.cat601s.WelcomeActivity");
            intent.setComponent(componentName);
            intent.setAction(Intent.ACTION_MAIN);
            mContext.startActivity(intent);
        } else if (getString(R.string.home_adas_diag_text).equalsIgnoreCase(tv.getText().toString())
                || getString(R.string.adas).equalsIgnoreCase(tv.getText().toString())) {
            HomePresenter homePresenter=new HomePresenter((BaseActivity) getActivity());
            homePresenter.openAdasCalibration();
        } else if (getString(R.string.key_program).equalsIgnoreCase(tv.getText().toString())||
                getString(R.string.key_program_euro).equalsIgnoreCase(tv.getText().toString())) {
            HomePresenter homePresenter=new HomePresenter((BaseActivity) getActivity());
            homePresenter.openKeyProgrammer();
        } else if (getString(R.string.mine_customer_service_title).equalsIgnoreCase(tv.getText().toString())) {
            HomePresenter homePresenter=new HomePresenter((BaseActivity) getActivity());
            homePresenter.openOnlineService();
        } else if (getString(com.launch.core.R.string.setting_onekey_feedback_txt).equalsIgnoreCase(tv.getText().toString())) {
            HomePresenter homePresenter=new HomePresenter((BaseActivity) getActivity());
            homePresenter.openFeedbackDiag();
        }else if (getString(R.string.can_analyzer).equalsIgnoreCase(tv.getText().toString())) {
            // The static transfer flag is set before openCanAnalyzer runs, so the analyzer starts
            // with it on.
            TransferFlags.enabled = true;
            HomePresenter homePresenter=new HomePresenter((BaseActivity) getActivity());
            homePresenter.openCanAnalyzer();
        }else if (getString(R.string.es200_insulation_eurov3).equalsIgnoreCase(tag)||
                getString(R.string.es200_insulation_common).equalsIgnoreCase(tag)) {
            // Both insulation-tester titles start launcher id 20.
            ToolLauncher.getInstance().launchItem(mContext, 20);
        }else if(getString(R.string.immo_text).equalsIgnoreCase(tag)){
            // The immo entry opens the second-level fragment with a fixed name, not a package.
            Bundle bundle = new Bundle();
            bundle.putString("packageName", "name_immo_eurotabiii");
            replaceFragment(ToolsSecondFragment.class.getName(), bundle);
        }
    }

    /**
     * Listener of the optional help tile built in extension mode. It opens tire pressure through
     * the shared HomePresenter instance.
     */
    private void onHelpClicked(View view) {
        HomePresenter.getInstance().openTirePressure(getActivity());
    }

    /**
     * Clears all rows and lays out the existing items again with the current columnCount, without
     * reloading them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 清除所有行布局的子视图
        clearItemRows();
        rebuildItemRows();
    }

    /**
     * After a multi-window change, the column count is recomputed from windowPercent before the
     * grid is cleared and rebuilt.
     */
    @Override
    public void onMultiWindowChange(int mode, int position) {
        super.onMultiWindowChange(mode, position);
        updateColumnCount();
        clearItemRows();
        rebuildItemRows();
    }

    /**
     * Maps the inherited windowPercent to a column count for EuroTab3 or multi-window-capable
     * builds, for example 67 to 4 columns. Any other percentage leaves columnCount unchanged.
     */
    public final void updateColumnCount() {
        if (AppUtils.isEuroTab3Project(mContext)||AppUtils.isMultiWindowSupported(mContext)) {
            switch (windowPercent) {
                case 100:
                    columnCount = 5;
                    break;
                case 67:
                    columnCount = 4;
                    break;
                case 50:
                    columnCount = 3;
                    break;
                case 33:
                    columnCount = 2;
                    break;
            }
        }
    }
    /**
     * Empties every row, then removes the rows from the container. It does nothing when
     * loadToolItems has not yet set containerLayout.
     */
    public void clearItemRows() {
        if (containerLayout != null) {
            // 清除所有行布局的子视图
            for (int i = 0; i < containerLayout.getChildCount(); i++) {
                // Only ViewGroup children are emptied, so any other child view is removed only by
                // the removeAllViews after the loop.
                if (containerLayout.getChildAt(i) instanceof ViewGroup) {
                    ((ViewGroup) containerLayout.getChildAt(i)).removeAllViews();
                }
            }
            // 清除主布局的子视图
            containerLayout.removeAllViews();
        }
    }

    /**
     * Passes title clicks straight to the base fragment.
     */
    @Override
    public void rightTitleClickEvent(int tag, View v) {
        super.rightTitleClickEvent(tag, v);
    }

    /**
     * Picks the title in priority order: online support, extension, electric vehicle, then
     * default. It then re-enables multitasking, reloads items and rebuilds the grid, so the tiles
     * reflect current install states each time the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        int stringRes;
        if (onlineSupportMode) {
            stringRes = R.string.online_support;
        } else {
            if (extensionMode) {
                stringRes = R.string.extension_module;
            } else {
                if (electricVehicleMode) {
                    stringRes = R.string.electric_vehicle_toolbox;
                } else {
                    stringRes = com.launch.core.R.string.home_tool_text;
                }
            }
        }
        setTitle(stringRes);
        setEnableMultitasking(true);
        // Loading must come before clear and rebuild, because rebuildItemRows lays out whatever
        // items and containerLayout hold at that moment.
        loadToolItems();
        // 清除所有行布局的子视图
        clearItemRows();
        rebuildItemRows();
    }

    /**
     * Sets the initial column count and reads the bundle's type: "0" for electric vehicle, "1" for
     * extension, "2" for online support. The flags are only ever set to true here, and this runs
     * before onResume reads them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateColumnCount();
        if (getBundle() != null && getBundle().getString("type") != null && "0".equals(getBundle().getString("type"))) {
            this.electricVehicleMode = true;
        }
        if (getBundle() != null && getBundle().getString("type") != null && "1".equals(getBundle().getString("type"))) {
            this.extensionMode = true;
        }
        if (getBundle() != null && getBundle().getString("type") != null && "2".equals(getBundle().getString("type"))) {
            this.onlineSupportMode = true;
        }
    }
}
